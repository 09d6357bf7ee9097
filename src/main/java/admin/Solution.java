/*
 * Prints the length of a fixed sentence, then its characters in reverse order on one line with no
 * trailing newline.
 */
package admin;

public class Solution {

	public static void main(String[] args) {
		String ip="Java is programming language";
		char chars[]=ip.toCharArray();
		int length=chars.length;
		System.out.println("LENGTH OF THE STRING:="+length);
		for(int i=length-1;i>=0;i--)
		{
			System.out.print(chars[i]);
		}

	}

}
