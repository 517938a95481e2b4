/*
 * Stand-in for the XML element class of the XML library the app was built with, whose names were
 * shrunk. It keeps only the members the app calls and hands the work on to NanoXML 2.2.3
 * (net.n3.nanoxml).
 */
package nanoxml;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

public class b {

    private IXMLElement element;

    public b() {
        this(new XMLElement());
    }

    private b(IXMLElement element) {
        this.element = element;
    }

    /** Sets the tag name. */
    public void c(String name) {
        element.setName(name);
    }

    /** Sets the text. */
    public void b(String text) {
        element.setContent(text);
    }

    /** Adds a child element. */
    public void a(b child) {
        element.addChild(child.element);
    }

    /** Parses the XML text into this element; text that is not XML throws. */
    public void a(String xml) {
        try {
            IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
            parser.setReader(StdXMLReader.stringReader(xml));
            element = (IXMLElement) parser.parse();
        } catch (Exception e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /** The children, in order. */
    public Enumeration a() {
        return b().elements();
    }

    public Vector b() {
        Vector children = new Vector();
        for (Enumeration e = element.enumerateChildren(); e.hasMoreElements();) {
            children.addElement(new b((IXMLElement) e.nextElement()));
        }
        return children;
    }

    /** The tag name. */
    public String d() {
        return element.getName();
    }

    /** The text; an element written with empty text reads back with none. */
    public String c() {
        String content = element.getContent();
        return content == null ? "" : content;
    }

    /** The XML text. */
    public String toString() {
        StringWriter out = new StringWriter();
        try {
            new XMLWriter(out).write(element);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e.toString());
        }
        return out.toString();
    }
}
