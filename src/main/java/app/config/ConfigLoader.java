/*
 * Loads the app's JSON configuration, preferring a bundled asset over text stored inside an XML
 * file in the app's files directory. It turns that text into route groups with their entries, a
 * server list, rule sets and an enabled flag. load reads the asset text first, and parse builds a
 * fresh instance and hands the text to parseConfig, which fills the three lists through
 * parseRoutes, parseServers and parseGroups. Text is accepted only when all three lists come from
 * non-empty arrays, and the accepted text is kept on the instance. findRoute then looks up an
 * entry by group name and entry name.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import app.asset.crypto.JsonFields;
import app.StringDecoder.app.SessionReporter.SessionReporter.StringDecoder;
import app.StringDecoder.app.SessionReporter.SessionReporter.StringDecoder2;

public class ConfigLoader {

    /**
     * Set by parse only after parseConfig succeeds, so any instance returned from parse carries
     * the exact text it was built from.
     */
    public String rawConfig;
    public final RouteList routes = new RouteList();
    public final ServerList servers = new ServerList();
    public final GroupList groups = new GroupList();
    /**
     * Stays false unless the config holds its flag as the integer 1; load uses it to decide
     * whether the asset config is returned without reading the file.
     */
    public boolean enabled = false;

    public ConfigLoader() {
        StringDecoder2.decode(new byte[]{}, 109);
    }

    // The asset config wins when it is enabled; otherwise the file config is tried first.
    public static ConfigLoader load(@NonNull Context context) {
        ConfigLoader configLoader = parse(readAssetConfig(context));
        if (configLoader != null && configLoader.enabled) {
            return configLoader;
        }
        ConfigLoader fileConfigLoader = parse(readFileConfig(context));
        // When the file text is missing or fails to parse, the asset result is returned even
        // though it is not enabled; null comes back only when both sources fail.
        return fileConfigLoader != null ? fileConfigLoader : configLoader;
    }

    /**
     * Parses the file as XML and returns the text of the first element with the decoded tag name;
     * a missing file, malformed XML or absent element all yield null, since every exception is
     * swallowed.
     */
    public static String readFileConfig(@NonNull Context context) {
        String absolutePath = context.getFilesDir().getAbsolutePath();
        File file = new File(absolutePath + File.separator + StringDecoder2.decode(new byte[]{}, 9));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try (FileInputStream inputStream = new FileInputStream(file)) {
            Element documentElement = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
            // item(0) is null when no element has that tag, which the following check handles.
            Element item = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 54)).item(0);
            if (item != null) {
                return item.getTextContent();
            }
        } catch (Exception ignored) {

        }
        return null;
    }


    /**
     * Checks the root asset listing for the exact decoded name before opening it, so an absent
     * asset returns null instead of failing on open; an IOException is printed and also yields
     * null.
     */
    public static String readAssetConfig(@NonNull Context context) {

        String stringDecoder = StringDecoder2.decode(new byte[]{}, 245);
        try {
            boolean exists = false;
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    if (name.equals(stringDecoder)) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                InputStream ims = context.getAssets().open(stringDecoder);
                int length = ims.available();
                byte[] buffer = new byte[length];
                ims.read(buffer);
                ims.close();
                // The bytes are decoded as UTF-8.
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException httpTunnelExceptionIMS) {

            httpTunnelExceptionIMS.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty text returns null without building anything; each call uses a new instance, so
     * lists never carry over from an earlier parse.
     */
    public static ConfigLoader parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ConfigLoader configLoader = new ConfigLoader();
        if (configLoader.parseConfig(jsonStr)) {
            configLoader.rawConfig = jsonStr;
            return configLoader;
        }
        return null;
    }

    /**
     * Clears the list first, then adds each element whose RouteGroup parse succeeds; a non-object
     * element throws, is printed and skipped. The result only reflects array size, so [5] leaves
     * routes empty yet returns true.
     */
    public final boolean parseRoutes(JSONArray array) {
        routes.clear();
        for (int i = 0; i < array.length(); ++i) {
            try {
                RouteGroup group = new RouteGroup();
                if (!group.parse(array.getJSONObject(i))){
                    continue;
                }
                routes.add(group);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Same pattern as parseRoutes for rule sets; RuleSet.parse always returns true, so every
     * object element is added.
     */
    public final boolean parseGroups(JSONArray array) {

        groups.clear();
        for (int i = 0; i < array.length(); ++i) {
            try {
                RuleSet ruleSet = new RuleSet();
                if (!ruleSet.parse(array.getJSONObject(i))){
                    continue;
                }
                groups.add(ruleSet);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * The first group whose name matches nodeName ignoring case decides the answer: its find
     * result is returned even when null, and later groups with the same name are never consulted.
     * Empty nodeName or nodeTag, or no routes, give null.
     */
    public RouteEntry findRoute(String nodeName, String nodeTag) {
        for (int i = 0; this.routes.size() > 0 && !TextUtils.isEmpty(nodeName) &&
                !TextUtils.isEmpty(nodeTag); ++i) {
            // The loop condition has no upper bound on i, so this check is what ends the scan
            // after the last group.
            if (i >= this.routes.size()) {
                return null;
            }
            // Null slots in the list are skipped rather than compared.
            if (this.routes.get(i) == null||!RouteGroup.nameOf(this.routes.get(i)).toLowerCase().equals(nodeName.toLowerCase())){
                continue;
            }
            return this.routes.get(i).find(nodeTag);
        }
        return null;
    }

    /**
     * Each list is parsed only when its key is present, because && short-circuits; a missing key
     * leaves that list untouched and its flag false. Steps run in order, so a JSONException, for
     * example a server value that is not an array, stops every later step and the result is false.
     */
    public final boolean parseConfig(String str) {
        boolean routesOk = false;
        boolean serversOk = false;
        boolean groupsOk = false;
        try {
            JSONObject json = new JSONObject(str);
            routesOk = json.has(StringDecoder.decode(new byte[]{}, 252)) &&
                    this.parseRoutes(json.getJSONArray(StringDecoder.decode(new byte[]{}, 122)));
            serversOk = json.has(StringDecoder.decode(new byte[]{}, 110)) &&
                    this.parseServers(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 198)));
            groupsOk = json.has(StringDecoder2.decode(new byte[]{}, 252)) &&
                    this.parseGroups(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 76)));
            if (json.has(StringDecoder.decode(new byte[]{}, 80))) {
                // getInt throws when the value cannot be read as an integer, which ends parsing at
                // this point.
                this.enabled = json.getInt(StringDecoder2.decode(new byte[]{}, 237)) == 1;
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 186))) {
                json.getString(StringDecoder2.decode(new byte[]{}, 158));
            }
            if (json.has(StringDecoder2.decode(new byte[]{}, 252))) {
                json.getString(StringDecoder.decode(new byte[]{}, 158));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 118))) {
                json.getString(StringDecoder.decode(new byte[]{}, 163));
            }
            if (json.has(StringDecoder.decode(new byte[]{}, 92))) {
                String string = json.getString(StringDecoder.decode(new byte[]{}, 36));
                if (!TextUtils.isEmpty(string)) {
                    // The string value is itself parsed as a JSON object; malformed text throws
                    // and is caught below.
                    JSONObject nested = new JSONObject(string);
                    nested.optString(StringDecoder2.decode(new byte[]{}, 149));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failure after the lists were read keeps the results gathered so far.
        return routesOk && serversOk && groupsOk;
    }

    /**
     * ServerConfig.parse always returns true, so every element that is a JSON object is added;
     * other elements are printed and skipped.
     */
    public final boolean parseServers(JSONArray array) {
        servers.clear();
        for (int i = 0; i < array.length(); ++i) {
            try {
                ServerConfig server = new ServerConfig();
                JSONObject item = array.getJSONObject(i);
                if (!server.parse(item)) {
                    continue;
                }
                servers.add(server);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.length() > 0;
    }


    public String getRawConfig() {
        return rawConfig;
    }

    public static class RouteList extends ArrayList<RouteGroup> {
    }

    public class ServerList extends ArrayList<ServerConfig> {
    }

    /**
     * Holds the parsed fields and mirrors them as strings in values under decoded keys, so callers
     * can read every setting by key.
     */
    public static class ServerConfig {
        public final HashMap<String, String> values = new HashMap<>();
        public String name;
        public String address;
        public String protocol;
        public int priority;

        public String[] tags = null;

        public HashMap<String, String> extras = null;

        public boolean parse(JSONObject json) {
            this.name = JsonFields.getStringOr(json, StringDecoder.decode(new byte[]{}, 114), "");
            this.address = JsonFields.getStringOr(json, StringDecoder.decode(new byte[]{}, 172), "");
            this.protocol = JsonFields.getStringOr(json, StringDecoder.decode(new byte[]{}, 53), "");
            // Priority defaults to 100 when the key is missing or unreadable.
            this.priority = JsonFields.getIntOr(json, StringDecoder.decode(new byte[]{}, 248), 100);
            String tagList = JsonFields.getStringOr(json, StringDecoder2.decode(new byte[]{}, 158), "");
            if (!TextUtils.isEmpty(tagList)) {
                // String.split treats the decoded separator as a regular expression; tags stays
                // null when the list is empty.
                this.tags = tagList.split(StringDecoder2.decode(new byte[]{}, 24));
            }
            this.values.put(StringDecoder2.decode(new byte[]{}, 79), this.name);
            this.values.put(StringDecoder.decode(new byte[]{}, 215), this.address);
            this.values.put(StringDecoder2.decode(new byte[]{}, 211), this.protocol);
            this.values.put(StringDecoder.decode(new byte[]{}, 40), this.priority + "");
            String[] tagArray = this.tags;
            if (tagArray != null) {
                // Each tag is followed by the separator, then substring drops the last character;
                // split on non-empty text yields at least one element, so joined is never empty
                // here.
                String joined = "";
                for (String tag : tagArray) {
                    joined = joined + tag;
                    joined = joined + StringDecoder2.decode(new byte[]{}, 247);
                }
                this.values.put(StringDecoder.decode(new byte[]{}, 243), joined.substring(0, joined.length() - 1));
            }

            // Every key of the nested object is copied into both extras and values, so an extras
            // key equal to a standard key replaces that value. A JSONException midway keeps the
            // pairs copied before it.
            if (json.has(StringDecoder2.decode(new byte[]{}, 11))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject extrasJson = json.getJSONObject(StringDecoder.decode(new byte[]{}, 56));
                    JSONArray keys = extrasJson.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); ++i) {
                            this.extras.put(keys.getString(i), extrasJson.getString(keys.getString(i)));
                            this.values.put(keys.getString(i), extrasJson.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * A group of route entries under one name; parse reports success only when the entries key is
     * present.
     */
    public static class RouteGroup {
        public final ArrayList<RouteEntry> entries = new ArrayList<>();
        public String name;

        public static String nameOf(RouteGroup group) {
            return group.name;
        }


        public boolean parse(JSONObject json) {
            this.name = JsonFields.getStringOr(json, StringDecoder2.decode(new byte[]{}, 83), "");
            JsonFields.getStringOr(json, StringDecoder2.decode(new byte[]{}, 115), "");
            JsonFields.getStringOr(json, StringDecoder.decode(new byte[]{}, 83), "");
            if (json.has(StringDecoder2.decode(new byte[]{}, 171))) {
                try {
                    this.parseEntries(json.getJSONArray(StringDecoder2.decode(new byte[]{}, 145)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns true once the key exists, even if reading the array failed and no
                // entries were added.
                return true;
            }
            return false;
        }

        public void parseEntries(JSONArray array) {
            for (int i = 0; i < array.length(); ++i) {
                try {
                    RouteEntry entry = new RouteEntry();
                    // The group name is set before parsing so every entry records the group that
                    // owns it.
                    RouteEntry.setGroup(entry, this.name);
                    if (!entry.parse(array.getJSONObject(i))) {
                        continue;
                    }
                    this.entries.add(entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Compares entry names ignoring case and returns the first match, or null; names are never
         * null after parse because they default to the empty string.
         */
        public RouteEntry find(String nodeName) {
            if (this.entries.size() > 0) {
                for (int i = 0; i < this.entries.size(); ++i) {
                    final RouteEntry entry = this.entries.get(i);
                    if (!RouteEntry.nameOf(entry).equalsIgnoreCase(nodeName)) {
                        continue;
                    }
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * One route under a group; missing strings default to empty and order defaults to -1, and
     * parse always succeeds.
     */
    public static class RouteEntry {
        public String name;
        public String target;
        public int order;
        public String kind;
        public String group;


        public static String setGroup(RouteEntry entry, String group) {
            entry.group = group;
            return group;
        }

        public static String nameOf(RouteEntry entry) {
            return entry.name;
        }

        public String getGroup() {
            return group;
        }

        public int getOrder() {
            return order;
        }

        public String getKind() {
            return kind;
        }

        public boolean parse(JSONObject json) {
            this.name = JsonFields.getStringOr(json, StringDecoder.decode(new byte[]{}, 131), "");
            this.target = JsonFields.getStringOr(json, StringDecoder.decode(new byte[]{}, 196), "");
            JsonFields.getStringOr(json, StringDecoder2.decode(new byte[]{}, 159), "");
            this.kind = JsonFields.getStringOr(json, StringDecoder2.decode(new byte[]{}, 92), "");
            JsonFields.getIntOr(json, StringDecoder.decode(new byte[]{}, 73), -1);
            this.order = JsonFields.getIntOr(json, StringDecoder2.decode(new byte[]{}, 181), -1);
            return true;
        }

        public String getName() {
            return name;
        }

        public String getTarget() {
            return target;
        }
    }

    public static class GroupList extends ArrayList<RuleSet> {
    }

    /**
     * Collects names from a required array and ids from an optional one; if the names array is
     * missing or malformed, the exception is printed, partial lists are kept, and parse still
     * returns true.
     */
    public static class RuleSet {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        public boolean parse(JSONObject json) {
            JsonFields.getStringOr(json, StringDecoder2.decode(new byte[]{}, 109), "");
            try {
                JSONArray nameArray = json.getJSONArray(StringDecoder2.decode(new byte[]{0x41, 0x6d, 0x73, 0x50, 0x66, 0x41, 0x3d, 0x3d, 0x0a}, 113));
                for (int i = 0; i < nameArray.length(); ++i) {
                    this.names.add(nameArray.getString(i));
                }
                if (json.has(StringDecoder.decode(new byte[]{}, 85))) {
                    JSONArray idArray = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 119));
                    for (int i = 0; i < idArray.length(); ++i) {
                        this.ids.add(idArray.getInt(i));
                    }
                }
            } catch (JSONException httpTunnelExceptionJSON) {
                httpTunnelExceptionJSON.printStackTrace();
            }
            return true;
        }
    }

}
