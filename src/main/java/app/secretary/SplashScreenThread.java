/*
 * Thread that starts itself when constructed and shows MobileSecretary.alert after a 350 ms pause;
 * an interrupted sleep only shortens the wait.
 */
package app.secretary;

import javax.microedition.lcdui.Display;

public final class SplashScreenThread extends Thread {

    public SplashScreenThread() {
        this.start();
    }

    public final void run() {
        try {
            Thread.sleep(350L);
        }
        catch (Exception exception) {
        }
        Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.alert);
    }
}
