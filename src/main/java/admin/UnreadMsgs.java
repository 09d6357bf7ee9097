/*
 * Signs in to webmail and reads the unread count shown beside the Inbox link. It then pages
 * through the inbox and counts each row as unread or read by the alpha of its background colour,
 * so the two figures can be compared. A 30-second explicit wait holds each step until an element
 * is present or clickable.
 */
package admin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class UnreadMsgs {

	public static void main(String[] args) throws Exception 
	{
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
			ChromeDriver driver = new ChromeDriver();
			driver.manage().window().maximize();
			driver.get("http://www.gmail.com");
			
			WebDriverWait wait=new WebDriverWait(driver, Duration.ofSeconds(30));
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//*[@aria-label='Email or phone']")));
			driver.findElement(By.xpath("//*[@aria-label='Email or phone']")).sendKeys("sampleaccount");
			driver.findElement(By.xpath("//span[text()='Next']")).click();
			
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("//*[@aria-label='Enter your password']")));
			driver.findElement(By.xpath("//*[@aria-label='Enter your password']")).sendKeys("PASSWORD_PLACEHOLDER");
			driver.findElement(By.xpath("//span[text()='Next']")).click();
			
			wait.until(ExpectedConditions.presenceOfElementLocated(By.xpath("(//a[text()='Inbox'])/following::div[1]")));
			WebElement site=driver.findElement(By.xpath("(//a[text()='Inbox'])/following::div[1]"));
			wait.until(ExpectedConditions.elementToBeClickable(By.xpath("(//a[text()='Inbox'])/following::div[1]")));
			String temp=driver.findElement(By.xpath("(//a[text()='Inbox'])/following::div[1]")).getText();
			// Every non-digit is stripped, so "(1,234)" becomes 1234, and an empty label counts as
			// zero. Non-empty text with no digits throws NumberFormatException.
			int actualUnreadBySite=temp.isEmpty()?0:Integer.parseInt(temp.replaceAll("\\D", ""));
			System.out.println("Actual Unread mails by site is = "+actualUnreadBySite);
			
			
			int expectedUnreadBySDET = 0;
			int readMails = 0;
			int n=0;
			List<Integer>collection=new ArrayList<Integer>();
			// n goes up by one each time Older is clicked, so the loop runs one more pass per page
			// turned. It stops after the first pass in which Older reports aria-disabled "true".
			for(int i=0;i<=n;i++)
			{
			// Rows are found again on each pass after the page has changed, so elements from the
			// previous page are not reused.
			List<WebElement>mailsInPage=driver.findElements(By.xpath("(//table)[7]/tbody/tr[@class='zA zE' or @class='zA yO']"));
			
			for(WebElement e:mailsInPage)
			{
				wait.until(ExpectedConditions.elementToBeClickable(By.xpath("(//table)[7]/tbody/tr[@class='zA zE' or @class='zA yO']")));
				String x=e.getCssValue("background-color");
				// Keeps the text after the last comma, which is the alpha part of an rgba value:
				// "rgba(242, 245, 245, 0.8)" gives " 0.8)" and counts as read, while any piece
				// containing "0.9" counts as unread.
				String unread=x.substring(x.lastIndexOf(',')+1);
				if(unread.contains("0.9")) 
				{
					expectedUnreadBySDET++;
					// Stores the running unread total after each hit, for example 1, 2, 3, so its
					// last element equals expectedUnreadBySDET.
					collection.add(expectedUnreadBySDET);
				}
				else
					readMails++;
			
				
			}
			WebElement older=driver.findElement(By.xpath("//span[@class='Di']/div[3]"));
			String olderDisabled=older.getAttribute("aria-disabled");
			// keep paging only while the "Older" button is enabled
			if(!"true".equals(olderDisabled))
					{
				older.click();
				n++;
					}
			}
			System.out.println("Expected Unread mails by SDET is = "+expectedUnreadBySDET);
			System.out.println("Read mails are = "+readMails);
			System.out.println(collection);
			driver.quit();

	}

}
