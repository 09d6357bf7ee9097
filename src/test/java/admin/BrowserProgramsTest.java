/*
 * Runs each named program as a child process through stubs/run and records everything it prints.
 * Each printed line goes to an answer function, and any reply is written back to the child's
 * input, so prompts are answered as they appear. Tests can pass extra NAME=VALUE settings for the
 * child's environment. Other helpers read what the programs leave under the run directory: HTML
 * reports are searched for fixed markup, and pictures are loaded to check their size. Tests that
 * inspect report files delete them first, so a report left by an earlier run can't make them pass.
 */
package admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Starts each program through stubs/run, answering its prompts as a person at a terminal would. */
public class BrowserProgramsTest {

	/**
	 * Standard error is merged into the same stream, so answers and assertions see both kinds of
	 * output in order. Output is read until end of stream before waitFor, so the child never
	 * stalls on a full pipe. The whole output becomes the assertion message, so a failure shows
	 * what the program printed.
	 */
	static String run(String name, Function<String, String> answers, String... settings) throws Exception {
		ProcessBuilder builder = new ProcessBuilder("stubs/run", name).redirectErrorStream(true);
		// The child starts without the runner's DISPLAY variable.
		builder.environment().remove("DISPLAY");
		for (String setting : settings) {
			// Only the text between the first and second '=' is used as the value, so a value must
			// not contain '='.
			String[] nameAndValue = setting.split("=");
			builder.environment().put(nameAndValue[0], nameAndValue[1]);
		}
		Process process = builder.start();
		StringBuilder printed = new StringBuilder();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
				Writer in = new OutputStreamWriter(process.getOutputStream())) {
			for (String line; (line = out.readLine()) != null;) {
				printed.append(line).append('\n');
				String answer = answers.apply(line);
				// A null answer means the line needs no reply.
				if (answer != null) {
					in.write(answer + "\n");
					// The writer buffers, so without this flush the child would wait for input
					// while this loop waits for its next line.
					in.flush();
				}
			}
		}
		assertEquals(0, process.waitFor(), printed.toString());
		return printed.toString();
	}

	/**
	 * For programs that need no input; any prompt they print gets no reply.
	 */
	static String run(String name) throws Exception {
		return run(name, line -> null);
	}

	static void delete(String... names) throws Exception {
		for (String name : names)
			Files.deleteIfExists(Path.of("run", name));
	}

	/**
	 * ImageIO.read returns null when no installed reader recognises the file, and callers then
	 * fail when they ask for its size.
	 */
	static BufferedImage picture(String name) throws Exception {
		return ImageIO.read(new File("run", name));
	}

	/**
	 * The image tag is matched character for character, so the picture name must be the exact
	 * string the program wrote.
	 */
	static void assertFailLogged(String report, String picture) throws Exception {
		String html = Files.readString(Path.of("run", report));
		assertTrue(html.contains("<td class='status fail' title='fail'"), html);
		assertTrue(html.contains("<img class='report-img' src='" + picture + "' />"), html);
		assertTrue(html.contains("Test Failed"), html);
	}

	static void assertTitleBarLogged(String program, String report, String picture) throws Exception {
		delete(report, picture);
		run(program);
		assertFailLogged(report, picture);
		BufferedImage titleBar = picture(picture);
		// Width and height are compared as one "WxH" string, so a failure shows both numbers.
		assertEquals("260x30", titleBar.getWidth() + "x" + titleBar.getHeight());
	}

	@Test
	public void erGoogleTitleLogsTitleBar() throws Exception {
		assertTitleBarLogged("ERGoogleTitle", "E:\\GoogleReport.html", "E:\\googlesearchFail.png");
	}

	@Test
	public void erTitleMaximizeLogsTitleBar() throws Exception {
		assertTitleBarLogged("ERTitleMaximize", "E:\\GoogleReport.html", "E:\\googlesearchFail.png");
	}

	@Test
	public void maximizeLogsTitleBarThroughReportImage() throws Exception {
		assertTitleBarLogged("Maximize", "E:\\OwnGoogleReport.html", "E:\\google1.png");
	}

	@Test
	public void erScreenshotLogsFoundResultTitle() throws Exception {
		delete("E:\\GoogleReport.html", "E:\\googlesearchFail.png");
		String printed = run("ERScreenshot");
		assertFalse(printed.contains("Test passed"), printed);
		assertFailLogged("E:\\GoogleReport.html", "E:\\googlesearchFail.png");
		BufferedImage title = picture("E:\\googlesearchFail.png");
		// This picture must be wider than 260 and lower than 30, unlike the exact 260x30 title
		// bars above.
		assertTrue(title.getWidth() > 260 && title.getHeight() < 30, title.toString());
	}

	static void assertPrinted(String printed, String lines) {
		assertTrue(printed.contains(lines), printed);
	}

	@Test
	public void carouselSliderReadsTheSlideTrack() throws Exception {
		String printed = run("CarouselSlider");
		assertFalse(printed.contains("No banner to close"), printed);
		// The visible and hidden counts, 3 + 2, add up to the total of 5; the missing space before
		// 3 and 2 is part of the expected text.
		assertPrinted(printed, "Total no. of Slides= 5\nNumber of Visible Slides3\nNumber of Hidden Slides2\n");
		// The transition value "transform 0.5s ease-in 0.2s" must be followed by its duration 0.5s
		// and its delay 0.2s, in that order.
		assertPrinted(printed, "2-Dimensional\nRight to Left\ntransform 0.5s ease-in 0.2s\nSlides with Slow Start\n"
				+ "Slide moving Duration is 0.5s\nDelay between slides is 0.2s\n");
	}

	@Test
	public void carouselSliderGoesOnWithoutPopup() throws Exception {
		String printed = run("CarouselSlider", line -> null, "FLIPKART_POPUP=0");
		assertPrinted(printed, "No banner to close\nTotal no. of Slides= 5\n");
	}

	@Test
	public void javaScriptPrintsCheckedRoundTripColour() throws Exception {
		assertPrinted(run("JavaScript"), "rgb(0, 102, 204)\n");
	}

	@Test
	public void extentRprtFindsYahooMailInGmail() throws Exception {
		delete("E:\\InterSystemTesting.html");
		String printed = run("ExtentRprt");
		assertPrinted(printed, "Your message has been sent.\ndemo_user_20@yahoo.com\nCongratulations SDET !");
		String html = Files.readString(Path.of("run", "E:\\InterSystemTesting.html"));
		assertTrue(html.contains("<td class='status pass'") && html.contains("Test Passed"), html);
	}

	@Test
	public void unreadMsgsCountEqualsSeededUnreadMails() throws Exception {
		// Only the account's lines count, and a line ending in a tab and 1 is unread: for example,
		// 12 account lines with 5 such endings expect 5 unread and 7 read.
		List<String> mails = Files.readAllLines(Path.of("stubs", "mail.tsv")).stream()
				.filter(mail -> mail.startsWith("sampleaccount@")).toList();
		long unread = mails.stream().filter(mail -> mail.endsWith("\t1")).count();
		String printed = run("UnreadMsgs");
		assertPrinted(printed, "Actual Unread mails by site is = " + unread + "\n");
		assertPrinted(printed, "Expected Unread mails by SDET is = " + unread + "\nRead mails are = " + (mails.size() - unread));
	}

	@Test
	public void unreadMsgsCountsInboxWithNoUnreadMail() throws Exception {
		Path mail = Path.of("target", "read-mail.tsv");
		List<String> seeded = Files.readAllLines(Path.of("stubs", "mail.tsv"));
		// Every trailing 1 becomes 0, so no line counts as unread. The copy goes under target, and
		// the seeded file is left unchanged.
		Files.write(mail, seeded.stream().map(line -> line.replaceAll("1$", "0")).toList());
		String printed = run("UnreadMsgs", line -> null, "MAIL_FILE=" + mail);
		assertPrinted(printed, "Actual Unread mails by site is = 0\nExpected Unread mails by SDET is = 0\nRead mails are = 12\n");
	}

	static final String BOXES = "Total count of Boxes is: 6\nTotal Count of Visible Boxes is: 4\nTotal Count of Hidden Boxes is: 2\n"
			+ "Enter data for4Fields\n";

	/**
	 * Four values are sent in one reply, one per visible box; run adds the final newline.
	 */
	static String fields(String prompt) {
		return prompt.startsWith("Enter data for") ? "Asha Rao\n9876543210\nasha@mail.example\nsecret12" : null;
	}

	@Test
	public void textBoxCountsRegistrationBoxes() throws Exception {
		assertPrinted(run("TextBox", BrowserProgramsTest::fields), "No Captcha required\n" + BOXES);
	}

	@Test
	public void textBoxAnswersRobotCheckFromLog() throws Exception {
		// The log is read when the prompt arrives, so it holds whatever check was logged up to
		// then.
		String printed = run("TextBox", prompt -> prompt.equals("Enter Captcha") ? lastRobotCheck() : fields(prompt),
				"AMAZON_CAPTCHA=1");
		assertFalse(printed.contains("No Captcha required"), printed);
		assertPrinted(printed, BOXES);
	}

	static String lastRobotCheck() {
		try {
			List<String> log = Files.readAllLines(Path.of("run", "sites.log"));
			// The last matching line wins, and get throws when the log has no robot check at all.
			String check = log.stream().filter(line -> line.contains("robot check")).reduce((first, last) -> last).get();
			// A line ending in "ABC12" gives "abc12".
			return check.substring(check.lastIndexOf(' ') + 1).toLowerCase();
		} catch (Exception e) {
			// The answer function can't throw checked exceptions, so IOException is wrapped.
			throw new RuntimeException(e);
		}
	}
}
