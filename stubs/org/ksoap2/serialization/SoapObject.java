/*
 * Keeps namespace, name, attributes and children in insertion order; write renders them as XML,
 * declaring a default namespace only where it changes and giving each property from another
 * namespace an n-numbered prefix.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for kSOAP2's SOAP object: an element with a namespace, attributes and ordered children
 * (nested objects and properties). Not the library's code.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String[]> attributes = new ArrayList<String[]>();
    final List<Object> children = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addSoapObject(SoapObject child) {
        children.add(child);
        return this;
    }

    public SoapObject addProperty(PropertyInfo property) {
        children.add(property);
        return this;
    }

    public void addAttribute(String name, String value) {
        attributes.add(new String[] { name, value });
    }

    public String getName() {
        return name;
    }

    public String getPropertyAsString(int index) {
        Object child = children.get(index);
        // A nested object gives Object's default text here, not the brace listing that kSOAP2's
        // SoapObject.toString builds.
        Object value = child instanceof PropertyInfo ? ((PropertyInfo) child).value : child;
        return String.valueOf(value);
    }

    /** Writes this element and its children; the default namespace in force is given. */
    void write(StringBuilder out, String defaultNamespace, int[] prefixes) {
        out.append('<').append(name);
        if (!namespace.equals(defaultNamespace) && namespace.length() > 0) {
            out.append(" xmlns=\"").append(escape(namespace)).append('"');
            defaultNamespace = namespace;
        }
        for (String[] attribute : attributes) {
            out.append(' ').append(attribute[0]).append("=\"").append(escape(attribute[1])).append('"');
            if (attribute[0].equals("xmlns")) {
                defaultNamespace = attribute[1];
            }
        }
        out.append('>');
        for (Object child : children) {
            if (child instanceof SoapObject) {
                ((SoapObject) child).write(out, defaultNamespace, prefixes);
            } else {
                PropertyInfo property = (PropertyInfo) child;
                String tag = property.name;
                String declaration = "";
                if (property.namespace != null && property.namespace.length() > 0
                        && !property.namespace.equals(defaultNamespace)) {
                    String prefix = "n" + prefixes[0]++;
                    tag = prefix + ":" + property.name;
                    declaration = " xmlns:" + prefix + "=\"" + escape(property.namespace) + "\"";
                }
                out.append('<').append(tag).append(declaration).append('>');
                if (property.value != null) {
                    out.append(escape(String.valueOf(property.value)));
                }
                out.append("</").append(tag).append('>');
            }
        }
        out.append("</").append(name).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
