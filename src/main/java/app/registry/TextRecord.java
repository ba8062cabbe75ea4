/*
 * Holds the user id, nickname and session, which are set only through setters; toString is the
 * only way they are read back, as "TextRecord{key=..., name=..., value=...}".
 */
package app.registry;

/** The signed-in account: key = user id, name = nickname, value = session. */
public class TextRecord {
    private String key;
    private String name;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "TextRecord{key=" + key + ", name=" + name + ", value=" + value + "}";
    }
}
