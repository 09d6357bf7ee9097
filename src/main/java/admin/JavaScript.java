/*
 * Loads a booking page and clicks just left of a round-trip label through Actions. It then runs a
 * script that reads the border-color of that label's ::before pseudo-element, which element
 * lookups cannot return, and prints the result.
 */
package admin;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.interactions.Actions;

public class JavaScript {

	public static void main(String[] args) throws Exception {
		System.setProperty("webdriver.chrome.driver", "E:\\enag\\chromedriver.exe");
		ChromeDriver driver = new ChromeDriver();
		Thread.sleep(3000);
		driver.get("http://www.goindigo.in");
		Thread.sleep(5000);
		
		WebElement e=driver.findElement(By.xpath("(//label[@for='roundTrip'])"));
		Actions a=new Actions(driver);
		// moveToElement places the pointer at the label's center, then the pointer moves 11 pixels
		// left before the click.
		a.moveToElement(e).moveByOffset(-11, 0).click().build().perform();
		// querySelector returns the first matching label, and the computed colour comes back from
		// executeScript as a String.
		String x=(String)driver.executeScript("return window.getComputedStyle(document.querySelector('label[for=roundTrip]'),'::before').getPropertyValue('border-color');");
		System.out.println(x);
		driver.quit();
		
	}

}
