/*
 * Lists numbered icons and writes the chosen number into AddFormScreen.iconId. It then refreshes
 * MobileSecretary.addFormScreen and returns through AddFormScreen.showHome.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class IconPicker extends List implements CommandListener {

    public IconPicker() {
        super("Select Icon", List.IMPLICIT);
        try {
            // Loads /icon/1.png through /icon/20.png. The first image that fails ends the loop, so
            // the list holds only the icons before it.
            for (int count = 1; count <= 20; count++) {
                append("Icon " + count, Image.createImage("/icon/" + count + ".png"));

            }
        } catch (Exception e) {
        }
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));
        addCommand(new Command("OK", Command.OK, 1));
    }

    public static void showMainScreen(){
        Display.getDisplay(MobileSecretary.instance).setCurrent(
                                                            MobileSecretary.iconPicker);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            // List positions start at 0 and file numbers at 1, so selecting "Icon 3" at position 2
            // stores 3. With nothing selected the stored value is 0.
            AddFormScreen.iconId = getSelectedIndex() + 1;
            MobileSecretary.addFormScreen.refreshForm();
            AddFormScreen.showHome();
        } else if (c.getCommandType() == Command.OK) {
            AddFormScreen.iconId = getSelectedIndex() + 1;
            MobileSecretary.addFormScreen.refreshForm();
            AddFormScreen.showHome();
        } else if (c.getCommandType() == Command.BACK) {
            AddFormScreen.showHome();
        }
    }
}
