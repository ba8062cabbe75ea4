package app.sdk.base.common.ui;

import app.sdk.base.common.ui.dialog.ApproveDialog;

/** The common dialogs channels set up; none here offers a rating prompt, so it stays null. */
public class DialogHolder {
    public static ApproveDialog approveDialog;
}
