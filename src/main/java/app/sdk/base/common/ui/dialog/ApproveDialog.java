package app.sdk.base.common.ui.dialog;

/** The rating prompt a channel may offer. */
public interface ApproveDialog {
    void open();
}
