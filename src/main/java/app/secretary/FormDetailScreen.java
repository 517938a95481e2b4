/*
 * Read-only view of a form template: showForm fills it from a Node and makes it current. Its
 * commands lead back to the form list, to editing in AddFormScreen, or to removing the template.
 * Which commands appear depends on the template's index. commandAction picks its branch by
 * comparing command labels, so those labels must match the constructor's strings exactly.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

/**
 * Shows one form template. index is its position in MobileSecretary.templates.
 */
public final class FormDetailScreen extends Form implements CommandListener {

    StringItem nameItem;
    Vector fields = new Vector();
    int index;

    public FormDetailScreen(int index) {
        super("Form Detail");
        this.index = index;
        setCommandListener(this);
        // only forms from index 7 on can be edited or deleted
        if (index >= 7) {
            addCommand(new Command("Edit", Command.SCREEN, 1));
            addCommand(new Command("Delete", Command.SCREEN, 2));
            addCommand(new Command("Copy as New Form", Command.SCREEN, 3));
        }
        else
            addCommand(new Command("Copy as New Form", Command.SCREEN, 1));
        addCommand(new Command("Back", Command.BACK, 1));
    }

    /**
     * Rebuilds the whole form each time, so calling it again for another node replaces the earlier
     * content.
     */
    private void showFormData(Node data) {
        nameItem = new StringItem("Form Name", data.name);
        fields = data.children;
        int len = size();
        // Items are deleted from the last index down so the indices still to be deleted stay
        // valid.
        for (int i = len; i > 0; i--)
            delete(i - 1);
        append(nameItem);
        append("\n");
        try {
            // The icon image comes from /icon/<node id>.png; if it cannot be loaded, the error is
            // printed and the rest of the form is still built.
            append(new ImageItem("Form Icon", Image.createImage("/icon/" + data.id + ".png"), ImageItem.LAYOUT_DEFAULT, "Form Icon"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        append("\n");
        Enumeration e = fields.elements();
        int c = 1;
        while (e.hasMoreElements()) {
            // Each child must be a String; they are labelled <Field 1>, <Field 2> and so on in
            // vector order.
            String ee = (String)e.nextElement();
            append(new StringItem("<Field " + (c++) + ">", ee));
        }
    }

    public final void showForm(Node data) {
        showFormData(data);
        // This screen is made current, showing the data.
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd.getLabel().equals("Back")) {
            MobileSecretary.formListScreen.reloadAndReturn();
            return;
        }
        if (cmd.getLabel().equals("Edit")) {
            // Each edit creates a new AddFormScreen. IconSelectorScreen later reaches it through
            // MobileSecretary.addFormScreen.
            MobileSecretary.addFormScreen = new AddFormScreen();
            MobileSecretary.addFormScreen.loadForm(MobileSecretary.templates.getTemplate(index), index);
            AddFormScreen.showHome();
            return;
        }
        if (cmd.getLabel().equals("Delete")) {
            // Removal happens before reloadAndReturn, so the list is rebuilt after the change.
            MobileSecretary.templates.removeTemplate(index);
            MobileSecretary.formListScreen.reloadAndReturn();
            return;
        }
        if (cmd.getLabel().equals("Copy as New Form")) {
            Alert alert;
            alert = new Alert("Information", "This function is not allowed is this edition.", null, AlertType.INFO);
            // Alert.FOREVER keeps the notice up until the user dismisses it.
            alert.setTimeout(Alert.FOREVER);
            MobileSecretary.display.setCurrent(alert);
            return;
        }
    }
}
