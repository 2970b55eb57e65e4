/*
 * Entry point of the MIDlet. startApp builds the animation canvas, gives it a reference back to
 * this MIDlet, attaches the commands and shows it. commandAction handles exit, the full-screen
 * toggle and the About and Help alerts. destroyApp only sets doend, which the canvas checks on its
 * next tick before it stops its timer task.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class PingPong extends MIDlet implements CommandListener {
  Command exitCommand = new Command("Exit",Command.BACK,1);
  Command okCommand = new Command("OK", Command.OK, 1);
  Command fullScreenCommand = new Command("FullScreen", Command.SCREEN, 20);
  Command normalScreenCommand = new Command("NormalScreen", Command.SCREEN, 20);
  Command aboutCommand = new Command("About", Command.HELP, 20);
  Command helpCommand = new Command("Help", Command.HELP, 20);
  private Display display;
  private MyCanvas canvas;
  public boolean doend=false;
  private boolean fullscreen=false;

  public void startApp() {
    display = Display.getDisplay(this);

    // ...... canvas .......................
    canvas = new MyCanvas(false);
    canvas.setMidlet(this);   
    canvas.addCommand(exitCommand);
    canvas.addCommand(aboutCommand);
    canvas.addCommand(helpCommand);
    canvas.addCommand(fullScreenCommand);
    canvas.setCommandListener(this);
    display.setCurrent(canvas);
    
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    doend=true;
  }

  public void commandAction(Command c,Displayable s) {
   // c.getCommandType(): ...
   //                     Command.BACK
   //                     Command.OK
   //                     Command.CANCEL
   //                     Command.HELP
   //                     Command.ITEM
   //                     Command.EXIT
   //                     Command.SCREEN
    if(c.getCommandType() == Command.BACK) {
      // exitCommand is the only command of type BACK here. doend is set before notifyDestroyed, so
      // the canvas's next tick sees it and stops.
      destroyApp(false);
      notifyDestroyed();
    }
    if(c == fullScreenCommand || c==normalScreenCommand) {
      // Only the command for the other mode is offered, so the toggle and the command on the menu
      // stay in step.
      fullscreen = !fullscreen;
      canvas.setFullScreenMode(fullscreen);
      if (!fullscreen) {
        canvas.removeCommand(normalScreenCommand);
        canvas.addCommand(fullScreenCommand);
        // The scene is rebuilt for the smaller canvas when leaving full screen; entering it does
        // not restart.
        canvas.restart();
      } else {
        canvas.removeCommand(fullScreenCommand);
        canvas.addCommand(normalScreenCommand);
      }
    }
    if(c == aboutCommand) {
       About.showAbout(display);
    }
    if(c == helpCommand) {
       About.showHelp(display);
    }
  }
}
