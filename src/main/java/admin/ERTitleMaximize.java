/*
 * Runs the same title check as ERGoogleTitle, but maximizes the window first and crops the failure
 * image from (5,10) instead of (15,17). The captured screen region is logged as a FAIL entry in
 * the ExtentReports file, which is flushed after the browser quits.
 */
package admin;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.openqa.selenium.chrome.ChromeDriver;

public class ERTitleMaximize {

	public static void main(String[] args) throws Exception {
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		// Maximizing before navigation puts the browser's top edge at the top of the screen, and
		// the fixed crop offset below relies on that.
		driver.manage().window().maximize();
		ExtentReports report = new ExtentReports("E:\\GoogleReport.html", false);
		ExtentTest test = report.startTest("Google Search Box Validation");
		driver.get("http://www.google.com");
		Thread.sleep(5000);
		String title=driver.getTitle();
		if(title.startsWith("kalam"))
			System.out.println("Test passed");
		else
		{
		File dest =new File("E:\\googlesearchFail.png");
		BufferedImage i=new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		ImageIO.write(i, "png", dest);
		// The 260x30 crop from (5,10) overwrites dest, so the file passed to addScreenCapture
		// holds only the crop.
		BufferedImage sImage=i.getSubimage(5, 10, 260, 30);
		ImageIO.write(sImage, "png", dest);
		String dest1=dest.toString();
		test.log(LogStatus.FAIL, test.addScreenCapture(dest1),"Test Failed");
		
		}
		Thread.sleep(3000);
		driver.quit();
		report.endTest(test);
		report.flush();
	}

}
