package vellavik;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public abstract class ScreenController {
	protected Displayable previous;
	protected Display display;
	protected ResultListener listener;

	protected ScreenController(Display display) {
		this.display = display;
	}

	public void finish(int result) {
		if (display.getCurrent() != getScreen()) return;
		if (previous != null)
			display.setCurrent(previous);
		else
			display.setCurrent(new Form(""));
		if (listener != null)
			listener.onResult(this, result);
	}
	
	public void show(){
		Displayable pre = display.getCurrent();
		Displayable x = getScreen();
		if (pre != x) {
			previous = pre;
			display.setCurrent(x);
		}
	}
	
	protected abstract Displayable getScreen();

	public void setListener(ResultListener l) {
		listener = l;
	}
}
