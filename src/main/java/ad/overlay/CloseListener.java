package ad.overlay;

/**
 * Callback interface triggered when the ad overlay is closed.
 */
public interface CloseListener {

    /**
     * Called when the ad overlay is closed.
     */
    void onClose();
}
