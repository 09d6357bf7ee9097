/*
 * Runs the same title check as the other report runners but hands the failure capture to
 * ReportImage.browserTitleBar. That method writes a cropped full-screen grab to the path given to
 * the constructor and returns the File, whose path goes into the report.
 */
package admin;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;

import org.openqa.selenium.chrome.ChromeDriver;

public class Maximize 
{

	public static void main(String[] args) throws Exception 
	{
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		ExtentReports report = new ExtentReports("E:\\OwnGoogleReport.html", false);
		ExtentTest test = report.startTest("Google Search Box Validation");
		driver.get("http://www.google.com");
		Thread.sleep(5000);
		String title=driver.getTitle();
		if(title.startsWith("kalam"))
			System.out.println("Test passed");
		else
		{
		// This runner does not maximize the window, and it uses browserTitleBar's (15,17) crop
		// rather than browserTitleBarMaximize.
		ReportImage rep=new ReportImage("E:\\google1.png");
		File x=rep.browserTitleBar();
		String dest1=x.toString();
		test.log(LogStatus.FAIL, test.addScreenCapture(dest1),"Test Failed");
		}
		Thread.sleep(3000);
		driver.quit();
		report.endTest(test);
		report.flush();
	}

}
