/*
 * Holds a fixed-size set of balls plus the simulation time of the scene they describe, and steps
 * that scene from one event to the next. The first constructor places the balls on a
 * three-by-three grid with random headings. The copy constructor deep-copies every ball, so a
 * stored scene is unaffected when a copy is stepped. nextFixPunkt finds the earliest wall hit or
 * pair collision, moves all balls to that moment, applies the bounce and adds the step to time.
 * updateAfterTime moves balls linearly between events and leaves time unchanged.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

//-----------------------------------------------------------------------------
class KugelSet {
  //------------------attributes----------------------------------------------
  private double time;
  private Kugel[] kugel;
  private int count;

  //------------------constructors and terminators----------------------------
  KugelSet(int count, double v, int radius, int sx, int sy){
	  Random rand = new Random();
	  int i;
	  int fa[] = { 0x0000ff,         // 0
                   0x00ff00,         // 1
                   0xff0000,         // 2
                   0xffff00,         
                   0xff00ff,
                   0x00ffff,
                   0xff9900,
                   0x99aa00,
                   0x0090ff
	  };
	  time = 0.0;
	  this.count = count;
	  kugel = new Kugel[this.count];
      for(i=0; i<this.count; i++){
		  // Column i/3 and row i%3 pick odd sixths of width and height in integer arithmetic; with
		  // sx=240 and sy=300, ball 4 sits at (3*240/6, 3*300/6) = (120, 150), the centre.
		  kugel[i] = new Kugel(new Vektor2D(((2*(i/3)+1)*sx)/6, ((2*(i%3)+1)*sy)/6),
				               rand.nextInt(360), v, radius, fa[i%fa.length]);
          kugel[i].knr = i; 
	  }
  }
  //--------------------------------------------------------------------------
  KugelSet(KugelSet ks){
	  int i;
	  this.time = ks.time;
	  this.count = ks.count;
	  kugel = new Kugel[count];
	  for(i=0; i<count; i++)
          kugel[i] = new Kugel(ks.kugel[i]);
  }
  //--------------------------------------------------------------------------
  public String toString(){
	  int i;
	  String s = "time=" + Double.toString(time) + "\n";
      for(i=0; i<count; i++)
         s += kugel[i].toString();
      return s;
  }
  //--------------------------------------------------------------------------
  public void paint(Graphics g){
	  int i;
	  for(i=0; i<count; i++)
          kugel[i].paint(g);
  }
  //--------------------------------------------------------------------------
  public boolean updateAfterTime(double dt){
      int i;
	  // Each Kugel.updateAfterTime shown returns true, so this result is true whenever count is
	  // above zero.
	  boolean b = false;
	  for(i=0; i<count; i++)
		  if(kugel[i].updateAfterTime(dt))
			  b = true;
      return b;
  }
  //--------------------------------------------------------------------------
  public void changeSpeed(double f){
	  int i;
      for(i=0; i<count; i++)
          kugel[i].changeSpeed(f);
  }
  //--------------------------------------------------------------------------  
  public double getTime(){ return time; }
  //--------------------------------------------------------------------------
 public void nextFixPunkt(int x0, int y0, int x1, int y1){
	  int a, b;  //Kugelnummer 1 und Kugelnummer2
	  Kugel b1, b2;  //Kugeln
	  // This local time shadows the field; the field is only changed through this.time at the end.
	  double time, t2;
	  double[] tb = new double[count];  // wall times: all balls at a wall within 1e-10 of time turn
	  time = Double.MAX_VALUE;
      b1   = null;
      b2   = null;
      for(a=0; a<count-1; a++){  // the last ball's border time is checked after the loop
	    t2 = tb[a] = kugel[a].nextBande(x0, y0, x1, y1);
        // A zero from nextPing means overlap, no real root or no time ahead, and that pair is
        // skipped. nextBande returns MAX_VALUE, not zero, when no wall lies ahead.
        if(t2 != 0){
          if(t2 < time){
            time = t2;
            b1 = kugel[a];
			// b2 = null marks a wall event. Comparisons are strict, so on a tie the event found
			// first wins.
			b2 = null;
          }
        }
        for(b=a+1; b<count; b++){
	      t2 = kugel[a].nextPing(kugel[b]);
          if(t2 != 0){
            if(t2 < time){
              time = t2;
              b1 = kugel[a];
		      b2 = kugel[b];
            }
          }
        } // for b
      } // for a
      t2 = tb[count-1] = kugel[count-1].nextBande(x0, y0, x1, y1);
	  if(t2 != 0)
	    if(t2 < time){
          time = t2;
          b1   = kugel[count-1];
          b2 = null;
	    }

      //kleinste Zeit gefunden
      for(a=0; a<count; a++)
          kugel[a].updateAfterTime(time);
      // On a wall event every ball whose own wall time is within 1e-10 of the chosen step turns,
      // so two balls reaching walls together both bounce. On a pair event only that pair exchanges
      // velocity components.
      if(b2 == null) {
          for(a=0; a<count; a++)
              if(tb[a] - time <= 1e-10) kugel[a].updateBande(x0,y0,x1,y1);
      } else
          b1.updateStoss(b2);
      // Summing the steps gives each stored scene an absolute time, which the canvas compares with
      // its clock.
      this.time += time;
  }
  //----------------------------------------------------------------------------
} 
//*****************************************************************************
