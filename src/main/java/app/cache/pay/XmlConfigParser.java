/*
 * Loads an XML configuration and keeps it in memory for lookups. The text comes from the app's
 * private files first and from assets second. A pull parser then skips one container tag and
 * stores the trimmed text of each plain tag in the attributes map. Each entry tag's child values
 * become a ConfigEntry in the entries list. The query methods only read that list, so they return
 * results only after parseXml has run, and repeated parses keep adding to the same list.
 */
package app.cache.pay;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.core.app.base.base.StringDecoder;
import app.core.app.base.base.StringDecoder2;

/**
 * Description: xml config parser
 */
public class XmlConfigParser {

    /**
     * Entries stay in document order, which decides the order the lookups below return them in.
     */
    public List<ConfigEntry> entries;//用来存储多个xml节点数据
    /**
     * A tag seen more than once keeps only its last text, because put replaces the earlier value.
     */
    public HashMap<String, String> attributes;//专门存不重复的数据 比如属性之类的
    public String xmlContent;

    public static class ConfigEntry {

        public int type;
        public String name;
        public String value;
        public float weight;
        public int priority;

        public int getPriority() {
            return priority;
        }
        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Joins type, priority, name, value and weight in that fixed order, with a separator
         * string from the decoders before each field and one after the last.
         */
        public String describe() {
            StringBuilder bud = new StringBuilder();
            bud.append(StringDecoder.decode(new byte[]{}, 98));
            bud.append(type);
            bud.append(StringDecoder.decode(new byte[]{}, 213));
            bud.append(priority);
            bud.append(StringDecoder2.decode(new byte[]{}, 237));
            bud.append(name);
            bud.append(StringDecoder.decode(new byte[]{}, 174));
            bud.append(value);
            bud.append(StringDecoder.decode(new byte[]{}, 210));
            bud.append(weight);

            bud.append(StringDecoder2.decode(new byte[]{}, 1));
            return bud.toString();
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * Priority is not set here and so starts at the int default of 0.
         */
        public ConfigEntry() {
            type = 0;
            name = "";
            value = "";
            weight = 0;
        }

        public String getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Returns null rather than an empty list when no entry has the type, so callers must check for
     * null.
     */
    public List<ConfigEntry> getEntriesByType(int type) {
        List<ConfigEntry> entryList = null;
        for (ConfigEntry entry : entries) {
            if (entry != null) {
                if (entry.getType() == type) {
                    if (entryList == null) {
                        entryList = new ArrayList<>();
                    }
                    entryList.add(entry);
                }
            }
        }
        return entryList;
    }

    /**
     * Returns the first entry in document order that matches both type and priority, or null.
     */
    public ConfigEntry findEntry(int type, int priority) {
        for (ConfigEntry entry : entries) {
            if (null != entry && entry.getType() == type && entry.getPriority() == priority) {
                return entry;
            }
        }
        return null;
    }

    public int getEntryCount() {return entries.size();}

    public String getXmlContent() {return xmlContent;}

    public ConfigEntry getFirstEntryByType(int type) {
        ConfigEntry entry = null;
        for (ConfigEntry e : entries) {
            if (e != null) {
                if (e.getType() == type) {
                    entry = e;
                    break;
                }
            }
        }
        return entry;
    }

    public XmlConfigParser() {
        entries = new ArrayList<>();
        attributes = new HashMap<>();
        xmlContent = null;
    }

    // 先读取应用私有文件，失败时再从assets读取
    public final String readFileOrAsset(Context context, String path) {
        byte[] buffer;
        try {
            FileInputStream fis = context.openFileInput(path);
            // The buffer size comes from available(), and one read call fills it. The bytes are
            // turned into text with the platform default charset.
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        } catch (IOException e) {
            // Reached on any IOException from the private file, including the file not existing.
            try {
                InputStream is = context.getAssets().open(path);
                buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer);
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    public void parseXml(Context context, String fileName) {
        XmlPullParser parser;
        int eventType;
        try {
            parser = Xml.newPullParser();
            String xmlStr = readFileOrAsset(context, fileName);
            // A missing file returns quietly, leaving xmlContent and the entries from any earlier
            // parse unchanged.
            if (xmlStr == null) {return;}
            // This is stored before setInput, so xmlContent is kept even if setting up the parser
            // fails next.
            xmlContent = xmlStr;
            parser.setInput(new StringReader(xmlStr));
            eventType = parser.getEventType();
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 29), e.toString());
            return;
        }
        try {
            String tag;
            ConfigEntry currentEntry;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                tag = parser.getName();//获取节点的名称
                // The tag name is saved first, because after next() the parser points at the event
                // following the start tag.
                eventType = parser.next();//移动指针
                // For this tag the loop simply continues, so its children reach the outer loop as
                // ordinary start tags.
                if (StringDecoder.decode(new byte[]{}, 227).equals(tag)) {
                    continue;
                } else if (!StringDecoder.decode(new byte[]{}, 183).equals(tag)) {
                    // 普通节点的文本作为属性保存
                    if (eventType == XmlPullParser.TEXT) {
                        String value = parser.getText();
                        if (value != null) {
                            value = value.trim();
                            attributes.put(tag, value);
                        }
                    }
                    continue;
                }
                // 条目节点：逐个读取子节点，直到该条目的结束标签
                currentEntry = null;
                // This inner loop stays inside one entry, turning each child's text into a field
                // until the closing tag checked below.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                        if (parser.next() == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            if (value != null) {
                                value = value.trim();
                                // The entry is created lazily, so an entry tag with no text
                                // children never produces an object and is not added.
                                if (currentEntry == null) {
                                    currentEntry = new ConfigEntry();
                                }
                                if (StringDecoder2.decode(new byte[]{}, 34).equals(tag)) {
                                    // A value that is not a number throws NumberFormatException
                                    // here, and the outer catch stops the whole parse. Entries
                                    // already added are kept.
                                    currentEntry.setType(Integer.parseInt(value));
                                } else if (StringDecoder.decode(new byte[]{}, 82).equals(tag)) {
                                    currentEntry.setPriority(Integer.parseInt(value));
                                } else if (StringDecoder2.decode(new byte[]{}, 235).equals(tag)) {
                                    currentEntry.setName(value);
                                } else if (StringDecoder2.decode(new byte[]{}, 5).equals(tag)) {
                                    currentEntry.setValue(value);
                                } else if (StringDecoder2.decode(new byte[]{}, 3).equals(tag)) {
                                    currentEntry.setWeight(Float.parseFloat(value));
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && StringDecoder.decode(new byte[]{}, 61).equals(parser.getName())) {
                        // The entry is added to the list only when its closing tag is reached; an
                        // entry cut off by the end of the document is dropped.
                        if (currentEntry != null) {
                            entries.add(currentEntry);
                        }
                        break;
                    }
                    eventType = parser.next();
                }
            }
        } catch (Exception e) {
            // A failure here keeps every entry and attribute collected so far; only the rest of
            // the document is skipped.
            Log.e(StringDecoder2.decode(new byte[]{}, 29), e.toString());
        }
    }
}
