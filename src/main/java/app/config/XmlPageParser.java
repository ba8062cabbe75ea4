/*
 * Pulls page data out of an XML string in one streaming pass, filling public collections that
 * callers read afterward: split text items, entry attribute values, a section name-to-text map,
 * and lists of attribute holders keyed by their container tag. Tag and attribute names are
 * compared against strings returned by StringDecoder and StringDecoder2. parse skips work when
 * given the same text as the last successful run; otherwise it clears every result first.
 * Container, item and section state lives in locals, so only the most recent container and item
 * are tracked, not a nesting stack.
 */
package app.config;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

public class XmlPageParser {
    public final ArrayList<String> items = new ArrayList<>();
    public final ArrayList<String> entries = new ArrayList<>();

    /**
     * Set only after a parse finishes without error, so a failed parse is redone on the next call
     * with the same text.
     */
    public String lastSource;

    /**
     * Null until a section start tag is seen, and reset to null at each fresh parse.
     */
    public HashMap<String, String> sectionMap;

    // the item lists, by the tag that holds them
    public final HashMap<String, ArrayList<AttributeHolder>> itemLists = new HashMap<>();

    public void parse(String xml) {
        if (lastSource != null) {
            if (lastSource.equals(xml)) {
                return;
            }
        }
        // Clearing happens before parsing, so a failed parse leaves partial new results rather
        // than the previous ones.
        sectionMap = null;
        items.clear();
        entries.clear();
        itemLists.clear();
        lastSource = null;

        XmlPullParser parser = Xml.newPullParser();
        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        try {
            parser.setInput(inputStream,
                    StringDecoder.decode(new byte[]{}, 195));

            boolean inSection = false;
            ArrayList<AttributeHolder> currentItems = null;
            AttributeHolder currentItem = null;

            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (StringDecoder.decode(new byte[]{}, 249).equals(tagName)) {
                        // Each container tag starts a fresh list, replacing any earlier list
                        // stored under the same tag, and becomes the target for the items that
                        // follow.
                        itemLists.put(tagName, currentItems = new ArrayList<>());
                    } else if (StringDecoder2.decode(new byte[]{}, 57).equals(tagName)) {
                        itemLists.put(tagName, currentItems = new ArrayList<>());
                    } else if (StringDecoder2.decode(new byte[]{}, 130).equals(tagName)) {
                        itemLists.put(tagName, currentItems = new ArrayList<>());
                    } else if (StringDecoder2.decode(new byte[]{}, 83).equals(tagName)) {
                        itemLists.put(tagName, currentItems = new ArrayList<>());
                    } else if (StringDecoder.decode(new byte[]{}, 147).equals(tagName)) {
                        itemLists.put(tagName, currentItems = new ArrayList<>());
                    } else if (StringDecoder.decode(new byte[]{}, 22).equals(tagName)) {
                        // Attributes are captured at the start tag; the holder joins a list only
                        // when the item end tag is seen later.
                        HashMap<String, String> attributes = new HashMap<>();
                        for (int i = 0; i < parser.getAttributeCount(); ++i) {
                            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        currentItem = new AttributeHolder(attributes);
                    } else if (StringDecoder.decode(new byte[]{}, 208).equals(tagName)) {
                        // A new section map replaces any earlier one, so only the last section's
                        // values survive.
                        sectionMap = new HashMap<>();
                        inSection = true;
                    } else if (inSection) {
                        // Inside a section every child tag is stored as name -> text.
                        sectionMap.put(tagName, parser.nextText());
                    } else if (StringDecoder2.decode(new byte[]{}, 254).equals(tagName)) {
                        // nextText consumes through the element's end tag, so no END_TAG event is
                        // delivered for this element.
                        String tagText = parser.nextText();
                        if (tagText.length() > 0) {
                            // split drops trailing empty strings, so text made only of separators
                            // yields an empty array and adds nothing.
                            String strings[] = tagText.split(StringDecoder.decode(new byte[]{}, 89));
                            if (strings.length > 0) {
                                Collections.addAll(items, strings);
                            }
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 137).equals(tagName)) {
                        // A null namespace matches the attribute without a namespace; entries
                        // lacking it are skipped.
                        String url = parser.getAttributeValue(null,
                                StringDecoder.decode(new byte[]{}, 110));
                        if (url != null) {
                            entries.add(url);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tagName = parser.getName();
                    if (StringDecoder2.decode(new byte[]{}, 244).equals(tagName)) {
                        // An item end with no open container is dropped; if no item start was seen
                        // yet, a null holder is appended.
                        if (currentItems != null) {
                            currentItems.add(currentItem);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 236).equals(tagName)) {
                        // Ending the section stops later tags from being stored as name-to-text
                        // pairs.
                        inSection = false;
                    }
                }
            }
            // Recorded only on success, so the check at the top skips only text that parsed
            // completely.
            lastSource = xml;
        } catch (XmlPullParserException | IOException e) {
            // On error, results gathered so far remain and lastSource stays null.
            e.printStackTrace();
        }
    }
}
