/*
 * Yes/No dialog on a plain Form with the message as its text; Yes finishes with result 0 and No
 * with result 1, and BaseScreen passes that result to the listener after restoring the previous
 * screen.
 */
package vellavik;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ConfirmDialog extends BaseScreen
  implements CommandListener
{
  protected Form form;
  protected Command yesCommand;
  protected Command noCommand;

  public ConfirmDialog(Display display, String message)
  {
    this(display, message, null, null, null);
  }

  /**
   * Only the public constructor calls this, passing null for title and both labels, so the form
   * has no title and the labels become Yes and No.
   */
  private ConfirmDialog(Display display, String message, String title, String yesLabel, String noLabel)
  {
    super(display);
    if (yesLabel == null)
      yesLabel = "Yes";
    if (noLabel == null)
      noLabel = "No";
    if (message == null)
      message = "";
    this.yesCommand = new Command(yesLabel, Command.OK, 1);
    this.noCommand = new Command(noLabel, Command.CANCEL, 1);
    this.form = new Form(title);
    this.form.setCommandListener(this);
    this.form.addCommand(this.yesCommand);
    this.form.addCommand(this.noCommand);
    this.form.append(message);
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    // Commands are matched by identity against the two created in the constructor; any other
    // command is ignored.
    if (command == this.yesCommand)
      finish(0);
    else if (command == this.noCommand)
      finish(1);
  }

  protected final Displayable getScreen()
  {
    return this.form;
  }
}
