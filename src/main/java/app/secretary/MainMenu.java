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
import vellavik.ScreenController;

public class MainMenu extends List implements CommandListener, ResultListener{
	Command newEntryCommand;
	Command exitCommand = new Command ("Exit", Command.EXIT, 1);

	private ConfirmDialog confirmDialog;	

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
		Display.getDisplay(MobileSecretary.app).setCurrent(MobileSecretary.mainMenu);
	}

	public void showHome(){
		loadFolder(0);
		Display.getDisplay(MobileSecretary.app).setCurrent(MobileSecretary.mainMenu);
	}
	
	public void loadFolder (int index){
		folderIndex = index;
		folderEntries = new Vector();	
		if (MobileSecretary.database.entryStore.getCount() > 2) removeCommand(newEntryCommand);
		else addCommand(newEntryCommand);
		if (folderIndex != 0) {
			setTitle(MobileSecretary.database.entryStore.findById(index).getName());
			removeCommand(exitCommand);
			exitCommand = new Command("Back", Command.EXIT, 1);
			addCommand(exitCommand);
		} else {
			setTitle("Mobile Secretary");		
			removeCommand(exitCommand);
			exitCommand = new Command("Exit", Command.EXIT, 1);
			addCommand(exitCommand);
		}

		for (int i = size(); i > 0 ; i --){
			delete(i - 1);
		}

		int entryCount = MobileSecretary.database.entryStore.getCount();
		for (int i = 0; i < entryCount; i++){
			FormEntry child = MobileSecretary.database.entryStore.getEntry(i);
			if (child.getEntryId() == folderIndex) folderEntries.addElement(child);
		}

		if (folderEntries != null){
			for (Enumeration e = folderEntries.elements(); e.hasMoreElements();){
				FormEntry entry = (FormEntry) e.nextElement();
				try{
					append(entry.getName(),
							Image.createImage("/icon/" + entry.getIcon() + ".png"));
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

			FormEntry f = (FormEntry) folderEntries.elementAt(getSelectedIndex());
			if (f.getIcon() == 0)
				MobileSecretary.mainMenu.openFolder(f.getIndex());
			else
				MobileSecretary.entryViewer.load(f);
		} else if (command.getLabel().equals("New Entry")){
			MobileSecretary.entryCreator.show();
		} else if (command.getLabel().equals("Arrangement")){
			MobileSecretary.arranger.showActions(1, getSelectedIndex());
		} else if (command.getLabel().equals("Folder Options")){
			MobileSecretary.arranger.showActions(2, getSelectedIndex());
		} else if (command.getLabel().equals("Form Options")){
			MobileSecretary.formListScreen.show();
		} else if (command.getLabel().equals("Setting")){
			MobileSecretary.app.settingsScreen.refresh();
		} else if (command.getLabel().equals("About")){		
			MobileSecretary.showInfo("Mobile Secretary 2.0 http://www.sample-software.example, (c) Sample Software Ltd");
		} else if (command.getCommandType() == Command.EXIT) {
			if (folderIndex != 0){
				MobileSecretary.mainMenu.openFolder(MobileSecretary.database.entryStore.findById(folderIndex).getEntryId());
			}
			else{
				confirmDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.app), "Quit Mobile Secretary ?");
				confirmDialog.setListener(this);
				confirmDialog.show();
			}
		}
	}

	public void onResult(ScreenController screen, int result) {
		if (screen == confirmDialog && result == 0){
			MobileSecretary.quit();
		}
	}
}
