/*
 * Searches for a term and reads the first result heading that contains a fixed substring. If that
 * text does not start with the substring, it saves a screenshot of just that element and logs a
 * failure with it to an ExtentReports file. The report is ended and flushed only after the browser
 * quits.
 */
package admin;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.io.FileHandler;

public class ERScreenshot {

	public static void main(String[] args) throws Exception {
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		ExtentReports report = new ExtentReports("E:\\GoogleReport.html", false);
		ExtentTest test = report.startTest("Google Search Box Validation");
		driver.get("http://www.google.com");
		Thread.sleep(5000);
		// The search box is found by its name attribute q, and Keys.ENTER submits the query
		// without clicking a button.
		WebElement e=driver.findElement(By.name("q"));
		e.sendKeys("abdulkalam", Keys.ENTER);
		Thread.sleep(5000);
		// contains() matches anywhere in the heading and is case-sensitive, so the startsWith
		// check below can still fail for a found heading. No match at all throws
		// NoSuchElementException before the report is flushed.
		WebElement e1=driver.findElement(By.xpath("(//h3[contains(text(),'kalam')])[1]"));
		String name=e1.getText();
		if(name.startsWith("kalam"))
			System.out.println("Test passed");
		else
		{
		// getScreenshotAs on an element captures only that element's box. The temp file is copied
		// to a fixed path, overwriting any earlier run's image.
		File src=e1.getScreenshotAs(OutputType.FILE);
		File dest =new File("E:\\googlesearchFail.png");
		FileHandler.copy(src, dest);
		String dest1=dest.toString();
		test.log(LogStatus.FAIL, test.addScreenCapture(dest1),"Test Failed");
		
		}
		Thread.sleep(3000);
		driver.quit();
		report.endTest(test);
		report.flush();
	}

}
