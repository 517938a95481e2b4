/*
 * End-to-end tests of the form options, the templates that new entries are built from. A built-in
 * form is copied, the copy is edited in the form screen, then used by New Entry and finally
 * deleted. Built-in forms offer only copying, saving refuses blank names, and adding a custom form
 * is refused. Each test starts from a wiped phone through Phone's helpers.
 */
package app.secretary;

import static app.secretary.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The form options. */
public class FormTest {

    @Test
    public void formIsCopiedEditedAndDeleted() {
        firstStart("12121212");
        press("Form Options");
        List forms = show(FormListScreen.class);
        // Seven built-in forms.
        assertEquals(7, forms.size());
        pick("Password");
        Form detail = show(FormDetail.class);
        assertTrue(text(detail).contains("<Field 1> : Name\n<Field 2> : Password\n"));
        press("Copy as New Form");
        forms = after("Form \"Password\" has been copied as new form !", FormListScreen.class);
        // The copy is appended after the seven built-ins, at index 7.
        assertEquals("Password (copy)", forms.getString(7));

        pick("Password (copy)");
        show(FormDetail.class);
        press("Edit");
        Form edit = show(AddFormScreen.class);
        // The first text field holds the form's name, and each field after it holds one field
        // label.
        assertEquals(Arrays.asList("Form Name", "Field 1", "Field 2", "Field 3", "Field 4", "Field 5"),
                fields(edit));
        type("PIN Codes");
        // Removing the last field and then adding one keeps the count at five, with the new last
        // field left blank.
        press("Remove Last Field");
        press("Add Field");
        press("Change Icon");
        show(IconPicker.class);
        pick("Icon 3");
        show(AddFormScreen.class);
        // Six values: the form name, then five field labels in order, the last one typed into the
        // field just added.
        type("PIN Codes", "Name", "Password", "Secret Answer", "Purpose", "Card");
        press("Save");
        after("Form \"PIN Codes\" has been updated !", FormListScreen.class);
        press("Back");
        show(EntryListForm.class);
        press("New Entry");
        show(FormChooser.class);
        pick("PIN Codes");
        // New Entry offers the edited form, showing its new field labels.
        assertEquals(Arrays.asList("Name", "Password", "Secret Answer", "Purpose", "Card"),
                fields(show(EntryEditForm.class)));

        press("Back");
        press("Back");
        press("Form Options");
        show(FormListScreen.class);
        pick("PIN Codes");
        show(FormDetail.class);
        press("Delete");
        // Delete returns to the list with the copy gone, leaving the seven built-ins.
        assertEquals(7, show(FormListScreen.class).size());
    }

    @Test
    public void builtInFormsCanOnlyBeCopied() {
        firstStart("12121212");
        press("Form Options");
        show(FormListScreen.class);
        pick("Bank Account");
        show(FormDetail.class);
        // Only copy and back are offered, with no edit or delete.
        assertEquals(Arrays.asList("Copy as New Form", "Back"), labels());
    }

    @Test
    public void formEditRefusesABlankNameOrField() {
        firstStart("12121212");
        copyForm("Visa");
        pick("Visa (copy)");
        show(FormDetail.class);
        press("Edit");
        show(AddFormScreen.class);
        // Only the form name is cleared, so the name check is the one that fires.
        type("");
        press("Save");
        assertEquals("Form name can not be blank !", alertText());
        press("OK");
        show(AddFormScreen.class);
        type("Cards");
        press("Add Field");
        // The added field is left blank, so the save is refused on the field rule.
        press("Save");
        assertEquals("Field name can not be blank !", alertText());
    }

    @Test
    public void addCustomIsRefusedInThisEdition() {
        firstStart("12121212");
        press("Form Options");
        show(FormListScreen.class);
        press("Add Custom");
        assertEquals("This function is not allowed is this edition.", alertText());
    }
}
