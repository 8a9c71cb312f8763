package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for JSON-java's XML-to-JSON converter, which Android's org.json lacks, built on
 * Android's org.json: elements become keys, repeated siblings become arrays, attributes are
 * kept as keys (text beside them goes under "content"), empty elements become "", and numbers and
 * booleans are typed. Not the library's code.
 */
public class XML {

    public static JSONObject toJSONObject(String xml) throws JSONException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            JSONObject root = new JSONObject();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    accumulate(root, parser.getName(), element(parser));
                }
            }
            return root;
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException("Malformed XML: " + e.getMessage());
        }
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static Object element(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int k = 0; k < parser.getAttributeCount(); k++) {
            object.put(parser.getAttributeName(k), value(parser.getAttributeValue(k)));
        }
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                accumulate(object, parser.getName(), element(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return value(content);
        }
        if (content.length() > 0) {
            accumulate(object, "content", value(content));
        }
        return object;
    }

    private static void accumulate(JSONObject object, String key, Object value) throws JSONException {
        Object old = object.opt(key);
        if (old == null) {
            object.put(key, value);
        } else if (old instanceof JSONArray) {
            ((JSONArray) old).put(value);
        } else {
            object.put(key, new JSONArray().put(old).put(value));
        }
    }

    /** Typed value of a text: booleans, null, integers, decimals, or the text itself. */
    static Object value(String text) {
        if (text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (text.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }
        if (text.matches("-?(0|[1-9][0-9]*)")) {
            try {
                long number = Long.parseLong(text);
                return number == (int) number ? Integer.valueOf((int) number) : Long.valueOf(number);
            } catch (NumberFormatException e) {
                return text;
            }
        }
        if (text.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][-+]?[0-9]+)?")) {
            return Double.valueOf(text);
        }
        return text;
    }
}
