/*
 * Base for modal screens that remember what was showing before them and report a numeric result to
 * a listener when closed. show records the current displayable and switches to the subclass's
 * screen; finish switches back and then calls the listener.
 */
package vellavik;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public abstract class BaseScreen
{
  protected Display display;
  protected Displayable previous;
  protected ResultListener listener;

  protected BaseScreen(Display display)
  {
    this.display = display;
  }

  protected abstract Displayable getScreen();

  public final void setListener(ResultListener listener)
  {
    this.listener = listener;
  }

  public final void finish(int result)
  {
    Displayable current;
    // Does nothing unless this screen is still current, so a repeated finish, or one after
    // navigating elsewhere, neither changes the display nor notifies the listener.
    if ((current = this.display.getCurrent()) != getScreen())
      return;
    if (this.previous != null)
      this.display.setCurrent(this.previous);
    else {
      this.display.setCurrent(new Form(""));
    }
    // The listener runs after the display is restored, so any screen it shows replaces the
    // restored one.
    if (this.listener != null)
      this.listener.onResult(this, result);
  }

  public final void show()
  {
    Displayable current = this.display.getCurrent();
    Displayable screen = getScreen();
    if (current != screen) {
      this.previous = current;
      this.display.setCurrent(screen);
    }
  }
}
