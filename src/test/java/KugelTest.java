import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The rules the scenes rest on: walls, clashes of two balls, and the choice of the next event.
 */
public class KugelTest {
  private static final double EPS = 1e-9;

  //..............................
  @Test
  public void wallTimeAndReflection() {
    // Radius 10 in a 200 x 100 field: the right wall is met at x = 190 after (190 - 50) / 20 = 7.
    Kugel k = new Kugel(50, 50, 20, 5, 10, 0);
    assertEquals(7.0, k.nextBande(0, 0, 200, 100), EPS);
    k.updateAfterTime(7.0);
    k.updateBande(0, 0, 200, 100);
    assertEquals(-20, k.getV().x, EPS);
    assertEquals(5, k.getV().y, EPS);
    // Just reflected, the wall it touches is not found again: next is the floor at y = 90.
    assertEquals((90 - 85) / 5.0, k.nextBande(0, 0, 200, 100), EPS);

    // Upwards and to the left, the top wall at y = 10 comes first.
    Kugel o = new Kugel(100, 30, -10, -40, 10, 0);
    // The top wall at y = 10 comes after (30 - 10) / 40 = 0.5, the left one at x = 10 only after
    // (100 - 10) / 10 = 9.
    assertEquals(0.5, o.nextBande(0, 0, 200, 100), EPS);
    o.updateAfterTime(0.5);
    o.updateBande(0, 0, 200, 100);
    assertEquals(-10, o.getV().x, EPS);
    assertEquals(40, o.getV().y, EPS);

    // Straight into a corner, whose two walls the rounding puts a hair apart: both directions turn.
    Kugel e = new Kugel(new Vektor2D(29, 29), 225, 100, 10, 0);
    e.updateAfterTime(e.nextBande(0, 0, 176, 176));
    e.updateBande(0, 0, 176, 176);
    assertTrue(e.getV().x > 0 && e.getV().y > 0);
  }
  //..............................
  @Test
  public void clashTimeExchangesAlongTheLineOfCentres() {
    // At t = 3 the centres stand at (30, 9) and (50, 9): 20 apart, the line of centres along x.
    Kugel a = new Kugel(0, 0, 10, 3, 10, 0);
    Kugel b = new Kugel(50, 21, 0, -4, 10, 0);
    double t = a.nextPing(b);
    assertEquals(3.0, t, EPS);
    a.updateAfterTime(t);
    b.updateAfterTime(t);
    // One call sets both balls' velocities: b's are checked without any call on b.
    a.updateStoss(b);
    // Only the parts along the line of centres (the x axis) change hands.
    assertEquals(0, a.getV().x, EPS);
    assertEquals(3, a.getV().y, EPS);
    assertEquals(10, b.getV().x, EPS);
    assertEquals(-4, b.getV().y, EPS);

    // An oblique clash keeps momentum and energy.
    Kugel c = new Kugel(0, 0, 30, 10, 10, 0);
    Kugel d = new Kugel(60, 15, -20, 5, 10, 0);
    Vektor2D p0 = c.getV().plus(d.getV());
    // With equal masses the sum of squared speeds stands for the energy.
    double e0 = c.getV().lquadrat() + d.getV().lquadrat();
    t = c.nextPing(d);
    c.updateAfterTime(t);
    d.updateAfterTime(t);
    assertEquals(20, c.getPos().minus(d.getPos()).laenge(), 1e-6);
    c.updateStoss(d);
    Vektor2D p1 = c.getV().plus(d.getV());
    assertEquals(p0.x, p1.x, 1e-9);
    assertEquals(p0.y, p1.y, 1e-9);
    assertEquals(e0, c.getV().lquadrat() + d.getV().lquadrat(), 1e-9);
    // The clash must change c, else the conservation checks would pass on velocities left alone.
    assertTrue(c.getV().minus(new Vektor2D(30, 10)).laenge() > 1);

    // Balls that never meet get no time: moving apart, passing wide, or with the same velocity.
    assertFalse(c.nextPing(d) > 0);
    // The two paths run 30 apart in y, more than the 20 of two radii.
    assertFalse(new Kugel(0, 0, 10, 0, 10, 0).nextPing(new Kugel(50, 30, -10, 0, 10, 0)) > 0);
    assertFalse(new Kugel(0, 0, 10, 5, 10, 0).nextPing(new Kugel(50, 0, 10, 5, 10, 0)) > 0);
  }
  //..............................
  @Test
  public void nextFixPunktKeepsEveryBallInsideTheField() throws Exception {
    int sx = 176, sy = 176;
    // Two balls that reach the right wall at the same moment both turn there.
    KugelSet paar = new KugelSet(2, 100, 10, sx, sy);
    // The scene's balls are swapped, through its private array, for two with a known wall time.
    Field f = KugelSet.class.getDeclaredField("kugel");
    f.setAccessible(true);
    Kugel[] zwei = { new Kugel(100, 40, 60, 10, 10, 0), new Kugel(100, 120, 60, 10, 10, 0) };
    f.set(paar, zwei);
    paar.nextFixPunkt(0, 0, sx, sy);
    // Both meet the right wall at x = 176 - 10 = 166 after (166 - 100) / 60 = 1.1.
    assertEquals(1.1, paar.getTime(), EPS);
    assertTrue(zwei[0].getV().x < 0 && zwei[1].getV().x < 0);

    KugelSet ks = new KugelSet(9, 100, 10, sx, sy);
    // The checks below see the scene only while KugelSet keeps this same array object.
    Kugel[] kugel = (Kugel[]) f.get(ks);
    double zeit = ks.getTime();
    for (int n = 0; n < 3000; n++) {
      ks.nextFixPunkt(0, 0, sx, sy);
      // A strict rise catches a scene stuck on events that take no time.
      assertTrue("time does not go on", ks.getTime() > zeit);
      zeit = ks.getTime();
      for (int i = 0; i < kugel.length; i++) {
        Vektor2D p = kugel[i].getPos();
        assertTrue("ball " + i + " left the field at event " + n + ": " + p.x + "/" + p.y,
                   p.x > 10 - 1e-6 && p.x < sx - 10 + 1e-6 && p.y > 10 - 1e-6 && p.y < sy - 10 + 1e-6);
        for (int j = i + 1; j < kugel.length; j++)
          assertTrue("balls " + i + " and " + j + " overlap at event " + n,
                     p.minus(kugel[j].getPos()).laenge() > 20 - 1e-6);
      }
    }
  }
}
