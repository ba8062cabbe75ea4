/*
 * Shows a consent screen whose text links to agreement pages, and records the user's decision
 * through ConsentHelper. Accepting stores acceptance, calls the pending listener's onAccept and
 * finishes. Rejecting stores rejection, calls onReject and finishes. The close and negative
 * buttons may first open a second confirmation dialog, depending on the code that RemoteConfig
 * reports. While that dialog is up, the main view is hidden; it is shown again if the user backs
 * out without deciding.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.ljzw.mi.R;

import app.common.core.text.strings.StringDecoder2;
import app.common.core.text.strings.StringDecoder3;
import app.tracking.internal.sdk.config.ReportSender;
import app.data.store.cache.Logger;
import app.asset.crypto.DeviceUtils;
import app.consent.app.AgreementDialog;
import app.consent.ConsentHelper;
import app.config.NoticeConfig;
import app.config.remote.RemoteConfig;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn, nagativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Kept in a field so the confirmation dialog's own button listeners can cancel it; each call
     * to showCancelDialog replaces it.
     */
    private Dialog cancelDialog;
    /**
     * Null until onCreate sets it; showCancelDialog and its listeners depend on it already being
     * set.
     */
    private View rootView = null;
    /**
     * Holds the ad mode read in onCreate; it is passed back to getAdText when the tips image is
     * tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, defaulting to 0, and passed to every page-opening call made
     * by the text links.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder3.decode(new byte[]{}, 49);

    /**
     * The rejection is stored before the listener is notified, and the activity then finishes; the
     * accept paths follow the same store, notify, finish order.
     */
    private void closeDialog() {
        ConsentHelper.getInstance(this).saveRejected();
        if (ConsentHelper.getInstance(this).pendingListener != null) {
            ConsentHelper.getInstance(this).pendingListener.onReject();
        }
        finish();
    }

    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positive, View.OnClickListener nagative, View.OnClickListener close) {
        // The confirmation body always uses the short text variant, createSpannableString(1). A
        // null listener leaves that button or icon with no click handler.
        Dialog dialog = new AgreementDialog(context, 330.0F, -2.0F, R.layout.wl, R.style.fcm);
        dialog.setContentView(R.layout.wl);
        TextView text = dialog.findViewById(R.id.c32);
        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        Button btnNagative = dialog.findViewById(R.id.btn_negative);
        ImageView cancel = (AppCompatImageView) dialog.findViewById(R.id.hjr);
        // Without LinkMovementMethod, the ClickableSpans in the text would never receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btnPositive.setText(positiveText);
        btnNagative.setText(negativeText);
        if (positive != null) btnPositive.setOnClickListener(positive);
        if (nagative != null) btnNagative.setOnClickListener(nagative);
        if (close != null) cancel.setOnClickListener(close);
        return dialog;
    }

    /**
     * Offsets are fixed character positions and must match the chosen string resource. With flag 0
     * the three ranges are 7..13, 14..20 and 21..29; with flag 1 they are 2..6, 7..11 and 12..18.
     * A resource shorter than an end offset makes setSpan throw. The parameter shadows the flag
     * field.
     */
    private SpannableStringBuilder createSpannableString(int flag) {
        String url = NoticeConfig.getInstance().getTipUrl();
        String tittle;
        // An empty tip URL selects the text variant with only two links; the third range then gets
        // neither a colour nor a click handler.
        if (TextUtils.isEmpty(url)) {
            tittle = getResources().getString(R.string.do8);
        } else {
            tittle = getResources().getString(R.string.y58);
        }
        int mPrivacyAgreementStartOffset = 7;
        int mPrivacyAgreementLength = 6;
        int mUserAgreementStartOffset = 14;
        int mUserAgreementLength = 6;
        int mMinorProtectionPolicyStartOffset = 21;
        int mMinorProtectionPolicyLength = 8;
        if (flag == 1) {
            mPrivacyAgreementStartOffset = 2;
            mPrivacyAgreementLength = 4;
            mUserAgreementStartOffset = 7;
            mUserAgreementLength = 4;
            mMinorProtectionPolicyStartOffset = 12;
            mMinorProtectionPolicyLength = 6;
            if (TextUtils.isEmpty(url)) {
                tittle = getResources().getString(R.string.n61);
            } else {
                tittle = getResources().getString(R.string.z_3);
            }
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(tittle);
        if (!TextUtils.isEmpty(url)) {
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a range's end join the coloured span.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder3.decode(new byte[]{}, 85))), mPrivacyAgreementStartOffset, mPrivacyAgreementStartOffset + mPrivacyAgreementLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder3.decode(new byte[]{}, 54))), mUserAgreementStartOffset, mUserAgreementStartOffset + mUserAgreementLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 169))), mMinorProtectionPolicyStartOffset, mMinorProtectionPolicyStartOffset + mMinorProtectionPolicyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 110))), mPrivacyAgreementStartOffset, mPrivacyAgreementStartOffset + mPrivacyAgreementLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 223))), mUserAgreementStartOffset, mUserAgreementStartOffset + mUserAgreementLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Each ClickableSpan sets its own colour in updateDrawState and turns off the default
        // underline, so the link draws with that colour instead of the standard underlined link
        // style.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Here the event is sent before the page opens; the other two links open their
                // page first and then send the event.
                ReportSender.sendEvent(StringDecoder2.decode(new byte[]{}, 149));
                RemoteConfig.obtain().openPage(AgreementDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 65)));
                ds.setUnderlineText(false);
            }
        }, mPrivacyAgreementStartOffset, mPrivacyAgreementStartOffset + mPrivacyAgreementLength, 0);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                RemoteConfig.obtain().openFallbackPage(AgreementDialogActivity.this, companyIndex);
                ReportSender.sendEvent(StringDecoder3.decode(new byte[]{}, 40));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 21)));
                ds.setUnderlineText(false);
            }
        }, mUserAgreementStartOffset, mUserAgreementStartOffset + mUserAgreementLength, 0);
        // Applied under the same non-empty URL check as the third colour span, so the colour and
        // the link always cover the same range together.
        if (!TextUtils.isEmpty(url)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RemoteConfig.obtain().openBackupPage(AgreementDialogActivity.this, companyIndex);
                    ReportSender.sendEvent(StringDecoder2.decode(new byte[]{}, 196));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder3.decode(new byte[]{}, 6)));
                    ds.setUnderlineText(false);
                }
            }, mMinorProtectionPolicyStartOffset, mMinorProtectionPolicyStartOffset + mMinorProtectionPolicyLength, 0);
        }
        return spannableString;
    }

    /**
     * A code of -1 becomes 6; any other value is returned unchanged. It is re-read on every call,
     * so each click uses the current remote value. For example, -1 becomes 6, which shows the
     * negative button and sends both close and negative taps to the confirmation dialog.
     */
    private int getAgreementFlag() {
        int errorCode = RemoteConfig.obtain().getErrorCode();
        // no error code reported: fall back to 6
        if (errorCode == -1) {
            errorCode = 6;
        }

        return errorCode;
    }

    /**
     * The type is the caller's code: 2, 3, 5 or 6 from the close button, or 5 or 6 from the
     * negative button. The positive button accepts. The negative button rejects for 3 or 6 and
     * returns to the main view for 2 or 5. The close icon always returns to the main view.
     */
    private void showCancelDialog(final int type) {
        ReportSender.sendEvent(StringDecoder2.decode(new byte[]{}, 13));
        cancelDialog = createMyDialog(this, "",
                getString(R.string.ov9), getString(R.string.rie),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ReportSender.sendEvent(StringDecoder3.decode(new byte[]{}, 105));
                        // The dialog is cancelled before the activity finishes, so it is not left
                        // showing on a finishing activity.
                        cancelDialog.cancel();
                        ConsentHelper.getInstance(AgreementDialogActivity.this).saveAccepted();
                        if (ConsentHelper.getInstance(AgreementDialogActivity.this).pendingListener != null) {
                            ConsentHelper.getInstance(AgreementDialogActivity.this).pendingListener.onAccept();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ReportSender.sendEvent(StringDecoder2.decode(new byte[]{}, 53));
                        if (type == 3 || type == 6) {
                            cancelDialog.cancel();
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ReportSender.sendEvent(StringDecoder3.decode(new byte[]{}, 151));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        // Touching outside or pressing back cannot dismiss the dialog, so only its three buttons
        // close it; each one either finishes the activity or makes rootView visible again.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The main view is hidden rather than removed, so the return paths can restore it by
        // changing visibility alone.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen can be left only through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app targets API 28 or higher and runs on API 26 or 27, orientation is only
        // logged and not requested; every other combination requests the orientation from
        // NoticeConfig.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 60), StringDecoder3.decode(new byte[]{}, 106));
            } else {
                setRequestedOrientation(NoticeConfig.getInstance().getOrientation());
            }
        } else {
            setRequestedOrientation(NoticeConfig.getInstance().getOrientation());
        }
        NoticeConfig.getInstance().applyFullscreen(AgreementDialogActivity.this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.nru);

        rootView = findViewById(R.id.f02);
        //控制dialog窗口的宽高
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView phoneCompany = findViewById(R.id.ciw);
        TextView cmCompany = findViewById(R.id.skj);
        TextView telecomCompany = findViewById(R.id.pis);
        // All three company lines start hidden; each one is shown only if some URL contains its
        // marker string. A null or empty list shows just the cm line. Every element must be
        // non-null, or contains throws.
        phoneCompany.setVisibility(View.GONE);
        cmCompany.setVisibility(View.GONE);
        telecomCompany.setVisibility(View.GONE);

        String[] urls = NoticeConfig.getInstance().getUrls();
        if (urls != null && urls.length > 0)
            for (int i = 0; i < NoticeConfig.getInstance().getUrls().length; i++) {
                String url = NoticeConfig.getInstance().getUrls()[i];
                if (url.contains(StringDecoder2.decode(new byte[]{}, 253))) {
                    cmCompany.setVisibility(View.VISIBLE);
                    cmCompany.setText(getResources().getString(R.string.rnk) + getResources().getString(R.string.gk7));
                }
                if (url.contains(StringDecoder2.decode(new byte[]{}, 74))) {
                    phoneCompany.setVisibility(View.VISIBLE);
                    phoneCompany.setText(getResources().getString(R.string.o8n) + getResources().getString(R.string.up0));
                }
                if (url.contains(StringDecoder2.decode(new byte[]{}, 7))) {
                    telecomCompany.setVisibility(View.VISIBLE);
                    telecomCompany.setText(getResources().getString(R.string.lo3) + getResources().getString(R.string.ed));
                }
            }
        else {
            cmCompany.setVisibility(View.VISIBLE);
            cmCompany.setText(getResources().getString(R.string.rnk) + getResources().getString(R.string.gk7));
        }

        // The spans read companyIndex when they are clicked, not when they are built, so this
        // value is what the links use.
        companyIndex = getIntent().getIntExtra(StringDecoder3.decode(new byte[]{}, 22), 0);
        TextView textContent = findViewById(R.id.w4f);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        textContent.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = findViewById(R.id.k1p);
        // The tags drive the switch in onClick: close is 1, positive is 2, negative is 3.
        // ageAppropriateTips has no tag, so its taps go to the else branch.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.ikg);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.sy_);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.bhg);
        Logger.log(StringDecoder3.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 68) + NoticeConfig.getInstance().getAdMode());
        int adMode = NoticeConfig.getInstance().getAdMode();
        flag = adMode;
        // Modes 1 to 3 each show their own drawable; any other mode hides the image, which also
        // means it can no longer be tapped.
        switch (adMode) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ux6));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.pdn));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.rr7));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int errorCode = getAgreementFlag();
        // The negative button is visible only for codes 4, 5 and 6. The default of -1 maps to 6,
        // so it is visible then too.
        if (errorCode == 4 || errorCode == 5 || errorCode == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        DeviceUtils.init(this);
        ReportSender.sendEvent(StringDecoder2.decode(new byte[]{}, 196));
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            // The tag is unboxed from an Integer; a tag of any other type would throw
            // ClassCastException.
            int type = (int) view.getTag();
            switch (type) {
                case 1:
                    ReportSender.sendEvent(StringDecoder3.decode(new byte[]{}, 111));
                    // Codes 2, 3, 5 and 6 ask for confirmation, and anything else rejects at once.
                    // For example, with code 2 the negative button is hidden, close opens the
                    // confirmation, and its negative button returns to this screen because 2 is
                    // neither 3 nor 6.
                    int errorCode = getAgreementFlag();
                    if (errorCode == 2 || errorCode == 3 || errorCode == 5 || errorCode == 6) {
                        showCancelDialog(errorCode);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    ReportSender.sendEvent(StringDecoder3.decode(new byte[]{}, 6));
                    ConsentHelper.getInstance(this).saveAccepted();
                    if (ConsentHelper.getInstance(this).pendingListener != null) {
                        ConsentHelper.getInstance(this).pendingListener.onAccept();
                    }
                    finish();
                    break;
                case 3:
                    ReportSender.sendEvent(StringDecoder3.decode(new byte[]{}, 211));
                    // Unlike close, code 2 or 3 here rejects straight away, because only 5 and 6
                    // lead to the confirmation dialog.
                    int errorCode2 = getAgreementFlag();
                    if (errorCode2 == 5 || errorCode2 == 6) {
                        showCancelDialog(errorCode2);
                    } else {
                        closeDialog();
                    }
                    break;

            }
        } else {
            // Untagged views are handled only if they are the tips image; an empty notice text
            // shows nothing.
            if (view.getId() == R.id.bhg) {
                String text = NoticeConfig.getInstance().getAdText(this, flag);
                if (!TextUtils.isEmpty(text))
                    NoticeConfig.getInstance().showNoticeDialog(this, text);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the activity never consumes touch events that its views leave
        // unhandled.
        return false;
    }

}
