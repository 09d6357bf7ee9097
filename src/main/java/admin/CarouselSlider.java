/*
 * Opens a shopping site in Chrome and finds the second element whose inline style mentions a
 * transform. It counts that element's slides, then reads its computed CSS transform and transition
 * to print the slide direction and timing. Fixed five-second sleeps separate the steps, so each
 * lookup assumes the page has settled by then. All results go to standard output, and the browser
 * is quit at the end.
 */
package admin;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

public class CarouselSlider {

	public static void main(String[] args) throws Exception {
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		Thread.sleep(5000);
		driver.manage().window().maximize();
		Thread.sleep(5000);
		driver.get("http://www.flipkart.com");
		Thread.sleep(5000);

		// The banner close is optional: any exception, such as no matching button, is caught and
		// the run carries on.
		try {
			driver.findElement(By.xpath("//button[@class='_2AkmmA _29YdH8']")).click();
		} catch (Exception ex) {
			System.out.println("No banner to close");
		}

		// Index [2] picks the second matching div in document order, not the second one on screen.
		WebElement carouselSlider = driver.findElement(By.xpath("(//div[contains(@style,'transform')])[2]"));
		String tn = carouselSlider.getTagName();
		int nvs = 0, nhs = 0;
		if (tn.equals("div")) {
			List<WebElement> listofSlides = carouselSlider.findElements(By.xpath("child::div"));
			System.out.println("Total no. of Slides= " + listofSlides.size());
			for (WebElement e : listofSlides) {

				// Only children that carry data-clone are counted: "false" counts as visible and
				// any other value as hidden. Children without the attribute count toward neither,
				// so nvs + nhs can be below the total printed above.
				if (e.getAttribute("data-clone") != null) {

					if (e.getAttribute("data-clone").equals("false"))
						nvs++;
					else
						nhs++;
				}

			}
			System.out.println("Number of Visible Slides" + nvs);
			System.out.println("Number of Hidden Slides" + nhs);

		} else {
			// This path counts the li children of the second carousel__list instead, and nvs and
			// nhs stay 0.
			WebElement carouselSlider1 = driver.findElement(By.xpath("(//ul[@class='carousel__list'])[2]"));
			List<WebElement> listofSlides1 = carouselSlider1.findElements(By.xpath("child::li"));
			System.out.println("Total no. of Slides= " + listofSlides1.size());
		}

		Thread.sleep(5000);
		// A computed value of "none" means no transform is applied and leads to the No Rotation
		// message.
		if (carouselSlider.getCssValue("transform") != null) {
			String x = carouselSlider.getCssValue("transform");
			System.out.println(x);
			if (x != null && !x.equals("none")) {
				if (x.contains("matrix3d")) {
					System.out.println("3-Dimensional");
				} else {
					System.out.println("2-Dimensional");
					// Worked example: "matrix(1, 0, 0, 1, -1200, 0)" becomes "1, 0, 0, 1, -1200,
					// 0" and splits into six parts. a[4] is " -1200", which parseFloat reads as
					// -1200 after trimming the spaces, giving Right to Left.
					String temp1 = x.replace("matrix(", "");
					String temp2 = temp1.replace(")", "");
					String[] a = temp2.split(",");
					float x1 = Float.parseFloat(a[4]);
					float y1 = Float.parseFloat(a[5]);
					// The x offset is tested first, so a diagonal shift with a nonzero x reports
					// only its horizontal direction.
					if (x1 > 0) {
						System.out.println("Left to Right");
					} else if (x1 < 0) {
						System.out.println("Right to Left");
					} else if (y1 > 0) {
						System.out.println("Top to Bottom");
					} else if (y1 < 0) {
						System.out.println("Bottom to Top");
					} else {
						System.out.println("No movement");
					}

					String temp3 = carouselSlider.getCssValue("transition");
					System.out.println(temp3);
					// Needs at least four space-separated tokens; fewer throw
					// ArrayIndexOutOfBoundsException. For example, "transform 0.5s ease-in 0s"
					// gives duration 0.5s, timing ease-in and delay 0s. Any timing other than the
					// two named ones, linear included, falls into the last message.
					String parts[] = temp3.split(" ");
					if (parts[2].equals("ease-in")) {
						System.out.println("Slides with Slow Start");
					} else if (parts[2].equals("ease-out")) {
						System.out.println("Slides with Slow End");
					} else {
						System.out.println("Slides with Slow start and Slow End");
					}
					System.out.println("Slide moving Duration is " + parts[1]);
					System.out.println("Delay between slides is " + parts[3]);
				}

			} else {
				System.out.println("No Rotation");
			}
		}
		driver.quit();
	}
}
