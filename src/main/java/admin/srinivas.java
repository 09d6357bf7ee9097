/*
 * Abstract type declaring one no-argument add method for subclasses to implement; it holds no
 * state.
 */
package admin;

public abstract class srinivas {
	public abstract void add();
	
}
