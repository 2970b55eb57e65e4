//-----------------------------------------------------------------------------
//   Klasse: Vektor2D
//-----------------------------------------------------------------------------
public class Vektor2D { 
  //...... Attribute .........................................................
  public double x, y;
  //...... Konstruktor .......................................................
  public Vektor2D(double x, double y){
    // The fields are public and are also changed directly, for example when a ball's direction is
    // reversed at a wall.
    this.x = x; this.y = y;
  }
  //..........................................................................
  public Vektor2D(Vektor2D v){
    // Gives an independent vector, which is what lets a ball copy leave the original ball's
    // position and speed untouched.
    this.x = v.x; this.y = v.y;
  }
  //..........................................................................
  public void setNew(double x, double y){
	// Changes this vector in place, unlike plus, minus, not and mul, which leave their operands as
	// they are and return new vectors.
	this.x = x; this.y = y; 
  }
  //...... Operator: + .......................................................
  public Vektor2D plus(Vektor2D v){
	// this + v
    return new Vektor2D( x + v.x, y + v.y );
  }
  //...... Operator: - .......................................................
  public Vektor2D minus(Vektor2D v){
    // this - v
    return new Vektor2D( x - v.x, y - v.y );
  }
  //...... Operator: /\ ......................................................
  public Vektor2D not(){
    // Negation: (3, 4) gives (-3, -4).
    return new Vektor2D(-x,-y);
  }
  //...... Operator: * .......................................................
  public Vektor2D mul(double f){
    return new Vektor2D(x*f,y*f);
  }
  //...... Länge .............................................................
  public double laenge(){
    // (3, 4) gives 5; lquadrat gives 25 and avoids the square root.
    return Math.sqrt(x*x+y*y);
  }
  //...... LängeQuadrat ......................................................
  public double lquadrat(){
    return x*x+y*y;
  }
  //...... Skalarprodukt .....................................................
  public double skalarProdukt(Vektor2D v) {
    return x*v.x + y*v.y;
  }
  //...... Zerlegung .........................................................
  public Vektor2D zerlege(Vektor2D v) {
    // Projects this onto the direction of v: t = (v·this)/|v|², and the result is t·v. For
    // this=(2, 1) and v=(1, 0), t=2 gives (2, 0). A zero v yields NaN components.
    double lsq = v.x*v.x + v.y*v.y;
    double t = (v.x*x + v.y*y)/lsq;
    return new Vektor2D(v.x*t, v.y*t);
  }
  //...... Zerlegung orthogonaler Anteil .....................................
  public Vektor2D zerlegeR(Vektor2D v) {
    // Part of this perpendicular to v: t is the cross product of v and this over |v|², times v
    // turned by 90 degrees. For this=(2, 1) and v=(1, 0), t=1 gives (0, 1). Added to zerlege's (2,
    // 0), that gives back (2, 1).
    double lsq = v.x*v.x + v.y*v.y;
    double t = (v.x*y - v.y*x)/lsq;
    return new Vektor2D(-v.y*t, v.x*t);
  }
  //...........................................................................
} 
//*****************************************************************************
