/*
 * Timer task calling xrun each period; cancels itself when xrun returns true.
 */
import java.util.TimerTask;

public class PPFrame extends TimerTask {
  private MyCanvas canvas;

  public void setCanvas(MyCanvas c) {
	canvas = c;
  }
  
  public void run() {
    if (canvas.xrun()) cancel();
  }

}
