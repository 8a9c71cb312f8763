/*
 * Builds request text around bodyOut with fixed prefixes and reads replies with a namespace-aware
 * DOM parser; implicitTypes, skipNullProperties and dotNet change nothing here, unlike kSOAP2.
 */
package org.ksoap2.serialization;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Stand-in for kSOAP2's SOAP 1.1 serialization envelope: it writes the outgoing body inside an
 * envelope and reads the reply envelope into bodyIn, the body's first element or a fault. Not the
 * library's code.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public boolean implicitTypes;
    public boolean skipNullProperties;
    public boolean dotNet;
    public boolean avoidExceptionForUnknownProperty;
    boolean adornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Sets whether ids are added to elements; they never are here. */
    public void setAddAdornments(boolean addAdornments) {
        this.adornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        this.bodyOut = soapObject;
    }

    /** The request text for the body set with setOutputSoapObject. */
    public String toXml() {
        StringBuilder out = new StringBuilder();
        out.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
                .append(" xmlns:v=\"").append(ENV).append("\"><v:Header />");
        out.append("<v:Body>");
        ((SoapObject) bodyOut).write(out, "", new int[] { 0 });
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
                bodyIn = new SoapFault(text(child(content, "faultcode")), text(child(content, "faultstring")));
            } else {
                bodyIn = content == null ? null : toObject(content);
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Malformed SOAP reply: " + e.getMessage(), e);
        }
    }

    private static SoapObject toObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI() == null ? "" : element.getNamespaceURI(), element.getLocalName());
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element childElement = (Element) node;
                // Leaf elements become string properties, so numbers and empty elements arrive as
                // text, where kSOAP2 gives SoapPrimitive values.
                if (child(childElement, null) != null) {
                    object.addSoapObject(toObject(childElement));
                } else {
                    PropertyInfo property = new PropertyInfo();
                    property.setName(childElement.getLocalName());
                    property.setValue(childElement.getTextContent());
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
