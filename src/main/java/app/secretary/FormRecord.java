/*
 * Plain holder for a form's icon index, name and field list.
 */
package app.secretary;

import java.util.Vector;

/** FormRecord */
public class FormRecord {
  public int id; // icon index
  public String name;
  public Vector fields = new Vector();

  public FormRecord() {
  }
}
