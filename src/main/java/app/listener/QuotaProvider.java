package app.listener;

/** An outside source of the minor's pay quota: what remains, and what was spent. */
public interface QuotaProvider {
    int getRemaining();

    void record(int amount);
}
