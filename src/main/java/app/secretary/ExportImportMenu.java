/*
 * Offers a two-row list for exporting or importing entry data. Back returns to the screen passed
 * in. The highlighted row, not the command, picks the action, and export is refused with a message
 * while the entry tree is empty.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ExportImportMenu
extends List
implements CommandListener
{
	Displayable previous;
	
	public ExportImportMenu(Displayable previous)
	{
		super("Select Action", List.IMPLICIT);
		this.previous = previous;
		this.append("Export TO File", null);
		this.append("Import FROM File", null);
		this.addCommand(new Command("Back", Command.BACK, 1));
		this.addCommand(new Command("Select", Command.OK, 1));
		this.setCommandListener(this);
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		// The explicit Select command and the implicit list selection both reach the same switch
		// on the highlighted row: row 0 opens FileBrowser for export and row 1 opens
		// FileBrowserList for import.
		if( command.getLabel().equals("Select") || command == List.SELECT_COMMAND ){
			switch( this.getSelectedIndex() ){
				case 0 :
					if( MobileSecretary.db.entries.count() == 0 )
						MobileSecretary.showMessage("Message", "No entry to export !", this);
					else
						MobileSecretary.display.setCurrent(new FileBrowser(this));
					break;
				case 1 :
					MobileSecretary.display.setCurrent(new FileBrowserList(this));
					break;
				default :
			}
		}
		else if( command.getCommandType() == Command.BACK ){
			MobileSecretary.display.setCurrent(this.previous);
		}
	}
	
}
