/*
 * Shows two modal alerts on the given Display. One holds a fixed description text and, if the
 * bundled icon loads, an image. The other lists the key bindings. Both use Alert.FOREVER, so each
 * stays until the user dismisses it. Display.setCurrent with an Alert then returns to the screen
 * that was current before.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class About {
  private final static String aboutText =
	  "\n"+
	  "This application is ported from my screensaver, I wrote in the year 2000 for a Windows-PC and was originally coded in C++\n"+
	  "But I changed a lot of the algorithm, because I hoped to increase the performance, an important thing on a mobile phone. I can't promise, this was successful, because it's not compareable to a pc program.\n"+
	  "Here comes a short description of the calculations in the program:\n"+
	  "The priciple: to show moving balls on a play ground. It's like the balls on a billiard table, but without any friction. So they run forever.\n"+
	  "The number of the balls are variable, but for the midlet a maximum of only nine balls are possible(for the Windows screensaver 50 balls are possible)\n"+
	  "For the calculation of the frames there are two cases to examine.\n"+
	  "A ball may hit on an edge and will be reflected. The second case apply to clashing balls.\n"+
	  "The Method to solve the problem: from a given scene, the moments of events will be calculated. The smallest of the calculated times will be taken to calculate a new scene. It's easy to calculate the new positions, because all balls will be moving constantly. A little bit more complicate it will be to calculate the new vectors of speed. Then you have the new scene and it's beginning from the start.\n"+
	  "The remaining task is to fit the list of scenes in a fixed time raster in order to have a smooth moving of the balls.\n"+
	  "This algorithm are not suitable to calculate movings with slowing down speed for a game like billiard, etc. But anyone may feel free to use my source code in order to make something new.\n"+
	  "I have posted the source code at my homepage www.pingsoft.example\n"+
	  "Alex Sample, June 2005\n";
  
  /**
   * These bindings match the mapping in the canvas's keyPressed. 2 or UP multiplies the speed by
   * 1.2 and 8 or DOWN by 0.8, while 4 or LEFT and 6 or RIGHT change the ball count within 1 to 9.
   */
  private final static String helpText =
	  "UP     or 2 = faster\n"+
      "DOWN  or 8 = slower\n"+
	  "LEFT  or 4 = fewer\n"+
	  "RIGHT or 6 = more\n"
	  ;

  public static void showAbout(Display display) {
    Alert al = new Alert("About PingPong");
    al.setTimeout(Alert.FOREVER);
    String path = "/icons/myicon.png";
    try {
      // A missing or unreadable icon raises IOException, which is swallowed, so the alert still
      // appears with its text but no image.
      Image img = Image.createImage(path);
      al.setImage(img);
    } catch(IOException e) {}
    al.setString(aboutText);
    display.setCurrent(al);
  }

  public static void showHelp(Display display) {
	  Alert al = new Alert("Help PingPong");
	  al.setTimeout(Alert.FOREVER);
	  // No image is set here, so the help alert carries text only.
	  al.setString(helpText);
	  display.setCurrent(al);
  }

}
