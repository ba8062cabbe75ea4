/*
 * Shows the pay_dialog layout as a dialog the user cannot dismiss by the back key or by tapping
 * outside it. It offers one click-listener setter for each of its three buttons.
 */
package app.cache.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jh.ljzw.mi.R;

/** The pay-fail dialog: close (the pay stays failed) or pay through one of the two other channels. */
public class PayDialog extends Dialog {
    private final View closeButton;
    private final View primaryButton;
    private final View secondaryButton;

    public PayDialog(Context context) {
        super(context);
        // The user can leave only through a button whose listener closes the dialog.
        setCancelable(false);
        setContentView(R.layout.pay_dialog);
        // Lookups must follow setContentView, or they find no views.
        closeButton = findViewById(R.id.pay_close);
        primaryButton = findViewById(R.id.pay_primary);
        secondaryButton = findViewById(R.id.pay_secondary);
    }

    /**
     * Sets only the close button's listener; any dismissing is up to that listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void setSecondaryClickListener(View.OnClickListener listener) {
        secondaryButton.setOnClickListener(listener);
    }
}
