/*
 * Grabs the whole screen with AWT Robot and saves a fixed 260x30 crop as a PNG. browserTitleBar
 * writes to the path set at construction; browserTitleBarMaximize takes a path per call and uses a
 * different crop offset.
 */
package admin;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ReportImage {

   /**
    * Set by the constructor and read only by browserTitleBar.
    */
   String path = null;

   public ReportImage(String savePath) {
      path = savePath;
   }

   public File browserTitleBar() throws Exception {

      File dest = new File(path);
      BufferedImage i=new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
     // The full image is written first, then overwritten by the crop at the same path, so the
     // returned File holds only the crop. getSubimage throws RasterFormatException if the screen
     // is smaller than 275x47, which is 15+260 by 17+30.
     ImageIO.write(i, "png", dest);
     BufferedImage sImage=i.getSubimage(15, 17, 260, 30);
      ImageIO.write(sImage, "png", dest);
      return dest;

   }
   public File browserTitleBarMaximize(String destination) throws Exception 
   {

      File dest = new File(destination);
      BufferedImage i=new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
     ImageIO.write(i, "png", dest);
     // The crop from (5,10) needs a screen at least 265x40 (5+260 by 10+30).
     BufferedImage sImage=i.getSubimage(5, 10, 260, 30);
      ImageIO.write(sImage, "png", dest);
      return dest;

   }
}
