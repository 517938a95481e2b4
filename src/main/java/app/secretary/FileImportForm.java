/*
 * Imports entries from an encrypted file as a background job behind a progress screen. The
 * constructor shows the form and starts a thread. run opens the file URL, reads every byte into
 * memory, decrypts them with CipherHelper and the given password, and turns the result into XML
 * text. It then builds Entry objects with parseEntries and adds them to the shared store. The
 * cancelled flag, set from the UI thread, is only checked between stages, and on success Cancel is
 * swapped for OK, which opens the rebuilt main list.
 */
package app.secretary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import nanoxml.XMLElement;
import vellavik.CipherHelper;

public final class FileImportForm extends Form implements CommandListener, Runnable {

    /**
     * The gauge is indefinite (INDEFINITE with CONTINUOUS_RUNNING) because the import size is not
     * known; run changes only its label to show the current stage.
     */
    Gauge progressGauge = new Gauge("Importing...", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
    Displayable returnScreen;
    String filePath;
    String password;
    Command okCommand = new Command("OK", Command.OK, 1);
    Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    /**
     * Set by commandAction on the UI thread and polled by run at three checkpoints, so a cancel
     * pressed while reading or decrypting only takes effect at the next checkpoint.
     */
    boolean cancelled = false;

    public FileImportForm(Displayable returnScr, String path, String pass) {
        super("Import From File");
        this.returnScreen = returnScr;
        this.filePath = path;
        this.password = pass;

        setCommandListener(this);

        addCommand(this.cancelCommand);
        append(this.progressGauge);
        // The form is made current before the worker starts, so the stage labels run sets are
        // visible from the first one.
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);

        // The import runs on its own thread so file I/O and decryption don't block command
        // handling, which is what lets Cancel be received at all.
        new Thread(this).start();
    }

    public final void commandAction(Command c, Displayable d) {
        // Any CANCEL-type command only raises the flag; switching back to returnScreen happens
        // inside run at its next checkpoint.
        if (c.getCommandType() == Command.CANCEL) {
            this.cancelled = true;
        }
        // OK is added only after a successful import, and by then run has replaced
        // MobileSecretary.mainForm with a fresh root list that includes the imported entries.
        if (c.equals(this.okCommand)) {
            Display.getDisplay(MobileSecretary.instance).setCurrent(MobileSecretary.mainForm);
        }
    }

