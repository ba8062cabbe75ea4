/*
 * Parses an INI-style text file into a static map from section name to Properties, reading one
 * line at a time. load resets the map and passes each line to parseLine. A section header creates
 * a fresh Properties, which becomes the current section. Key/value lines are added to the current
 * section. getProperty reads from the map afterwards, so load must run first or the map is still
 * null.
 */
package app.config;

import app.asset.crypto.StringDecoder2;
import app.asset.crypto.StringDecoder3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class IniConfig {
    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    public static String getProperty(String property, String section) {
        if (!sections.containsKey(section)) return null;//若没有该节点名返回null
        if (!sections.get(section).containsKey(property)) return null;//若该节点下没有指定属性，返回null
        // Values are stored as Strings by parseLine, and String.valueOf turns the Object from
        // Properties back into text.
        return String.valueOf(Objects.requireNonNull(sections.get(section)).get(property));//若结点存在，有该属性，则返回value属性值
    }

    public static void load(File ss) throws IOException {//设置路径直接加载文件
        sections = new HashMap<>();
        FileInputStream fis = new FileInputStream(ss);
        InputStreamReader iss = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(iss);
        String line;
        while ((line = br.readLine()) != null) {
            parseLine(line);
        }
        fis.close();
    }

    public static void parseLine(String line) {
        // Both patterns are decoded again on every call; a line matching neither, such as a blank
        // line, is ignored.
        String SECT_REGEX = StringDecoder3.decode(new byte[]{},27);
        String K_V_REGEX = StringDecoder2.decode(new byte[]{},198);
        line = line.trim();//忽略当前行的空格
        if (line.matches(SECT_REGEX)) {//如果这行是一个节点
            // The header is rewritten with the decoded pattern and replacement before it becomes
            // the map key. A repeated header replaces the earlier section with a new empty one.
            line = line.replaceFirst(StringDecoder2.decode(new byte[]{},145), StringDecoder2.decode(new byte[]{},54));
            currentSection = new Properties();//实例化一个新的properties
            sections.put(line, currentSection);//在map中放入一个新的节点名
        } else if (line.matches(K_V_REGEX)) {//如果这行是一个属性
            if (currentSection != null) {//只有当存在currentSection时才放入sections，即必须有节点之后才有属性
                // Only the first '=' splits the line, so "a = b=c" gives key "a" and value "b=c".
                int equalIndex = line.indexOf('=');//=不需要转义
                String key = line.substring(0, equalIndex).trim();//从首字符开始直到第一个等号的前一个字符即为属性名
                String value = line.substring(equalIndex + 1).trim();//等号之后到最后即为属性值
                currentSection.put(key, value);//放入当前节点的properties p中
            }
        }

    }
}
