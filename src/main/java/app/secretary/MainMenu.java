/*
 * Shows the entries of one folder as an implicit list and routes menu commands to the other
 * screens held by MobileSecretary. loadFolder records the current folder in static fields,
 * collects the entries whose parent id matches it into folderEntries, and rebuilds the rows in
 * that order, so a selected row index maps directly into folderEntries. Folder 0 is the top level:
 * there the exit command quits after confirmation, while elsewhere it becomes Back and opens the
 * parent folder.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import vellavik.ConfirmDialog;
import vellavik.ResultListener;
import vellavik.BaseScreen;

public class MainMenu extends List implements CommandListener, ResultListener{
	Command newEntryCommand;
	Command exitCommand = new Command ("Exit", Command.EXIT, 1);

	private ConfirmDialog confirmDialog;	

	/**
	 * Static and rebuilt on every loadFolder call; commandAction indexes it with the list's
	 * selected row.
	 */
	public static Vector folderEntries;
	public static int folderIndex;
	
	public MainMenu(){	
		super("Mobile Secretary", Choice.IMPLICIT);
		newEntryCommand = new Command("New Entry", Command.SCREEN, 1);
		setCommandListener(this);
		addCommand(new Command("View",Command.OK, 1));
		addCommand(new Command("Arrangement",Command.SCREEN, 2));
		addCommand(new Command("Folder Options", Command.SCREEN, 3));
		addCommand(new Command("Form Options", Command.SCREEN, 4));
		addCommand(new Command("Setting", Command.SCREEN, 5));
		addCommand(new Command("About", Command.SCREEN, 6));
		addCommand(exitCommand);
	}

	public void openFolder (int index){
		loadFolder(index);
		Display.getDisplay(MobileSecretary.instance).setCurrent(this);
	}

	public void showHome(){
		loadFolder(0);
		Display.getDisplay(MobileSecretary.instance).setCurrent(this);
	}
	
	public void loadFolder (int index){
		folderIndex = index;
		folderEntries = new Vector();	
		// New Entry is offered only while the database holds at most two entries in total.
		if (MobileSecretary.db.entries.count() > 2) removeCommand(newEntryCommand);
		else addCommand(newEntryCommand);
		if (folderIndex != 0) {
			setTitle(MobileSecretary.db.entries.findById(index).getName());
			removeCommand(exitCommand);
			// commandAction matches this command by its EXIT type rather than its label, so both
			// Back and Exit reach the same branch.
			exitCommand = new Command("Back", Command.EXIT, 1);
			addCommand(exitCommand);
		} else {
			setTitle("Mobile Secretary");		
			removeCommand(exitCommand);
			exitCommand = new Command("Exit", Command.EXIT, 1);
			addCommand(exitCommand);
		}

		// Deletes from the last row to the first, so each delete(i - 1) index stays valid as the
		// list shrinks.
		for (int i = size(); i > 0 ; i --){
			delete(i - 1);
		}

		int entryCount = MobileSecretary.db.entries.count();
		for (int i = 0; i < entryCount; i++){
			Entry child = MobileSecretary.db.entries.getEntry(i);
			if (child.getParentId() == folderIndex) folderEntries.addElement(child);
		}

		if (folderEntries != null){
			for (Enumeration e = folderEntries.elements(); e.hasMoreElements();){
				Entry entry = (Entry) e.nextElement();
				try{
					append(entry.getName(),
							Image.createImage("/icon/" + entry.getType() + ".png"));
				} catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}

	public void commandAction(Command command, Displayable displayable){
		if (command.getLabel().equals("View")){
			if (getSelectedIndex() == -1){
				MobileSecretary.showInfo("No entry selected !");
				return;
			}

			Entry f = (Entry) folderEntries.elementAt(getSelectedIndex());
			// Type 0 marks a folder, which is opened with its id as the new folder index; any
			// other type goes to the entry editor.
			if (f.getType() == 0)
				MobileSecretary.mainMenu.openFolder(f.getId());
			else
				MobileSecretary.entryEditor.load(f);
		} else if (command.getLabel().equals("New Entry")){
			MobileSecretary.formList.show();
		} else if (command.getLabel().equals("Arrangement")){
			MobileSecretary.folderMenu.showActions(1, getSelectedIndex());
		} else if (command.getLabel().equals("Folder Options")){
			MobileSecretary.folderMenu.showActions(2, getSelectedIndex());
		} else if (command.getLabel().equals("Form Options")){
			MobileSecretary.formListScreen.reloadAndReturn();
		} else if (command.getLabel().equals("Setting")){
			MobileSecretary.settingsScreen.refresh();
		} else if (command.getLabel().equals("About")){		
			MobileSecretary.showInfo("Mobile Secretary 2.0 http://www.sample-software.example, (c) Sample Software Ltd");
		} else if (command.getCommandType() == Command.EXIT) {
			// Back from a subfolder opens its parent folder; at the top level, quitting waits for
			// the dialog's answer in onResult.
			if (folderIndex != 0){
				MobileSecretary.mainMenu.openFolder(MobileSecretary.db.entries.findById(folderIndex).getParentId());
			}
			else{
				confirmDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.instance), "Quit Mobile Secretary ?");
				confirmDialog.setListener(this);
				confirmDialog.show();
			}
		}
	}

	public void onResult(BaseScreen screen, int result) {
		// Only result 0 from this dialog ends the application; any other result does nothing here.
		if (screen == confirmDialog && result == 0){
			MobileSecretary.quit();
		}
	}
}
