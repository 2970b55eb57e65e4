/*
 * Animates the balls on a game canvas. It keeps flcount precomputed event scenes in ascending
 * time, and on each timer tick advances a clock by delay. It then copies the stored scene just
 * before the clock and moves it linearly up to the clock, which is exact because no event lies
 * between. A Timer started on the first showNotify calls xrun through PPFrame every delay seconds.
 * keyPressed and the locked block in xrun both synchronize on the canvas, so list changes from
 * keys and ticks do not interleave. restart only sets a flag that the next tick acts on.
 */
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

//-----------------------------------------------------------------------------
class MyCanvas extends GameCanvas {

  //...............attributes................................................
  private final int MAX_KUGELN = 9;
  private KugelSet ks;
  private double time;
  /**
   * The clock advances 0.05 per tick and ticks are 50 ms apart, so one unit of simulation time is
   * one second when ticks keep pace.
   */
  private double delay=0.05;
  private PingPong midlet;
  private int flcount=15;
  /**
   * fp[0] is the oldest scene; each later entry is the previous one advanced by one event.
   */
  private KugelSet[] fp;
  private boolean restartFlag=false;
  private int anzKugeln = 3;
  private double speed = 100;
  /**
   * Keeps showNotify from starting a second timer when the canvas is shown again.
   */
  private boolean first = true;
  private Graphics g;
  
  //...............constructor................................................
  MyCanvas(boolean suppressKeyEvents){
    super(suppressKeyEvents);
    MyInit();
  }
  //..............................
  public void setMidlet(PingPong m){
    midlet = m;
  }
  //..............................
  public void restart(){
    restartFlag = true;
  }
  //..............................
  private void MyInit(){
    time = 0.0;
    g = getGraphics();  
    ks = null;
    // Ball radius is 10, and the current canvas size is read here, so a restart lays the grid out
    // on the present dimensions.
    ks = new KugelSet(anzKugeln, speed, 10, getWidth(), getHeight());
    fp = new KugelSet[flcount];
    recalcFpList(ks);
  }
  //..............................
  // A new size brings a new off-screen buffer, so the Graphics is taken afresh.
  protected void sizeChanged(int w, int h){
    g = getGraphics();
  }
  //..............................
  private void recalcFpList(KugelSet ks0) {
    int i;
    fp[0] = null;
    fp[0] = new KugelSet(ks0);
    for(i=1; i<flcount; i++){
      fp[i] = null;
      fp[i] = new KugelSet(fp[i-1]);
      fp[i].nextFixPunkt(0,0, getWidth(), getHeight());
    }
  }
  //..............................
  public void render(Graphics g){
    int sy, h;
    h = g.getFont().getHeight();
    sy = getHeight();
    int sx;
    sx = getWidth();
    g.setColor(0xC08040);
    g.fillRect(0,0, sx, sy);
    g.setColor(0);
    g.drawString("Ping Pong", sx/2, sy/2 - h, Graphics.TOP | Graphics.HCENTER);
    g.drawString("2005, by pingsoft.example", sx/2, sy/2, Graphics.TOP | Graphics.HCENTER);
    ks.paint(g);
  }
  //..............................
  public double getDelay(){
	return delay;
  }
  //..............................
  public void frameFromTime(double t){
	int k=0;
	// suche die Umgebung, in der der Wert liegt
	while(k<flcount-1 && 
		!(fp[k].getTime()<t && fp[k+1].getTime()>t))
		++k;
    if (k<flcount-1) {
      ks = null;
      ks  = new KugelSet(fp[k]);
      ks.updateAfterTime(t - fp[k].getTime());
    }
    if (k>0) {
	  // shift the remaining fix points to the front and compute new ones at the end
      int i;
	  // After the shift fp[0] is the lower bracketing scene, so the next search starts from it.
	  for(i=0; i<flcount-k; i++) fp[i] = fp[i+k];
	  for(i=flcount-k; i<flcount; i++) {
		fp[i] = null;
		fp[i] = new KugelSet(fp[i-1]);
		fp[i].nextFixPunkt(0,0, getWidth(), getHeight());
	  }
    }
  }
  //..............................
  public void showNotify() {
     if (first) {
	   first = false;
       Timer timer = new Timer();
       PPFrame ppframe = new PPFrame();
       ppframe.setCanvas(this);
       // Both the first run and the period are 1000*0.05 = 50 ms.
       timer.schedule(ppframe, (long)(1000*delay), (long)(1000*delay));
	 }
  }
  //..............................
  private long t1, t2, maxBerTime;
  private int mbtCount;
  public boolean xrun() {
	t1 = System.currentTimeMillis();
    // doend is set by the MIDlet's destroyApp; returning true makes PPFrame cancel its task.
    if (midlet.doend) return true;
    // The scene list is changed under the canvas lock, which keyPressed holds too.
    synchronized (this) {
      if (restartFlag) {
        MyInit();
        restartFlag = false;
      }
      // The clock moves by a fixed step, not by measured time, so late ticks slow the animation
      // instead of skipping ahead.
      time = time + delay;
      frameFromTime(time);
    }
    render(g);
    flushGraphics();
    t2 = System.currentTimeMillis();
    if (++mbtCount==20){
      maxBerTime=0;
      mbtCount=0;
    }
    maxBerTime = Math.max(maxBerTime,t2-t1);
	return false;
  }
  //..............................
  public synchronized void keyPressed(int keyCode) {
      int action;
      // Digits are mapped here before getGameAction is consulted: 2, 4, 6 and 8 act as directions,
      // and the other digits, star and pound become 0 and do nothing.
      switch (keyCode) {
          case KEY_POUND:
          case KEY_STAR:
          case KEY_NUM0:
          case KEY_NUM1:
          case KEY_NUM3:
          case KEY_NUM5:
          case KEY_NUM7:
          case KEY_NUM9: action = 0;     break;
          case KEY_NUM8: action = DOWN;  break;
          case KEY_NUM4: action = LEFT;  break;
          case KEY_NUM2: action = UP;    break;
          case KEY_NUM6: action = RIGHT; break;
         default:       action = getGameAction(keyCode);
      }
      switch (action) {
          case LEFT:
			// The count stays within 1 to MAX_KUGELN, and the new set is built on the next tick.
			if(anzKugeln != 1){
			    anzKugeln--;
			    restart();
            }
            break;

          case RIGHT:
			if(anzKugeln != MAX_KUGELN){
			    anzKugeln++;
			    restart();
            }
           	break;

	      case UP:
				// Speeds compound: 100 becomes 120 after UP and then 96 after DOWN. Stored times
				// are kept, and only the events after fp[0] are recomputed.
				fp[0].changeSpeed(1.2);
				speed *= 1.2;
                recalcFpList(fp[0]);
                break;

          case DOWN:
	            fp[0].changeSpeed(0.8);
	            speed *= 0.8;
                recalcFpList(fp[0]);
	            break;

	      case FIRE:
                break;

		  default:
      }
  }
}
//*****************************************************************************