    public final void run() {
        String path = this.filePath;

        String urlStr = "file:///" + path;

        this.progressGauge.setLabel("Preparing..");

        FileConnection f = null;
        InputStream in = null;

        try {
            f = (FileConnection) Connector.open(urlStr);
            if (f.exists()) {
                in = f.openInputStream();
            } else {
                throw new IOException("no such file"); // the catch below tells the user
            }
            this.progressGauge.setLabel("Reading..");
            if (this.cancelled) {
                try {
                    in.close();
                    f.close();
                }
                catch (Exception e) {
                }
                Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
                return;
            }

            int numRead = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            // The whole file is read into memory in 512-byte chunks, and the loop ends when read
            // returns -1 at end of stream (or 0).
            while ((numRead = in.read(buf)) > 0) {
                baos.write(buf, 0, numRead);
            }
            byte[] content = baos.toByteArray();

            // Both resources are closed as soon as the bytes are in memory; the finally block
            // closes them again inside its own try/catch.
            in.close();
            f.close();

            this.progressGauge.setLabel("Decrypting..");
            if (this.cancelled) {
                try {
                    in.close();
                    f.close();
                }
                catch (Exception e) {
                }
                Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
                return;
            }

            // The decrypted bytes are UTF-8 text, as ExportForm writes it.
            StringBuffer xmlBuf = new StringBuffer();
            try {
                CipherHelper c = new CipherHelper(this.password);
                byte b[] = c.decrypt(content);

                xmlBuf.append(new String(b, "UTF-8"));
            }
            catch (Exception e) {
                // Any exception from creating the CipherHelper or from decrypt is reported as a
                // wrong password or invalid file. The alert stays until dismissed, and
                // returnScreen is shown afterwards.
                Alert a = new Alert("Error", "Unable to import the selected file \"" + path +
                                         "\", either password error or invalid file.\nPlease try again !", null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                Display.getDisplay(MobileSecretary.instance).setCurrent(a, this.returnScreen);
                return;
            }

            String xml = xmlBuf.toString();

            this.progressGauge.setLabel("Importing..");
            if (this.cancelled) {
                try {
                    in.close();
                    f.close();
                }
                catch (Exception e) {
                }
                Display.getDisplay(MobileSecretary.instance).setCurrent(this.returnScreen);
                return;
            }

            // Malformed input, or a non-numeric id, parent or image value, throws inside
            // parseEntries and reaches the outer catch with its generic message.
            Vector v = parseEntries(xml);
            // parseEntries always returns a Vector, so this branch is taken when its enumeration
            // yielded no elements.
            if (v == null || v.size() == 0) {
                Alert a = new Alert("Error", "File contain no data !", null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                Display.getDisplay(MobileSecretary.instance).setCurrent(a, this.returnScreen);
                return;
            }

            MobileSecretary.db.entries.setEntries(v);
            MobileSecretary.clipboardIndex = -1; // what was cut is gone with the old data
            // A new root list, with no parent and no return screen, replaces mainForm so the OK
            // command shows the store with the imported entries.
            MobileSecretary.mainForm = new EntryListForm(null, null);

            this.progressGauge.setLabel("Done");
            // Adding OK before removing Cancel keeps at least one command on the form throughout.
            this.addCommand(this.okCommand);
            this.removeCommand(this.cancelCommand);
            this.append("Data has been imported successfully ! Select OK to continue.");

        }
        catch (Exception e) {
            // Catches every other failure (opening, reading, parsing or storing) with a generic
            // message; the finally block still closes both resources.
            Alert a = new Alert("Error", "Unable to import the selected file \"" + path +
                                     "\", please try again !", null, AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            Display.getDisplay(MobileSecretary.instance).setCurrent(a, this.returnScreen);
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (f != null) {
                    f.close();
                }
            }
            catch (Exception e) {
            }
        }
    }

    // Each child element of the root describes one entry.
    private static Vector parseEntries(String xml) {
        // root parses the whole decrypted text. Every child element of root becomes one Entry,
        // built from that element's own children.
        XMLElement root = new XMLElement();
        root.parseString(xml);

        Vector entriesVector = new Vector();
        Enumeration e = root.enumerateChildren();
        while (e.hasMoreElements()) {
            XMLElement element = (XMLElement) e.nextElement();

            Entry entry = new Entry();

            Vector elementChildren = element.getChildren();

            // Children are matched by comparing the tag name with "id", "parent", "image", "name"
            // and "fields", and other names are ignored. The numeric ones run the content through
            // Integer.parseInt, so a non-numeric value throws NumberFormatException.
            for (int i = 0; i < elementChildren.size(); i++) {
                XMLElement child = (XMLElement) elementChildren.elementAt(i);

                if (child.getName().equals("id")) {
                    entry.setId(Integer.parseInt(child.getContent()));
                }
                else if (child.getName().equals("parent")) {
                    entry.setParentId(Integer.parseInt(child.getContent()));
                }
                else if (child.getName().equals("image")) {
                    // The image value becomes the entry type, which EntryListForm uses both for
                    // the folder test (type 0) and for the icon path /icon/<type>.png.
                    entry.setType(Integer.parseInt(child.getContent()));
                }
                else if (child.getName().equals("name")) {
                    entry.setName(child.getContent());
                }
                else if (child.getName().equals("fields")) {
                    // Folders (type 0) keep no fields. The test reads whatever type is set when
                    // fields is reached, so it depends on image appearing earlier in the same
                    // element.
                    if (entry.getType() == 0) {
                        continue;
                    }
                    Vector fNames = new Vector();
                    Vector fValues = new Vector();

                    Vector fieldChildren = child.getChildren();
                    // Each field element needs at least two sub-elements: the content of the first
                    // becomes the field name and that of the second its value. Fewer raise
                    // ArrayIndexOutOfBoundsException, which run catches.
                    for (int j = 0; j < fieldChildren.size(); j++) {
                        XMLElement field = (XMLElement) fieldChildren.elementAt(j);

                        Vector fieldValueTags = field.getChildren();
                        fNames.addElement(((XMLElement) fieldValueTags.elementAt(0)).getContent());
                        fValues.addElement(((XMLElement) fieldValueTags.elementAt(1)).getContent());
                    }
                    entry.setFieldNames(fNames);
                    entry.setFieldValues(fValues);
                }
            }
            entriesVector.addElement(entry);
        }
        return entriesVector;
    }
}
