/*
 * Shows one form template read-only and offers actions on it by its position in
 * MobileSecretary.templates. openForm fills the screen from a Node through showForm and then
 * switches the display. commandAction later uses the stored node and the index given to the
 * constructor, so openForm must run before any command is used. Edit hands the entry to a new
 * AddFormScreen, Copy adds a duplicate node to the templates, and Back returns through
 * formListScreen.reloadAndReturn.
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
import javax.microedition.lcdui.StringItem;

public final class FormDetail extends Form implements CommandListener {
    Node form;
    Vector fields = new Vector();
    int index;

    public FormDetail(int index) {
        super("Form Detail");
        this.index = index;

        setCommandListener(this);
        // Positions 7 and up get Edit and Delete. Lower positions can only be copied, so their
        // Copy command takes priority 1.
        if (index >= 7) {
            addCommand(new Command("Edit", Command.SCREEN, 1));
            addCommand(new Command("Delete", Command.SCREEN, 2));
            addCommand(new Command("Copy as New Form", Command.SCREEN, 3));
        } else {
            addCommand(new Command("Copy as New Form", Command.SCREEN, 1));
        }
        addCommand(new Command("Back", Command.BACK, 1));
    }

    private void showForm(Node form) {
        this.form = form;
        StringItem title = new StringItem("Form Name", form.name);
        this.fields = form.children;
        // Deletes from the last item down so each index stays valid while the form shrinks,
        // leaving the form empty before it is refilled.
        for (int i = size(); i > 0; i--) {
            delete(i - 1);
        }
        try {
            // A missing or unreadable icon is printed and skipped, so the name and fields still
            // show.
            Image icon =
                Image.createImage("/icon/" + form.id + ".png");
            append(icon);
        } catch (Exception e) { e.printStackTrace(); }
        append(form.name + "\n");
        int count = 1;
        String node = null;
        Enumeration items = fields.elements();
        StringBuffer ss = new StringBuffer();
        // Builds one text block with one line per child: children ["Phone","Email"] give "<Field
        // 1> : Phone" and "<Field 2> : Email". Each child must be a String or the cast throws.
        while (items.hasMoreElements()) {
            node = (String) items.nextElement();
            ss.append("<Field " + count++ + ">" +" : "  + node + "\n");
        }
        append(ss.toString());
    }

    public final void openForm(Node form) {
        showForm(form);
        Display.getDisplay(MobileSecretary.instance).setCurrent(
                                                MobileSecretary.formDetail);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c.getLabel().equals("Back")) {
            MobileSecretary.formListScreen.reloadAndReturn();
        } else if (c.getLabel().equals("Edit")) {
            MobileSecretary.addFormScreen = new AddFormScreen();
            MobileSecretary.addFormScreen.loadForm(
            MobileSecretary.templates.getTemplate(index), index);
            AddFormScreen.showHome();
        } else if (c.getLabel().equals("Delete")) {
            MobileSecretary.templates.removeTemplate(index);
            MobileSecretary.formListScreen.reloadAndReturn();
        } else if (c.getLabel().equals("Copy as New Form")) {
            // The copy keeps the id and gets new String copies of the name and of each field
            // label, so it shares no strings with the source node. It relies on form having been
            // set by openForm.
            Node f = new Node();
            f.name = new String(form.name) + " (copy)";
            f.id = form.id;
            for (int i = 0; i < form.children.size(); i++)
                f.children.addElement(new String((String)form.children.elementAt(i)));
            MobileSecretary.templates.addTemplate(f);
            // A fresh list screen is built and reloaded so the new template appears in it before
            // the alert hands over to it.
            MobileSecretary.formListScreen = new FormListScreen();
            MobileSecretary.formListScreen.reloadEntries();
            Alert cpy = new Alert("Information",
                        "Form \"" + form.name + "\" has been copied as new form !",
                        null, AlertType.CONFIRMATION);
            Display.getDisplay(MobileSecretary.instance).setCurrent(cpy,
                    MobileSecretary.formListScreen);
        }
    }
}
