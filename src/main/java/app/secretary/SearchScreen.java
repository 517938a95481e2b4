/*
 * Form that collects a search value and whether to match names only or names and data. Back
 * returns to the given previous screen.
 */
package app.secretary;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SearchScreen extends Form implements CommandListener {

    TextField searchField = new TextField("Search Value", "" , 50, TextField.ANY);
    ChoiceGroup searchBy;
    Displayable previous;

    public SearchScreen(Displayable previous) {
        super("Search Entry");
        this.previous = previous;
        searchBy = new ChoiceGroup("Search By", ChoiceGroup.EXCLUSIVE, new String[]{"Entry's Name only", "Entry's Name & Data"}, null);
        // The first option, name only, starts selected.
        searchBy.setSelectedIndex(0, true);
        append(searchField);
        append(searchBy);
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("Search", Command.OK, 1));
        // BACK and OK are told apart by command type, not by label.
        setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd.getCommandType() == Command.BACK) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(previous);
            return;
        }
        if (cmd.getCommandType() == Command.OK) {
            // Search only shows this notice with no timeout; neither the text field nor the chosen
            // option is read.
            Alert alert = new Alert("Information", "This function is not allowed is this edition.", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            MobileSecretary.display.setCurrent(alert);
            return;
        }
    }


}
