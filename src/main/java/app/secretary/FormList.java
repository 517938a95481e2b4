/*
 * Lists every template with its icon and opens the entry creator for the chosen one. show reloads
 * the rows from MobileSecretary.templates each time, and a row's position is used as the template
 * index.
 */
package app.secretary;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class FormList extends List implements CommandListener 
{
   
    public FormList()
    {
        super("Select Form", List.IMPLICIT);
        this.setCommandListener(this);
        this.addCommand(new Command("Back", Command.BACK, 1));
        this.addCommand(new Command("Next", Command.OK,1));
    }
    
    public void show()
    {
        this.reload();
        Display.getDisplay(MobileSecretary.instance).setCurrent(this);
    }

    public void reload()
    {
        // Deletes from the end so indexes stay valid while clearing.
        for(int i = this.size(); i >0; i--)
            this.delete(i - 1);
        int count = MobileSecretary.templates.getTemplates().size();
        for(int i = 0; i < count; i++)
            try
            {
                // The icon is loaded from /icon/<template id>.png; if this throws, the stack trace
                // is printed and that row isn't appended.
                this.append(MobileSecretary.templates.getTemplate(i).name, Image.createImage("/icon/" + MobileSecretary.templates.getTemplate(i).id + ".png"));
            }
            catch(Exception e)
            {      
                e.printStackTrace();
            }
    }
    
    public void commandAction(Command c, Displayable a)
    {
        // SELECT_COMMAND arrives when an item is chosen in this implicit list; it and Next both
        // hand the selected template to the entry creator, and Back returns to the open folder.
        if (c == SELECT_COMMAND)
            MobileSecretary.entryCreator.show(MobileSecretary.templates.getTemplate(this.getSelectedIndex()));
        else
            if(c.getLabel().equals("Next"))
                MobileSecretary.entryCreator.show(MobileSecretary.templates.getTemplate(this.getSelectedIndex()));
                
                 
            else
                if(c.getLabel().equals("Back"))
                    
                   MobileSecretary.mainMenu.openFolder(MainMenu.folderIndex);
    }
    
}
