/*
 * Turns an evaluation XML string into nested maps. parse scans pull events up to a rec_paper start
 * tag, steps to its first child element and lets element recurse through that subtree. Malformed
 * input, or a document with no such child, yields a Result over an empty map instead of an
 * exception.
 */
package com.zalritia.pthcspsc.XF.result.xml;

import android.util.Xml;

import com.zalritia.pthcspsc.XF.result.Result;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlResultParser {

    /**
     * The element under rec_paper as a map of its attributes and, by tag, lists of its children's
     * maps; empty when there is none.
     */
    public Result parse(String xml) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // nextTag skips whitespace to the first child. An empty rec_paper gives END_TAG
                // and the scan goes on, while text inside it throws and ends in the empty result.
                if (event == XmlPullParser.START_TAG && "rec_paper".equals(parser.getName())
                        && parser.nextTag() == XmlPullParser.START_TAG) {
                    return new Result(element(parser));
                }
            }
        } catch (XmlPullParserException | IOException ignored) {
        }
        return new Result(new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> element(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        // Each recursive call consumes its child up to the child's end tag, so the loop resumes at
        // the next sibling and stops at this element's end tag. For example, three word children
        // become one list of three maps.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String tag = parser.getName();
            ((List<Map<String, Object>>) map.computeIfAbsent(tag, key -> new ArrayList<>())).add(element(parser));
        }
        return map;
    }
}
