package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Icon choice for AddFormScreen, using the same 1 to 20 image loop as IconPickerScreen.
 */
public final class IconSelectorScreen extends List implements CommandListener {

    public IconSelectorScreen() {
        super("Select Icon", List.IMPLICIT);
        try {
            int count = 1;
            do {
                if (count > 20)
                    break;
                append("Icon " + count, Image.createImage("/icon/" + count + ".png"));
                count++;
            } while (true);
        }
        catch (Exception exception) {
        }
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("OK", Command.OK, 1));
    }

    public static void returnToPrevious() {
        // Shows MobileSecretary.iconPicker whatever screen came before.
        Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.iconPicker);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == List.SELECT_COMMAND || cmd.getCommandType() == Command.OK) {
            // List position 0 is icon 1. The choice is kept in the static AddFormScreen.iconId.
            AddFormScreen.iconId = getSelectedIndex() + 1;
            // MobileSecretary.addFormScreen must already be set, as the Edit command in
            // FormDetailScreen does.
            MobileSecretary.addFormScreen.refreshForm();
            AddFormScreen.showHome();
            return;
        }
        else if (cmd.getCommandType() == Command.BACK) {
            AddFormScreen.showHome();
            return;
        }
    }

}
