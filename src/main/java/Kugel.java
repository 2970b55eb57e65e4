import javax.microedition.lcdui.Graphics;

//---------------------------------------------------------
class Kugel { 
  //................attributes.............................
  private int      radius, farbe;
  private Vektor2D pos, v;
  //.......................
  public  int      knr;
  //................constructors and terminators...........
  public Kugel(double x, double y, double vx, double vy, int radius, int farbe){
    this.radius = radius;
    this.farbe = farbe;
    pos = new Vektor2D(x,y);
    v = new Vektor2D(vx,vy);
  }
  //...........................
  public Kugel(Vektor2D pos, int angle, double v, int radius, int farbe){
    this.radius = radius;
    this.farbe = farbe;
    this.pos = pos;
	// The angle is given in degrees; PI / 180 converts it to radians, so 90 gives direction
	// (0, 1), scaled to speed v.
	this.v = new Vektor2D(Math.cos(angle * (Math.PI / 180)), 
                          Math.sin(angle * (Math.PI / 180))).mul(v);
  }
  //...........................
  public Kugel(Kugel k) {
    this.radius = k.radius;
    this.farbe  = k.farbe;
    // Deep copy of position and velocity, so a copied ball can move without changing the source
    // ball.
    this.pos    = new Vektor2D(k.pos);
    this.v      = new Vektor2D(k.v);
    this.knr    = k.knr;
  }
  //....................String-Function....................
  public String toString(){
    String s = "Kugel=" + Integer.toString(knr) + "\n";
    s += "Position=" + Double.toString(pos.x) + " / " + Double.toString(pos.y) + "\n";
    s += "Geschw. =" + Double.toString(v.x)   + " / " + Double.toString(v.y)   + "\n\n";
    return s;
  }
  //...........getters and setters............
  public Vektor2D getPos(){ return pos; }
  public void setPos(Vektor2D pos){ this.pos = pos; }
  public Vektor2D getV(){ return v; }
  public void setV(Vektor2D v){ this.v = v; }
  public double getRadius(){ return radius; }
  //................change the speed-vector..............
  public void changeSpeed(double f){
    v = v.mul(f);
  }
  //..............preview of next position..............
  public Vektor2D posAfterTime(double t){
	return pos.plus(v.mul(t));
  }
  //...........update position after time t.............
  public boolean updateAfterTime(double t){
    // The position is replaced by a new vector, never changed in place, so copies sharing an old
    // vector are not affected.
    pos = pos.plus(v.mul(t));
	return true;
  }
  //.................return the time of next collision with the border.......
  public double nextBande(int x0, int y0, int x1, int y1){
	  double tx1 = (x1-radius-pos.x)/v.x;
	  double ty1 = (y1-radius-pos.y)/v.y;
	  double tx0 = (radius-pos.x)/v.x;
	  double ty0 = (radius-pos.y)/v.y;
	  double retVal=Double.MAX_VALUE;
	  // Times at or below 1e-10 are skipped so the wall just touched is not found again. MAX_VALUE
	  // means no wall ahead.
	  if (tx1>1e-10) retVal = Math.min(retVal,tx1); 
	  if (ty1>1e-10) retVal = Math.min(retVal,ty1);
	  if (tx0>1e-10) retVal = Math.min(retVal,tx0);
	  if (ty0>1e-10) retVal = Math.min(retVal,ty0);
	  return retVal;
  }
  //.................return the time of next collision with another object........
  public double nextPing(Kugel k){
      Vektor2D    p1, p2, v1, v2;
	  double            lquad, d, pp, q, lamb1, lamb2, R;
	  p1 = this.pos;
	  p2 = k.getPos();
	  v1 = this.v;
	  v2 = k.getV();
	  R  = this.radius+k.getRadius();
	  d  = p1.minus(p2).laenge();
	  if(d < R)
	     return 0;
      lquad = v1.minus(v2).lquadrat();
	  pp = 2.0*p1.minus(p2).skalarProdukt(v1.minus(v2))/lquad;
      // q is the discriminant of t^2 + pp*t + (d^2-R^2)/lquad = 0. Equal velocities make lquad
      // zero, which gives NaN; no time is taken for NaN, as it is never less than another.
      q = pp*pp/4.0 - (d*d - R*R)/lquad;
	  if(q < 0)
	     return 0;
	  lamb1 = -pp/2 + Math.sqrt(q);
	  lamb2 = -pp/2 - Math.sqrt(q);
	  if(lamb1 < 1e-11 && lamb2 < 1e-10)
	     return 0;
	  if(lamb1 < 1e-11 && lamb2 >= 1e-10)
	     return lamb2;
	  if(lamb1 >= 1e-11 && lamb2 < 1e-10)
	     return lamb1;
	  return Math.min(lamb1, lamb2);
  }
  //...............clash with the border..........................
  public void updateBande(int x0, int y0, int x1, int y1){
	  double tx1 = Math.abs(x1-radius-pos.x);
	  double ty1 = Math.abs(y1-radius-pos.y);
	  double tx0 = Math.abs(radius-pos.x);
	  double ty0 = Math.abs(radius-pos.y);
	  double t=Math.min(
		        Math.min(
		          Math.min(
				    Math.min(Double.MAX_VALUE,tx1),ty1),tx0),ty0);
      // A wall within 1e-6 of the nearest is met as well: in a corner both directions turn.
      if(tx1 - t < 1e-6 || tx0 - t < 1e-6)
         v.x = -v.x;
      if(ty0 - t < 1e-6 || ty1 - t < 1e-6)
         v.y = -v.y;
  }
  // clash with another ball
  public void updateStoss(Kugel k){
	  Vektor2D e, p1, p2, v1, v2, v1e, v2e, v1r, v2r;
	  p1  = this.pos;
	  p2  = k.getPos();
      v1  = this.v;
      v2  = k.getV();
      e   = p2.minus(p1);
      v1e = v1.zerlege(e);
      v1r = v1.zerlegeR(e);
      v2e = v2.zerlege(e);
      v2r = v2.zerlegeR(e);
	  this.v = v2e.plus(v1r);
	  k.setV(v1e.plus(v2r));
  }
  //..................paint...............................
  public void paint(Graphics g){
    g.setColor(farbe);
    // fillArc takes the bounding box, so the top-left corner is the centre minus the radius.
    g.fillArc((int)(pos.x-radius), (int)(pos.y-radius), 2*radius, 2*radius, 0,360);    
    g.setColor(0);
    g.drawArc((int)(pos.x-radius), (int)(pos.y-radius), 2*radius, 2*radius, 0,360);    
  }
  //------------------------------------------------------
} 
//*******************************************************************************************
