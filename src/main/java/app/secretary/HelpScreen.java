/*
 * Shows a fixed help text in a form with a single Back command, which returns to the screen given
 * to the constructor. The whole text is one string appended as a single item. Nothing in it
 * changes after construction, so the same instance can be shown again.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This form is used for showing brief help of the whole software on the usage of the operation
 * for various situations.<br>
 *
 */
public final class HelpScreen
	extends Form
	implements CommandListener
{
	
	/**
	 * The screen Back returns to; it is set once in the constructor.
	 */
	Displayable previous;
	
	/**
	 * Constructor with previous screen as parameter
	 * @param previous the previous screen which the user will return
	 */
	public HelpScreen(Displayable previous)
	{
		super("Help :: Main");
		
		this.previous = previous;
		
		// The sections are joined into one string, so line breaks come only from the embedded
		// newlines.
		String helpMessage = "<<Introduction>>\n\n"
			+ "This application can help you to keep your private data securely.\n"
			+ "\n<<Function Description>>\n\n"
			+ "[View] - Either view selected entry's detail or browse into current selected folder. " +
					"You can manipulate the selected entry when viewing it.\n\n" +
					"[Paste \"Entry/Folder Name\" Here] - This function will only appear after an entry has been \"Mark Cut\", " +
					"just select it to paste the entry into current folder.\n\n" +
					"[New Entry] - Create a new entry. Just follow the steps on the screen.\n\n" +
					"[Folder Options] - Create a new folder, rename or delete current selected folder.\n\n" +
					"[Form Options] - View default built-in form or manipulate custom form.\n\n" +
					"[Tools] - Search entries, modify master password and data import/export.\n";
		
		this.append( helpMessage );
		
		this.addCommand(new Command("Back", Command.BACK, 1));
		
		this.setCommandListener(this);

	}

	public void commandAction(Command command, Displayable displayable)
	{			
		// Only BACK-type commands act; the form never adds any other command.
		if( command.getCommandType() == Command.BACK ){
			MobileSecretary.display.setCurrent(this.previous);
			System.out.println("Hai");
		}
	}
		
}
