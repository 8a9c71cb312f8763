package e.a.a;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import e.a.d_2;

/**
 * Stand-in for the SOAP client library's SOAP 1.1 envelope, under the obfuscated names the app
 * calls: it writes the outgoing body (b) inside an envelope and reads the reply envelope into a,
 * the body's first element or a fault. Not the library's code.
 */
public class l {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Body read from the reply: a j, or a d_2 for a fault. */
    public Object a;
    /** Body to send. */
    public Object b;
    public Object[] d = new Object[0];
    /** implicit types, skip null properties, .NET style, no error on unknown properties */
    public boolean n, o, p, q;
    boolean adornments = true;
    final int version;

    public l(int version) {
        this.version = version;
    }

    /** Sets whether ids are added to elements; they never are here. */
    public void a(boolean addAdornments) {
        this.adornments = addAdornments;
    }

    /** Sets the body to send. */
    public void a(Object body) {
        this.b = body;
    }

    /** The request text for the body set with a(Object). */
    public String toXml() {
        StringBuilder out = new StringBuilder();
        out.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append(" xmlns:v=\"").append(ENV).append("\"><v:Header />");
        out.append("<v:Body>");
        ((j) b).write(out, "", new int[] { 0 });
        out.append("</v:Body></v:Envelope>\r\n");
        return out.toString();
    }

    /** Reads a reply envelope; throws IllegalStateException when it is not one. */
    public void parse(String text) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            Document document = builder.parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
            Element envelope = document.getDocumentElement();
            Element body = child(envelope, "Body");
            if (!"Envelope".equals(envelope.getLocalName()) || body == null) {
                throw new IllegalStateException("Not a SOAP envelope");
            }
            Element content = child(body, null);
            if (content != null && "Fault".equals(content.getLocalName())) {
                a = new d_2(text(child(content, "faultcode")), text(child(content, "faultstring")));
            } else {
                a = content == null ? null : toObject(content);
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Malformed SOAP reply: " + e.getMessage(), e);
        }
    }

    private static j toObject(Element element) {
        j object = new j(element.getNamespaceURI() == null ? "" : element.getNamespaceURI(), element.getLocalName());
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element childElement = (Element) node;
                if (child(childElement, null) != null) {
                    object.addSoapObject(toObject(childElement));
                } else {
                    i property = new i();
                    property.a(childElement.getLocalName());
                    property.b((Object) childElement.getTextContent());
                    object.addProperty(property);
                }
            }
        }
        return object;
    }

    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
