import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

/**
 * The jobs, each run on PingPong as MicroEmulator's headless phone starts it, read from the frames
 * the phone shows and from the scene they are drawn from.
 */
public class PingPongTest {
  /**
   * Ball k is drawn in the colour at index k. Pixels are matched on their low 24 bits, without
   * alpha.
   */
  private static final int[] FARBEN = { 0x0000ff, 0x00ff00, 0xff0000, 0xffff00, 0xff00ff,
                                        0x00ffff, 0xff9900, 0x99aa00, 0x0090ff };
  /**
   * The field's colour. The first row that starts with it marks the top of the field.
   */
  private static final int FELD = 0xC08040;
  /**
   * Bounded so the repaint thread never waits: offer drops new frames once 40 are queued.
   */
  private final LinkedBlockingQueue<int[]> frames = new LinkedBlockingQueue<int[]>(40);
  private int breite;
  private PingPong midlet;
  private MyCanvas canvas;

  //..............................
  @Before
  public void start() throws Exception {
    // With the system class loader, the emulator's PingPong and MyCanvas are the classes seen
    // here, as the casts below need.
    Headless.main(new String[] { "--appclassloader", "system", "PingPong" });
    midlet = (PingPong) MIDletBridge.getCurrentMIDlet();
    canvas = (MyCanvas) shown(Canvas.class, null);
    Object display = DeviceFactory.getDevice().getDeviceDisplay();
    // The display component is reached only through the device display's private context field.
    DisplayComponent dc =
        ((EmulatorContext) feld(display, display.getClass(), "context")).getDisplayComponent();
    dc.addDisplayRepaintListener(new DisplayRepaintListener() {
      public void repaintInvoked(MutableImage image) {
        int[] f = new int[image.getWidth() * image.getHeight()];
        image.getRGB(f, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        breite = image.getWidth();
        frames.offer(f);
      }
    });
    // The user acts on what the canvas shows, once its timer has drawn the balls.
    int[] f;
    // Ends on the first frame that shows balls, or on null after 2 s without a frame.
    do f = frames.poll(2, TimeUnit.SECONDS); while (f != null && anzahl(f) == 0);
    assertNotNull("no frame drawn", f);
  }
  //..............................
  @After
  public void stop() {
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
  //..............................
  /** The Display's current screen once the host shows one of the type, and title if given. */
  private Displayable shown(Class<?> type, String title) throws Exception {
    for (int i = 0; i < 200; i++) {
      Displayable d = Display.getDisplay(midlet).getCurrent();
      if (type.isInstance(d) && (title == null || title.equals(d.getTitle()))) return d;
      Thread.sleep(10);
    }
    throw new AssertionError("not shown: " + type.getName() + " " + title);
  }
  //..............................
  /**
   * A frame shown 150 ms (three ticks) from now or later: only the timer draws then, so it is
   * drawn wholly after anything done before the call.
   */
  private int[] frame() throws Exception {
    long ab = System.currentTimeMillis() + 150;
    int[] f;
    // Frames queued earlier are thrown away. Null comes only when no frame arrives for 2 s.
    do f = frames.poll(2, TimeUnit.SECONDS); while (f != null && System.currentTimeMillis() < ab);
    assertNotNull("no frame drawn", f);
    return f;
  }
  //..............................
  /** Presses a key just after a frame, as far as may be from the timer's next one. */
  private void press(int keyCode) throws Exception {
    frames.clear();
    // Waits for one new frame, so the key lands right after it.
    frames.poll(2, TimeUnit.SECONDS);
    canvas.keyPressed(keyCode);
  }
  //..............................
  /** Centre of each ball colour drawn in the frame, or null where that ball is not drawn. */
  private double[][] kugeln(int[] f) {
    double[][] c = new double[FARBEN.length][];
    for (int k = 0; k < FARBEN.length; k++) {
      long sx = 0, sy = 0, n = 0;
      for (int i = 0; i < f.length; i++)
        if ((f[i] & 0xffffff) == FARBEN[k]) { sx += i % breite; sy += i / breite; n++; }
      // A colour with 50 pixels or fewer counts as not drawn.
      if (n > 50) c[k] = new double[] { (double) sx / n, (double) sy / n };
    }
    return c;
  }
  //..............................
  private int anzahl(int[] f) {
    int n = 0;
    for (double[] k : kugeln(f)) if (k != null) n++;
    return n;
  }
  //..............................
  private Object feld(Object o, Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }
  //..............................
  /** Twice the kinetic energy of the scene the canvas draws, all balls of the same mass. */
  private double energie() throws Exception {
    Object ks = feld(canvas, MyCanvas.class, "ks");
    double e = 0;
    for (Kugel k : (Kugel[]) feld(ks, KugelSet.class, "kugel")) e += k.getV().lquadrat();
    return e;
  }
  //..............................
  private Vector<?> commands() throws Exception {
    Method m = Displayable.class.getDeclaredMethod("getCommands");
    m.setAccessible(true);
    return (Vector<?>) m.invoke(canvas);
  }

  //..............................
  @Test
  public void startShowsThreeMovingBalls() throws Exception {
    assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    int[] f = frame();
    double[][] a = kugeln(f), b = kugeln(frame());
    assertEquals(3, anzahl(f));
    for (int k = 0; k < 3; k++)
      assertTrue("ball " + k + " stands still", a[k][0] != b[k][0] || a[k][1] != b[k][1]);
  }
  //..............................
  @Test
  public void moreAndFewerBallsStayFromOneToNine() throws Exception {
    press(Canvas.KEY_NUM6);
    assertEquals(4, anzahl(frame()));
    // Seven more from 4 would give 11: the count stops at 9.
    for (int i = 0; i < 7; i++) press(canvas.getKeyCode(Canvas.RIGHT));
    assertEquals(9, anzahl(frame()));
    press(Canvas.KEY_NUM4);
    assertEquals(8, anzahl(frame()));
    // Nine fewer from 8 would go below one: the count stops at 1.
    for (int i = 0; i < 9; i++) press(canvas.getKeyCode(Canvas.LEFT));
    assertEquals(1, anzahl(frame()));
  }
  //..............................
  @Test
  public void fasterAndSlowerScaleTheSpeed() throws Exception {
    double e0 = energie();
    press(Canvas.KEY_NUM2);
    frame();
    // Speed times 1.2 makes the squared speeds 1.44 times as large.
    assertEquals(1.2 * 1.2, energie() / e0, 1e-6);
    press(canvas.getKeyCode(Canvas.DOWN));
    frame();
    assertEquals(1.2 * 1.2 * 0.8 * 0.8, energie() / e0, 1e-6);
    // A scene restarted with one more ball keeps the new speed: 96 for every ball.
    press(Canvas.KEY_NUM6);
    frame();
    assertEquals(4 * 96 * 96, energie(), 1e-6);
    // Keys pressed while the timer computes frames leave the frames going at the speed set.
    for (long ende = System.currentTimeMillis() + 1000; System.currentTimeMillis() < ende;)
      canvas.keyPressed(speed() < 96 ? Canvas.KEY_NUM2 : Canvas.KEY_NUM8);
    frame();
    // The tolerance is relative, as the energy's size depends on how many presses came through.
    assertEquals(4 * speed() * speed(), energie(), 1e-6 * energie());
  }
  //..............................
  private double speed() throws Exception {
    return (Double) feld(canvas, MyCanvas.class, "speed");
  }
  //..............................
  @Test
  public void fullScreenGrowsTheFieldAndNormalScreenRestarts() throws Exception {
    int hoehe = canvas.getHeight();
    midlet.commandAction(midlet.fullScreenCommand, canvas);
    assertTrue(canvas.getHeight() > hoehe);
    assertTrue(commands().contains(midlet.normalScreenCommand)
        && !commands().contains(midlet.fullScreenCommand));
    int[] f = frame();
    assertEquals(breite * canvas.getHeight(), f.length);
    // The first and last pixels show the field, so it fills the screen from corner to corner.
    assertEquals(FELD, f[0] & 0xffffff);
    assertEquals(FELD, f[f.length - 1] & 0xffffff);
    assertEquals(3, anzahl(f));

    frames.clear();
    midlet.commandAction(midlet.normalScreenCommand, canvas);
    assertEquals(hoehe, canvas.getHeight());
    assertTrue(commands().contains(midlet.fullScreenCommand)
        && !commands().contains(midlet.normalScreenCommand));
    // The first frames of the restarted scene show every ball near its start on the grid.
    boolean neu = false;
    // Up to ten frames are read, since the first ones may still show the old scene.
    for (int n = 0; n < 10 && !neu; n++) {
      int[] g = frames.poll(2, TimeUnit.SECONDS);
      int oben = 0;
      while (oben * breite < g.length && (g[oben * breite] & 0xffffff) != FELD) oben++;
      double[][] k = kugeln(g);
      neu = true;
      for (int i = 0; i < 3; i++)
        neu &= k[i] != null && Math.abs(k[i][0] - canvas.getWidth() / 6) < 8
            && Math.abs(k[i][1] - oben - (2 * i + 1) * hoehe / 6) < 8;
    }
    assertTrue("scene not restarted", neu);
  }
  //..............................
  @Test
  public void aboutAndHelpShowTheirAlerts() throws Exception {
    midlet.commandAction(midlet.aboutCommand, canvas);
    Alert about = (Alert) shown(Alert.class, "About PingPong");
    assertTrue(about.getString().contains("without any friction"));
    assertEquals(16, about.getImage().getWidth());

    midlet.commandAction(midlet.helpCommand, canvas);
    Alert help = (Alert) shown(Alert.class, "Help PingPong");
    assertTrue(help.getString().startsWith("UP     or 2 = faster\n"));
    assertTrue(help.getString().contains("RIGHT or 6 = more"));
  }
  //..............................
  @Test
  public void exitDestroysTheMidletAndStopsTheFrames() throws Exception {
    midlet.commandAction(midlet.exitCommand, canvas);
    // After Exit the bridge no longer holds this midlet.
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    // GameCanvas keeps its back buffer private, so it is read by reflection.
    Image buffer = (Image) feld(canvas, GameCanvas.class, "offscreenBuffer");
    int w = buffer.getWidth(), h = buffer.getHeight();
    int[] a = new int[w * h], b = new int[w * h];
    // 200 ms lets a frame already under way finish. The copies 300 ms apart then span six ticks of
    // 50 ms.
    Thread.sleep(200);
    buffer.getRGB(a, 0, w, 0, 0, w, h);
    Thread.sleep(300);
    buffer.getRGB(b, 0, w, 0, 0, w, h);
    assertArrayEquals("a frame was drawn after Exit", a, b);
  }
}
