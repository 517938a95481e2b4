/*
 * Lists every form template with its icon and, on Next or on selecting an item, opens an
 * EntryEditForm for the chosen template index under parentEntry. Back returns to the screen given
 * to the constructor.
 */
package app.secretary;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class FormChooser extends List implements CommandListener
{

	Entry parentEntry;
	Displayable back;

	public FormChooser(Entry parentEntry, Displayable screen)
	{
		super("Select Form", Choice.IMPLICIT);
		this.parentEntry = parentEntry;
		back = screen;
		this.setCommandListener(this);
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("Next", Command.OK, 1));
		int size = MobileSecretary.templates.getTemplates().size();
		for (int i = 0; i < size; i++)
		{
			try
			{
				// The icon comes from /icon/<template id>.png; if loading it throws, that template
				// is not appended, so list indexes then no longer match template indexes.
				this.append(MobileSecretary.templates.getTemplate(i).name, Image.createImage("/icon/" + MobileSecretary.templates.getTemplate(i).id + ".png"));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
 			}
		}
	}

	public void commandAction(Command command, Displayable disp)
	{
		// Commands are matched by label because they are not kept in fields; SELECT_COMMAND covers
		// choosing an item directly in the implicit list.
		if (command == SELECT_COMMAND || command.getLabel().equals("Next"))
		{
			Display.getDisplay(MobileSecretary.instance).setCurrent(new EntryEditForm(parentEntry, this, this.getSelectedIndex()));
		}
		else if (command.getLabel().equals("Back"))
		{
			Display.getDisplay(MobileSecretary.instance).setCurrent(back);
		}
	}
}
