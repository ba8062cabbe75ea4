/*
 * Builds a custom Dialog whose views are looked up by resource name through
 * Resources.getIdentifier, using names returned by StringDecoder and StringDecoder2. The
 * constructor runs init, which takes one of two branches. If the first layout name resolves, it
 * builds a full-screen transparent window and places its parts according to a stored layout type
 * and the screen orientation. Otherwise it inflates a second layout in a centred, wrap-content
 * window. In both branches the primary and secondary views forward clicks to listener fields,
 * which the two setters assign at any time after construction.
 */
package app.cache.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.ljzw.mi.R;

import java.text.DecimalFormat;

import app.toast.DensityUtil;
import app.cache.support.base.utils.Logger;
import app.asset.crypto.PrefUtils;
import app.lib.core.text.codec.StringDecoder;
import app.lib.core.text.codec.StringDecoder2;

/**
 * Every view field stays null until init assigns it, and some are assigned only in one branch, so
 * each setter depends on which layout was inflated.
 */
public class MessageDialog extends Dialog {
    public TextView contentText, labelText;
    public ImageView closeButton;
    public View.OnClickListener primaryListener = null;
    public View secondaryOption;
    public View.OnClickListener secondaryListener = null;
    public TextView titleView;
    /**
     * Builds the whole view tree inside the constructor, so the setters can be called right after
     * construction. A progress of 0 or less leaves the progress label untouched, and content must
     * not be null.
     */
    public MessageDialog(Context context, int progress, String content) {
        super(context);
        init(context, progress, content);
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title is ignored, and title must not be null. titleView is assigned only in the
        // fallback branch of init, so with the first layout this call does nothing.
        if (title.length() > 0 && titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(String message) {
        if (contentText != null) {
            contentText.setText(message);
        }
    }

    /**
     * Expects a fraction and truncates it to a whole percentage: 0.375 gives (int) 37.5 = 37, and
     * 0.999 gives 99. progressText and progressIcon are assigned only in the fallback branch, so
     * with the first layout this call does nothing.
     */
    public void setProgress(float progress) {
        if (progress > 0.0F && progressText != null) {
            progressText.setText(StringDecoder2.decode(new byte[]{}, 187) + (int) (progress * 100.0F) + StringDecoder2.decode(new byte[]{}, 6));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener hides the primary view, and a non-null one shows it. The click handler
     * installed in init reads primaryListener when the view is clicked, so replacing the listener
     * needs no re-wiring. primaryOption must already be set by init.
     */
    public void setPrimaryClickListener(View.OnClickListener clickListener) {
        primaryOption.setVisibility(clickListener == null ? View.GONE : View.VISIBLE);
        primaryListener = clickListener;
    }

    public LinearLayout contentLayout;
    public ImageView iconView;
    public LinearLayout bottomLayout;
    public LinearLayout topLayout;
    /**
     * Resource ids kept as fields so that the RelativeLayout rules in init can refer to the two
     * layouts by id.
     */
    public int layoutTopId;
    public int layoutBottomId;
    public View primaryOption;
    public TextView progressText;
    public ImageView progressIcon;
    /**
     * Comes from PrefUtils with a default of 0. Only the values 0 and 1 change the layout, and any
     * other value keeps the inflated XML positions.
     */
    public int layoutType;

    public void init(Context context, int progress, String content) {
        Resources resources  = getContext().getResources();
        String packageName = getContext().getPackageName();
        // getIdentifier returns 0 when no resource has this name. That sends init to the fallback
        // branch.
        int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 125), packageName);
        layoutType = PrefUtils.getInt(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 237), 0);
        String msg = StringDecoder.decode(new byte[]{}, 41) + layoutType + StringDecoder2.decode(new byte[]{}, 62) + progress;
        Logger.log(StringDecoder2.decode(new byte[]{}, 67), msg);
        if (layoutId > 0) {
            // Inflated with a null parent, so the root gets its size from the FrameLayout params
            // passed to setContentView further down.
            RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

            // Resources and package name are read again before each lookup. They come from the
            // same context each time, so every lookup uses the same package.
            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            int contentBaseId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 152), packageName);

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            int dialogImageId  = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 163), packageName);

            contentLayout = (LinearLayout) root.findViewById(contentBaseId);
            iconView = (ImageView) root.findViewById(dialogImageId);

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            contentText = (TextView) root.findViewById(resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 135), packageName));

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            labelText = (TextView) root.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 74), packageName));

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            primaryOption = root.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 179), packageName));

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            secondaryOption = root.findViewById(resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 5), packageName));

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            closeButton = (ImageView) root.findViewById(resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 180), packageName));

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            layoutTopId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 160), packageName);

            resources  = getContext().getResources();
            packageName = getContext().getPackageName();
            layoutBottomId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 28), packageName);

            // bottomLayout is the view with id layoutTopId, and topLayout is the one with
            // layoutBottomId. The rules below are written against those ids.
            bottomLayout = (LinearLayout) root.findViewById(layoutTopId);
            topLayout = (LinearLayout) root.findViewById(layoutBottomId);
            RelativeLayout.LayoutParams layoutParams = null;

            // Type 0 places the layoutBottomId view 10dp below the layoutTopId view, and type 1
            // reverses that order. Both take the full width and wrap their height.
            if (layoutType == 0) {
                layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, layoutTopId);
                layoutParams.topMargin = DensityUtil.dpToPx(context, 10);
                topLayout.setLayoutParams(layoutParams);
            } else if (layoutType == 1) {
                layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, layoutBottomId);
                layoutParams.topMargin = DensityUtil.dpToPx(context, 10);
                bottomLayout.setLayoutParams(layoutParams);
            }

            // Divides by 100.0 before formatting, so 1999 becomes 19.99 and is then shown with the
            // DecimalFormat pattern and a suffix appended.
            if (progress > 0) {
                DecimalFormat myformat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 139));
                if (labelText != null) {
                    labelText.setText(myformat.format(progress / 100.0) + StringDecoder.decode(new byte[]{}, 153));
                }
            }

            // Sets up marquee-style scrolling. A repeat limit of -1 repeats without end, and
            // TextView marquee runs only while the view has focus or is selected. That is why
            // focus is requested here, and why the click handler requests it again after focus
            // moves away.
            if (content.length() > 0 && contentText != null) {
                contentText.setText(content);
                contentText.setHorizontallyScrolling(true);
                contentText.setMarqueeRepeatLimit(-1);
                contentText.setClickable(true);
                contentText.setFocusableInTouchMode(true);
                contentText.requestFocus();
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentText.setClickable(true);
                        contentText.setFocusableInTouchMode(true);
                        contentText.requestFocus();
                    }
                });
            }

            // closeButton and primaryOption are used without null checks in this branch, so the
            // layout must contain both ids.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Forwards the click to the listener stored when the view is clicked. A null listener
            // makes the click do nothing.
            primaryOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                }
            });
            secondaryOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                }
            });

            //根据屏幕旋转调整内容弹窗的位置和附加图片的位置
            DisplayMetrics metrics = new DisplayMetrics();
            // Landscape and portrait are told apart only by comparing the current display width
            // and height in pixels.
            MessageDialog.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Worked at a density of 2: iconWidth is 120px and maxHeight is 700px.
            int iconWidth = DensityUtil.dpToPx(MessageDialog.this.getContext(), 60);
            int maxHeight = DensityUtil.dpToPx(MessageDialog.this.getContext(), 350);

            String leg_on = StringDecoder2.decode(new byte[]{}, 13) + maxHeight + StringDecoder.decode(new byte[]{}, 84) + screenWidth + StringDecoder.decode(new byte[]{}, 81) + screenHeight;
            Logger.log(StringDecoder.decode(new byte[]{}, 221), leg_on);
            if (screenWidth > screenHeight) { //横屏
                // Clamps the panel to the screen height in landscape. With a 720px-high screen,
                // 700 stays as it is, and with 600px it becomes 600.
                if (maxHeight > screenHeight) {
                    maxHeight = screenHeight;
                }
                // At density 2 with maxHeight 700, the content panel is 580px wide and 700 - 120 -
                // 20 = 560px tall, centred. Its bottom margin of -iconWidth lets it extend 120px
                // past its bottom edge.
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(maxHeight - iconWidth, maxHeight - iconWidth - DensityUtil.dpToPx(MessageDialog.this.getContext(), 10)) {
                    {
                        bottomMargin = iconWidth * -1;
                        addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                });

                String logger = StringDecoder2.decode(new byte[]{}, 47) + maxHeight;
                Logger.log(StringDecoder.decode(new byte[]{}, 72), logger);
                logger = StringDecoder.decode(new byte[]{}, 61) + iconWidth;
                Logger.log(StringDecoder2.decode(new byte[]{}, 230), logger);
                int left_margin = DensityUtil.dpToPx(MessageDialog.this.getContext(), 70);
                // The icon width is maxHeight minus 70dp on each side: 700 - 2*140 = 420px at
                // density 2, with a height of iconWidth. It sits above the content panel, and its
                // -34dp bottom margin overlaps the panel's top edge.
                iconView.setLayoutParams(new RelativeLayout.LayoutParams(maxHeight - left_margin * 2, iconWidth) {
                    {
                        bottomMargin = DensityUtil.dpToPx(MessageDialog.this.getContext(), -34);
                        topMargin = DensityUtil.dpToPx(MessageDialog.this.getContext(), 10);
                        addRule(RelativeLayout.ABOVE, contentBaseId);
                        addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                });
                // A 40dp square close button placed to the right of the icon, 10dp from it and
                // 18dp from the top.
                int closeSize = DensityUtil.dpToPx(MessageDialog.this.getContext(), 40);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeSize, closeSize);
                params.addRule(RelativeLayout.RIGHT_OF, dialogImageId);
                params.leftMargin = DensityUtil.dpToPx(MessageDialog.this.getContext(), 10);
                params.topMargin = DensityUtil.dpToPx(MessageDialog.this.getContext(), 18);
                closeButton.setLayoutParams(params);
            } else { // 竖屏
                int left_right_margin = DensityUtil.dpToPx(MessageDialog.this.getContext(), 30);
                // In portrait the panel takes the full width minus 30dp on each side, with a fixed
                // height of 350dp, centred in the root.
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight) {
                    {
                        leftMargin = rightMargin = left_right_margin;
                        addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                });
                int left_margin = DensityUtil.dpToPx(MessageDialog.this.getContext(), 70);
                // Here the icon stretches to the full width minus 70dp on each side, and overlaps
                // the panel by 22dp instead of 34dp.
                iconView.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, iconWidth) {
                    {
                        leftMargin = rightMargin = left_margin;
                        bottomMargin = DensityUtil.dpToPx(MessageDialog.this.getContext(), -22);
                        addRule(RelativeLayout.ABOVE, contentBaseId);
                        addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                });
            }

            // Android requires window features to be requested before content is added. Moving
            // this call after setContentView would throw.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // Clears the dim, the padding and the background and fills the screen, so only the
            // inflated root is visible and touches outside its views still land on the dialog
            // window.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        } else {
            String packName = context.getPackageName();
            // Fallback branch: the dialog window is centred and wraps its content instead of
            // filling the screen.
            Window window = this.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            resources  = context.getResources();
            packageName = context.getPackageName();
            layoutId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 92), packageName);
            ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            // This view is found through the generated R id rather than by name. It is
            // dereferenced without a null check, so the fallback layout must contain it.
            TextView txt_kfdh = (TextView) root.findViewById(R.id.txt_kfdh);
            txt_kfdh.setText(StringDecoder.decode(new byte[]{}, 204));

            this.setContentView(root);

            int bgId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 211), packName);
            // The window background is set from a resource looked up by name. A missing resource
            // yields id 0.
            this.getWindow().setBackgroundDrawableResource(bgId);

            if (progress > 0) {
                // Same percent formatting as the first branch, though its pattern and suffix come
                // from different decode calls.
                DecimalFormat myformat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 65));
                resources = context.getResources();
                packageName = context.getPackageName();
                TextView txt_content = (TextView) findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 23), packageName));
                if (txt_content != null) {
                    txt_content.setText(myformat.format(progress / 100.0) + StringDecoder.decode(new byte[]{}, 223));
                }
            }
            if (content.length() > 0) {
                resources = context.getResources();
                packageName = context.getPackageName();
                // Unlike the first branch, the text is set after the focus request, and no click
                // handler restores focus afterwards.
                TextView txt_label = (TextView) findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 220), packageName));
                if (txt_label != null) {
                    txt_label.setHorizontallyScrolling(true);
                    txt_label.setMarqueeRepeatLimit(-1);
                    txt_label.setClickable(true);
                    txt_label.setFocusableInTouchMode(true);
                    txt_label.requestFocus();
                    txt_label.setText(content);
                }
            }
            resources = context.getResources();
            packageName = context.getPackageName();

            // These two views are kept only so that setProgress can show them later.
            progressText  = (TextView) findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 127), packageName));
            resources = context.getResources();
            packageName = context.getPackageName();
            progressIcon  = (ImageView) this.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 238), packageName));

            resources = context.getResources();
            packageName = context.getPackageName();

            ImageButton close_button = (ImageButton) findViewById(resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 221), packageName));
            // Only the close button is null-checked before its listener is attached. Without it,
            // the dialog can still be dismissed through the normal Dialog behaviour.
            if (close_button != null) {
                close_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            resources = context.getResources();
            packageName = context.getPackageName();

            primaryOption = findViewById(resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 206), packageName));
            if (primaryOption != null) {
                primaryOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (primaryListener != null) {
                            primaryListener.onClick(view);
                        }
                    }
                });
            }
            // Both action views start hidden in this branch. setPrimaryClickListener and
            // setSecondaryClickListener show them once a non-null listener is given. Both views
            // must exist, because the visibility calls are outside the null checks.
            primaryOption.setVisibility(View.GONE);
            resources = context.getResources();
            packageName = context.getPackageName();
            secondaryOption = findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 54), packageName));
            if (secondaryOption != null) {
                secondaryOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (secondaryListener != null) {
                            secondaryListener.onClick(view);
                        }
                    }
                });
            }
            secondaryOption.setVisibility(View.GONE);
            resources = context.getResources();
            packageName = context.getPackageName();
            // titleView is assigned only here, which is why setTitle has an effect only with the
            // fallback layout.
            titleView = (TextView) findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 196), packageName));
        }
    }

    /**
     * Mirrors setPrimaryClickListener for the secondary view: a null listener hides it, and a
     * non-null one shows it and becomes the target of the handler installed in init.
     */
    public void setSecondaryClickListener(View.OnClickListener clickListener) {
        secondaryOption.setVisibility(clickListener == null ? View.GONE : View.VISIBLE);
        secondaryListener = clickListener;
    }
}
