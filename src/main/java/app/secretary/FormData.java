package app.secretary;

import java.util.Vector;

/**
 * Plain holder for a form template. FormDetailScreen casts each element of fields to String.
 */
public final class FormData {

    public String name;
    public int icon;
    public Vector fields = new Vector();

}
