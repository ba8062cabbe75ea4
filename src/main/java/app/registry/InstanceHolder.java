package app.registry;

/** Holds the record of the account that signed in last. */
public final class InstanceHolder {
    private static final InstanceHolder instance = new InstanceHolder();
    private volatile TextRecord record;

    private InstanceHolder() {
    }

    public static InstanceHolder getInstance() {
        return instance;
    }

    public void attach(TextRecord record) {
        this.record = record;
    }

    public TextRecord getRecord() {
        return record;
    }
}
