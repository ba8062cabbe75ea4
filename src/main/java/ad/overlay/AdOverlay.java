package ad.overlay;

import ad.popup.core.AdConfig;

/**
 * Interface of a view that displays ad content and can be closed.
 */
public interface AdOverlay {

    /**
     * Sets the listener notified when the overlay is closed.
     *
     * @param listener A callback interface triggered when the overlay is closed.
     */
    void setOnCloseListener(CloseListener listener);

    /**
     * Binds the ad information to the overlay.
     *
     * @param entity The ad info object used to populate the overlay.
     */
    void attachAd(AdConfig entity);


    /**
     * Closes the ad overlay, detaching it from its parent view and cleaning up any resources.
     */
    void close();

    /**
     * Triggered when the user clicks the ad overlay.
     */
    void onClick();

}
