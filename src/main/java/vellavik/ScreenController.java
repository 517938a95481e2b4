/*
 * Abstract BaseScreen subclass that only passes its Display to the superclass constructor.
 */
package vellavik;

import javax.microedition.lcdui.Display;

public abstract class ScreenController extends BaseScreen {

	protected ScreenController(Display display) {
		super(display);
	}
}
