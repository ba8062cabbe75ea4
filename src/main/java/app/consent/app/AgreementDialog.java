package app.consent.app;

import android.app.Dialog;
import android.content.Context;

import app.consent.ConsentHelper;

/** The agreement's own dialog: the given layout in the given style, its window sized in dp (negative: a layout constant). */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        getWindow().setLayout(toPx(context, widthDp), toPx(context, heightDp));
    }

    private static int toPx(Context context, float dp) {
        return dp < 0 ? (int) dp : ConsentHelper.dpToPx(context, dp);
    }
}
