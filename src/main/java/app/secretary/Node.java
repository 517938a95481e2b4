package app.secretary;

import java.util.Vector;

/**
 * Plain holder of an id, a name and a Vector of children.
 */
public final class Node
{

	public int id;
	public String name;
	public Vector children = new Vector();

	public Node()
	{
		super();
	}
}
