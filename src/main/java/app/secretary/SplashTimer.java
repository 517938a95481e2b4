/*
 * A thread that starts itself on construction, waits 350 milliseconds, then shows the shared alert
 * screen.
 */
package app.secretary;

import javax.microedition.lcdui.Display;

/** SplashTimer */
public class SplashTimer extends java.lang.Thread {
  public SplashTimer() {
    start();
  }

  public void run() {
    try {
      // An interruption is ignored, and the alert is still shown.
      Thread.sleep(350);
    }
    catch (Exception e) {
    }
    Display display = Display.getDisplay(MobileSecretary.instance);
    display.setCurrent(MobileSecretary.alert);
  }

}
