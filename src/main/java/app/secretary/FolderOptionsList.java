/*
 * Offers folder actions in a list: create a folder, and for a selected folder also rename, delete
 * or mark cut. Create and rename hand off to EnterDataScreen with modes 0 and 1. Delete asks
 * through a ConfirmDialog and then removes the folder tree from MobileSecretary.db.entries. It then
 * refreshes the previous screen, which it casts to EntryListForm.
 */
package app.secretary;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import vellavik.ConfirmDialog;
import vellavik.BaseScreen;
import vellavik.ResultListener;

/**
 * Display folder options list. Allows user to create new folder, rename, delete, mark
 * cut the current selected folder. Note that this function only works for folder, not entries. 
 *
 */
public final class FolderOptionsList
	extends List
	implements CommandListener, ResultListener
{
	Displayable previous;
	/**
	 * The selected entry; it may be null, and then the list offers only Create New Folder.
	 */
	Entry folder;
	
	private ConfirmDialog confirmDialog;
	
	public FolderOptionsList(Entry parent, Entry selected, Displayable previous)
	{
		super("", List.IMPLICIT);
		
		this.folder = selected;
		this.previous = previous;
		
		this.setCommandListener(this);
		
		this.addCommand(new Command("Select", Command.OK, 1));
		this.addCommand(new Command("Cancel", Command.BACK, 1));
		
		this.setTitle("Folder Options");
		
		this.append("Create New Folder", null);
		
		// Only type 0 entries get the extra rows, so rows 1 to 3 exist only when a folder is
		// selected.
		if( selected != null ){
			// type 0 marks a folder
			if( selected.getType() == 0 ){
				String fName = selected.getName();
				
				// Names longer than six characters are shortened, so "Personal" shows as
				// "Person...".
				if( fName.length() > 6 )
					fName = fName.substring(0, 6) + "...";
								
				this.append("Rename \"" + fName + "\"", null);
				this.append("Delete \"" + fName + "\"", null);
				this.append("Mark Cut \"" + fName + "\"", null);
			}
		}
	}
	
	public void commandAction(Command command, Displayable displayable)
	{
		int currentItem = this.getSelectedIndex();
		
		if( command.getCommandType() == Command.OK || command == List.SELECT_COMMAND ){
			
			// Row positions map directly to the actions listed in the constructor.
			switch( currentItem ){
				// Create New Folder
				case 0 :
					MobileSecretary.display.setCurrent( new EnterDataScreen(folder, this.previous, 0) );
					break;
				// Rename Folder
				case 1 :
					MobileSecretary.display.setCurrent( new EnterDataScreen(folder, this.previous, 1) );
					break;
				// Delete Folder
				case 2 :
					this.confirmDialog = new ConfirmDialog(Display.getDisplay(MobileSecretary.instance), "You are going to delete folder \"" + folder.getName() + "\", which will also delete all entries and sub folders inside permanently. Are you sure ?");
					this.confirmDialog.setListener(this);
					this.confirmDialog.show();
					break;
				// Mark Cut Folder
				case 3 :
					MobileSecretary.cut(folder, this.previous);
					break;
				default :
			}
		}
		else if( command.getCommandType() == Command.BACK ){
			Display.getDisplay(MobileSecretary.instance).setCurrent(this.previous);
		}
		
	}
	
	public void onResult(final BaseScreen aDialogResult, final int aSelectedIndex){
		if(aDialogResult == this.confirmDialog){
			if( aSelectedIndex == 0 ){
				// The name is copied before deletion so the message can still show it afterwards.
				String fName = new String(folder.getName());
				
				deleteFolderTree( this.folder );
				// A cut entry that went with the folder leaves nothing to paste.
				if( MobileSecretary.db.entries.findById(MobileSecretary.clipboardIndex) == null )
					MobileSecretary.clipboardIndex = -1;
				((EntryListForm)this.previous).refreshEntries();
				MobileSecretary.showMessage("Information", "Folder \"" + fName + "\" has been deleted !", this.previous);
			}
		}
	}

	/**
	 * Recursively delete folder tree
	 * @param folder The folder to be deleted
	 */
	private void deleteFolderTree(Entry folder){
		
		//
		// List its children
		//
		Vector all = this.listChildren( folder.getId() );

		// A folder without children is removed at once.
		if( all.size() == 0 ){
			MobileSecretary.db.entries.remove(folder);
			return;
		}
		
		Enumeration allEnums = all.elements();

		// The loop walks a separate Vector built by listChildren, so removals from the tree do not
		// disturb it; subfolders recurse, other entries are removed directly.
		while(allEnums.hasMoreElements()){
			
			Entry current = (Entry)allEnums.nextElement();
			
			if( current.getType() == 0 ){
				deleteFolderTree(current);
			}
			else {
				MobileSecretary.db.entries.remove(current);
			}
		}
		
		// Remove folder itself after delete all its children
		MobileSecretary.db.entries.remove(folder);

	}
	
	/**
	 * List all the entries under the specified folder
	 * @param folderID The ID of folder
	 * @return The vector containing all the entries under the current folder
	 */
	private static Vector listChildren(final int folderID){
		
		Vector childEntries = new Vector();
		// Every entry in the tree is scanned and matched by parent id, so each call costs one pass
		// over all entries.
		Vector allEntries = MobileSecretary.db.entries.getEntries();
		Enumeration allEnums = allEntries.elements();
		
		while( allEnums.hasMoreElements() ){
			Entry current = (Entry) allEnums.nextElement();
			
			if( current.getParentId() == folderID ){
				childEntries.addElement(current);
			}
		}
		
		return childEntries;
	}

}
