package app.secretary;

import java.util.Vector;

/**
 * Plain holder for a form template.
 */
public final class FormData {

    public String name;
    public int icon;
    public Vector fields = new Vector();

}
