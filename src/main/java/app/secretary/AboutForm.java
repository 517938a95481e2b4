/*
 * Shows a fixed text block naming the application and its version. On Back it returns to the
 * screen passed to the constructor.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/** Displays basic information about this application */
public final class AboutForm extends Form implements CommandListener {

    /**
     * Set once in the constructor. Back always returns here, so the caller decides where this
     * screen leads.
     */
    Displayable returnScreen;

    public AboutForm(Displayable previous) {
        super("About");
        returnScreen = previous;
        append("Mobile Secretary\nVersion 3.5 \n" +
                       "(c) Sample Vendor\nhttp://www.vendor.example\n");
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }
    
    /** Deals basic action performed in this scree. It is located inside
        implementation of CommandListener
        @param c Command involved
        @param d Screen that owns this command
     */
    public final void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK)
            MobileSecretary.display.setCurrent(returnScreen);
    }
}
