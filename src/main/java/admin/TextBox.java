/*
 * Opens a retail site and, if a captcha box appears, lets the user type its answer from the
 * console. It then follows a registration link and sorts text-like inputs into visible and hidden
 * ones. Finally it types one console line into each visible field in page order.
 */
package admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

public class TextBox {

	public static void main(String[] args) throws Exception {
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		driver.get("http://www.amazon.in");
		
		// findElement throws when there is no captcha box, so the catch is the usual no-captcha
		// route. Any other failure inside the block, such as the Continue click, prints the same
		// message.
		try
		{
			WebElement e1=driver.findElement(By.id("captchacharacters"));
			
			Scanner sc=new Scanner(System.in);
			System.out.println("Enter Captcha");
			e1.sendKeys(sc.nextLine());
			
			Thread.sleep(5000);
			
			driver.findElement(By.xpath("//button[text()='Continue shopping']")).click();
		}
		catch(Exception E)
		{
			System.out.println("No Captcha required");
			
		}
		
		driver.findElement(By.linkText("Start here.")).click();
		Thread.sleep(5000);
		
		// Only inputs of type text, tel, email and password are counted; every other type is
		// ignored.
		List<WebElement>listAllBoxes=driver.findElements(By.xpath("//input[@type='text' or @type='tel' or @type='email' or @type='password']"));
		System.out.println("Total count of Boxes is: "+listAllBoxes.size());
		
		int cvb=0;
		int chb=0;
		List<WebElement> visibleList=new ArrayList<WebElement>();
		for(WebElement e:listAllBoxes)
		{
		
			if(e.isDisplayed())
			{
				cvb++;
				visibleList.add(e);
			}
			else
				chb++;
		}
		System.out.println("Total Count of Visible Boxes is: "+cvb);
		System.out.println("Total Count of Hidden Boxes is: "+chb);
		
		Scanner scan=new Scanner(System.in);
		
		System.out.println("Enter data for"+cvb+"Fields");
		
		// One line is read per visible field, in page order. The console must supply cvb lines, or
		// nextLine blocks, or throws NoSuchElementException at end of input.
		for(WebElement e:visibleList)
		{
			e.sendKeys(scan.nextLine());
		}
		
		driver.quit();
	}

}
