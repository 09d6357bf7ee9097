/*
 * Runs a cross-site mail round trip in one Chrome session. It signs in to a first webmail, sends a
 * message and reads the confirmation toast. Only if the toast says the message was sent does it
 * open a second mail service in a new tab, sign in, open the top inbox row and check the sender's
 * address prefix. Each outcome saves a timestamped page screenshot and logs PASS or FAIL to one
 * ExtentReports test. Afterwards it signs out of both sites, quits, then ends and flushes the
 * report.
 */
package admin;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import org.openqa.selenium.By;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.WindowType;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.io.FileHandler;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ExtentRprt {

	public static void main(String[] args) throws Exception  {
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		ExtentReports report = new ExtentReports("E:\\InterSystemTesting.html", false);
		ExtentTest test = report.startTest("Yahoo to Gmail");
		
		driver.manage().window().maximize();
		
		driver.get("http://www.yahoomail.com");
		Thread.sleep(5000);
		
		WebDriverWait wait=new WebDriverWait(driver, Duration.ofSeconds(20));
				
		driver.findElement(By.xpath("//span[text()='Sign in']")).click();
		Thread.sleep(5000);
		
		driver.findElement(By.name("username")).sendKeys("demo_user_20");
		// submit() on an input submits its enclosing form, just as pressing that form's submit
		// button would.
		driver.findElement(By.xpath("//input[@type='submit']")).submit();
		Thread.sleep(5000);
		
		driver.findElement(By.name("password")).sendKeys("PASSWORD_PLACEHOLDER");
		Thread.sleep(5000);
		
		WebElement e1=driver.findElement(By.xpath("//button[contains(text(),'Next')]"));
		// Clicking through JavaScript fires the click even when another element overlaps the
		// button and would catch a normal click.
		driver.executeScript("arguments[0].click();", e1);
		Thread.sleep(5000);
		
		driver.findElement(By.linkText("Compose")).click();
		Thread.sleep(5000);
		
		driver.findElement(By.xpath("//input[contains(@id,'to')]")).sendKeys("sampleuser13@mail.example");
		
		driver.findElement(By.xpath("//input[contains(@aria-label,'Subject')]")).sendKeys("Wish");
		
		driver.findElement(By.xpath("//div[@aria-label='Message body']")).sendKeys("Hi, This is your Yahoo Account");
		
		driver.findElement(By.xpath("//span[text()='Send']")).click();
		Thread.sleep(1000);
		
		
		// This is an absolute path from body to a nested div, so any layout change breaks it. The
		// toast text is read after only a one-second pause, so the toast must still be showing
		// then.
		WebElement e3=driver.findElement(By.xpath("//body/div/div/div/div/div[5]"));
		WebElement e4=e3.findElement(By.xpath("child::div/div/div/div[2]/span"));
		
		String alert=e4.getText();
		System.out.println(alert);
		
		// The comparison is exact but case-insensitive; any other wording takes the not-sent
		// branch.
		if(alert.equalsIgnoreCase("Your message has been sent."))
		{
			// newWindow(TAB) opens a tab and also moves the driver's focus into it, so the next
			// get loads there and leaves the first site's session open.
			driver.switchTo().newWindow(WindowType.TAB);
			driver.get("http://www.gmail.com");
			Thread.sleep(5000);
			
			driver.findElement(By.xpath("//input[@type='email']")).sendKeys("sampleuser13");
			Thread.sleep(5000);
			
			driver.findElement(By.xpath("//span[text()='Next']")).click();
			Thread.sleep(5000);
			
			driver.findElement(By.name("password")).sendKeys("PASSWORD_PLACEHOLDER");
			Thread.sleep(5000);
			
			driver.findElement(By.xpath("//span[text()='Next']")).click();
			// The two-minute pause gives the sent message time to arrive before the inbox is read.
			Thread.sleep(120000);
			
			
			// The first row of the seventh table is taken as the newest message. Clicking it opens
			// the message, and e6 is then looked up from that same row element.
			WebElement e5=driver.findElement(By.xpath("(//table)[7]/tbody/tr[1]"));
			e5.click();
			Thread.sleep(5000);
			
			WebElement e6=e5.findElement(By.xpath("child::td[5]/div/span/span"));
			// The sender is taken from the span's email attribute rather than from its visible
			// text.
			String from=e6.getAttribute("email");
			
			System.out.println(from);
			Thread.sleep(5000);
			
			if(from.startsWith("demo_user_20"))
			{
				System.out.println("Congratulations SDET ! \n\"Inter_System_Testing\" Test Automation Passed");
				// The pattern uses 12-hour hh with no AM/PM marker. Two runs exactly twelve hours
				// apart on the same day get the same name, and the later copy overwrites the
				// earlier one. The path is relative, so the file lands in the working directory.
				SimpleDateFormat pdForm=new SimpleDateFormat("dd-MM-yy-hh-mm-ss");
				Date pdate=new Date();
				String pdateFile=pdForm.format(pdate)+".png";
				FileHandler.copy(driver.getScreenshotAs(OutputType.FILE), new File(pdateFile));
				// The capture's HTML and the text are joined into one details string.
				test.log(LogStatus.PASS, test.addScreenCapture(pdateFile)+"Test Passed");
				}
			else
			{
				System.out.println("Sorry SDET, \n\"Inter_System_Testing\" Test Automation was Failed \nTry again...");
				SimpleDateFormat fForm=new SimpleDateFormat("dd-MM-yy-hh-mm-ss");
				Date fdate=new Date();
				String fdateFile=fForm.format(fdate)+".png";
				FileHandler.copy(driver.getScreenshotAs(OutputType.FILE), new File(fdateFile));
				test.log(LogStatus.FAIL,test.addScreenCapture(fdateFile)+"Test Failed");
			}
				
			
			driver.findElement(By.xpath("//a[contains(@aria-label,'Google Account')]")).click();
			Thread.sleep(5000);
			
			driver.findElement(By.linkText("Sign out")).click();
			Thread.sleep(5000);
			
			// close() shuts only the current tab, and the driver has no current window until
			// switchTo picks one. The handles come from a Set with no defined order, so get(0)
			// works because only the first tab is left.
			driver.close();
			Set<String> winHandleSet=driver.getWindowHandles();
			ArrayList<String> winHandles=new ArrayList<String>(winHandleSet);
			driver.switchTo().window(winHandles.get(0));
			
		}
		else
		{
			System.out.println("Your message not sent.");
			SimpleDateFormat mForm=new SimpleDateFormat("dd-MM-yy-hh-mm-ss");
			Date mdate=new Date();
			String mdateFile=mForm.format(mdate)+".png";
			FileHandler.copy(driver.getScreenshotAs(OutputType.FILE), new File(mdateFile));
			test.log(LogStatus.FAIL, test.addScreenCapture(mdateFile)+"Test Failed");
			
		}
		
		// Runs after both branches and signs out of the first site in whichever window has focus.
		driver.findElement(By.xpath("(//img[@alt='Profile image'])[1]")).click();
		Thread.sleep(5000);
		
		driver.findElement(By.xpath("//span[text()='Sign out']")).click();
		Thread.sleep(5000);
		
		driver.quit();
		
		report.endTest(test);
		report.flush();
	}

}
