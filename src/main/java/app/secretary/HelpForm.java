/*
 * Shows fixed help text explaining the commands on an entry screen: Edit, Delete, Mark Cut, Copy
 * As New and Show Path. Back switches MobileSecretary.display to the screen given at construction
 * and prints a line to standard output.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HelpForm extends Form implements CommandListener {

    Displayable returnScreen;

    public HelpForm(Displayable previous) {
        super("Help :: Entry");
        returnScreen = previous;
        // The text is one string built at construction, so any change to the entry commands has to
        // be mirrored here by hand.
        append("<<Function Description>>\n\n[Edit] - Edit current entry, add/" +
                    "remove fields or change entry's icon.\n\n[Delete] - Delete current " +
                    "entry permanently.\n\n[Mark Cut] - Mark this entry as \"Cut\", this " +
                    "will allow move this entry to other folder. Just browse to desire " +
                    "folder and select \"Paste Here\".\n\n[Copy As New] - This will " +
                    "duplicate current entry into the same folder.\n\n[Show Path] - " +
                    "Display current path from the ROOT. It is useful when viewing a " +
                    "multilevel entry.\n");
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }
    
    /** Deals basic action performed in this scree. It is located inside
        implementation of CommandListener
        @param c Command involved
        @param d Screen that owns this command
     */
    public final void commandAction(Command c, Displayable d) {
        // Only the BACK type is handled. The form adds no other command, so every command leads
        // back.
        if (c.getCommandType() == Command.BACK) {
            MobileSecretary.display.setCurrent(returnScreen);
            System.out.println("Hai");
        }
    }
}
