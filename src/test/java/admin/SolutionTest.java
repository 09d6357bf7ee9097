/*
 * Captures what Solution.main prints and checks it against the length line and the reversed
 * sentence.
 */
package admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class SolutionTest {

	@Test
	public void printsLengthAndReversedSentence() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The original stream is restored in finally, even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			Solution.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// 28 is the length of "Java is programming language". With no trailing separator expected,
		// the sentence must end the output.
		assertEquals("LENGTH OF THE STRING:=28" + System.lineSeparator() + "egaugnal gnimmargorp si avaJ", printed.toString());
	}
}
