/*
 * Converts between a Map and Android's shared-preference XML. readMap drives a pull parser over
 * the whole stream and calls readValue for each named child tag; writeMap writes the same layout
 * back. Values that are null, String, Integer, Long, Float or Boolean survive a round trip.
 * Malformed input surfaces as XmlPullParserException, including bad numbers.
 */
package app.prefs.store;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a preference map as the XML of Android's shared preference files:
 * {@code <map><string name="k">v</string><int name="k" value="1" /><long .../><float .../>
 * <boolean .../><null name="k" /></map>}. Values of other types are not written.
 */
final class XmlMapCodec {
    private XmlMapCodec() {
    }

    /**
     * Any start tag other than <map> counts as a value, so all values must follow an opening
     * <map>. A second <map> replaces the map and discards the entries read so far. A repeated name
     * keeps the later value.
     */
    static Map<String, Object> readMap(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        Map<String, Object> map = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("map".equals(tag)) {
                    map = new HashMap<>();
                } else {
                    if (map == null) {
                        throw new XmlPullParserException("Value outside <map>: <" + tag + ">");
                    }
                    String name = parser.getAttributeValue(null, "name");
                    if (name == null) {
                        throw new XmlPullParserException("<" + tag + "> without name");
                    }
                    map.put(name, readValue(parser, tag));
                }
            }
            event = parser.next();
        }
        if (map == null) {
            throw new XmlPullParserException("No <map> element");
        }
        return map;
    }

    private static Object readValue(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        try {
            switch (tag) {
                case "string":
                    // nextText leaves the parser on the end tag, so the loop's next() moves past
                    // it. An empty element gives "".
                    return parser.nextText();
                case "int":
                    // A missing value attribute hands null to parseInt or parseLong, which throw
                    // NumberFormatException. parseFloat(null) throws NullPointerException instead,
                    // which is why both are caught below.
                    return Integer.parseInt(parser.getAttributeValue(null, "value"));
                case "long":
                    return Long.parseLong(parser.getAttributeValue(null, "value"));
                case "float":
                    return Float.parseFloat(parser.getAttributeValue(null, "value"));
                case "boolean":
                    // parseBoolean never throws: a missing value, or anything other than "true" in
                    // any letter case, reads as false.
                    return Boolean.parseBoolean(parser.getAttributeValue(null, "value"));
                case "null":
                    // The key is still put, with a null value, so containsKey is true for it.
                    return null;
                default:
                    throw new XmlPullParserException("Unknown tag <" + tag + ">");
            }
        } catch (NumberFormatException | NullPointerException e) {
            throw new XmlPullParserException("Bad value in <" + tag + ">: " + e.getMessage());
        }
    }

    /**
     * Keys go through String.valueOf, so a null key is written as "null". Numbers use toString,
     * whose output the parse methods above read back: 1.5f becomes "1.5" and 5L becomes "5".
     */
    static void writeMap(Map<?, ?> map, OutputStream out) throws XmlPullParserException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "map");
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String name = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                serializer.startTag(null, "null").attribute(null, "name", name).endTag(null, "null");
            } else if (value instanceof String) {
                serializer.startTag(null, "string").attribute(null, "name", name);
                serializer.text((String) value);
                serializer.endTag(null, "string");
            } else {
                String tag;
                if (value instanceof Integer) {
                    tag = "int";
                } else if (value instanceof Long) {
                    tag = "long";
                } else if (value instanceof Float) {
                    tag = "float";
                } else if (value instanceof Boolean) {
                    tag = "boolean";
                } else {
                    // Values of any other type are skipped silently and do not appear in the
                    // output.
                    continue;
                }
                serializer.startTag(null, tag).attribute(null, "name", name)
                        .attribute(null, "value", value.toString()).endTag(null, tag);
            }
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
        // Flushes without closing, so the caller keeps ownership of the stream.
        out.flush();
    }
}
