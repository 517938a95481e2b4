/*
 * Search screen with a text field and an exclusive choice between searching names only or names
 * and data. Back returns to the screen given to the constructor. Search rejects an empty value
 * with an error alert and otherwise shows only a notice that stays until dismissed, without
 * leaving the form.
 */
package app.secretary;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SearchForm extends Form implements CommandListener
{

	/**
	 * Accepts any text up to 50 characters.
	 */
	TextField searchValue = new TextField("Search Value", "", 50, TextField.ANY);
	ChoiceGroup searchMode;
	Displayable back;

	public SearchForm(Displayable old)
	{
		super("Search Entry");
		back = old;
		String[] options = new String[]
		{
			"Entry's Name only", "Entry's Name & Data"
		};
		searchMode = new ChoiceGroup("Search By", Choice.EXCLUSIVE, options, null);
		// Name-only search is selected by default.
		searchMode.setSelectedIndex(0, true);

		this.append(searchValue);
		this.append(searchMode);
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("Search", Command.OK, 1));
		this.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable disp)
	{
		if (command.getCommandType() == Command.BACK)
		{
			Display.getDisplay(MobileSecretary.instance).setCurrent(back);
		}
		else if (command.getCommandType() == Command.OK)
		{
			// An empty string is the only value rejected; spaces alone pass this check.
			if (searchValue.getString().equals(""))
			{
				Display.getDisplay(MobileSecretary.instance).setCurrent(new Alert("Error", "Please enter something to search !", null, AlertType.ERROR));
				return;
			}

			// search is not available in the free edition
			Alert ault = new Alert("Information", "This function is not allowed is this edition.", null, AlertType.INFO);
			// FOREVER keeps the notice up until the user dismisses it, after which the form
			// returns.
			ault.setTimeout(Alert.FOREVER);
			MobileSecretary.display.setCurrent(ault);
			return;
		}
	}
}
