/*
 * Lists twenty icons; choosing one stores it as the entry's type, refreshes the list screen behind
 * the detail screen, saves the store and shows the entry's details again.
 */
package app.secretary;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class IconChooser extends List implements CommandListener
{

	Displayable back;
	Entry entry;

	public IconChooser(Entry entry, Displayable screen)
	{
		super("Select Icon", Choice.IMPLICIT);
		this.entry = entry;
		back = screen;
		try
		{
			// If an image fails to load the loop stops there, leaving only the icons appended so
			// far.
			for (int i = 1; i <= 20; i++)
			{
				this.append("Icon " + i, Image.createImage("/icon/" + i + ".png"));
			}
		}
		catch (Exception ex)
		{
		}

		this.setCommandListener(this);
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("OK", Command.OK, 1));
	}

	public void commandAction(Command command, Displayable disp)
	{
		if (command == SELECT_COMMAND || command.getCommandType() == Command.OK)
		{
			// List index 0 maps to type 1, matching /icon/1.png; type 0 is kept for folders.
			entry.setType(this.getSelectedIndex() + 1); //assign to value 1,2,3
			// This cast chain expects back to be an EditEntryScreen whose parentScreen is an
			// EntryDetailForm whose previous screen is an EntryListForm.
			Displayable screen = ((EntryDetailForm) ((EditEntryScreen) back).parentScreen).previous;
			((EntryListForm) screen).refreshEntries();
			MobileSecretary.db.save();
			MobileSecretary.showMessage("Information", "Icon changed and applied !", new EntryDetailForm(entry, screen, false));
		}
		else if (command.getCommandType() == Command.BACK)
		{
			MobileSecretary.display.setCurrent(back);
		}
	}
}
