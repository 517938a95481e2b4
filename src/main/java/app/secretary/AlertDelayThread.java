/*
 * Shows the shared alert from a background thread after a short pause, starting itself on
 * construction.
 */
package app.secretary;

import javax.microedition.lcdui.Display;

public final class AlertDelayThread extends Thread
{

	public AlertDelayThread()
	{
		start();
	}

	public void run()
	{
		try
		{
			Thread.sleep(350);
		}
		catch(Exception ex) {}
		Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.alert);
	}
}
