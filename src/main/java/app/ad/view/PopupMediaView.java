/*
 * Builds a holder ad's popup in code and places its parts from JSON ad info. initViews must run
 * first: it creates the content, background and title views inside a root frame, a horizontal logo
 * row and a binder over the root, and the other methods work on those fields. setImageViewParams
 * and setMediaViewParams fill the content frame with the ad's image or media view. parseAdData
 * reads absolute rectangles, sizes this view to their union, offsets each child inside it, then
 * puts the logo in the content's corner and lists the views.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.ljzw.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.app.core.core.StringDecoder;
import app.common.app.core.core.StringDecoder2;
import ad.overlay.BaseMediaView;
import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.ViewIdBinder;
import app.asset.crypto.Logger;

public class PopupMediaView extends BaseMediaView {
    public FrameLayout root;
    public TextView title;
    public View background;
    public FrameLayout content;
    public LinearLayout logo;

    public PopupMediaView(@NonNull Context context, FeedAdHolder feedAdHolder) {
        super(context, feedAdHolder);
        Logger.log(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 244) + feedAdHolder);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The image fills the content frame, scaled to fit without cropping and centered, so
        // content must already exist from initViews.
        ImageView mainImage = new ImageView(getContext());
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainImage.setId(R.id.mcn);
        mainImage.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        content.addView(mainImage, imageParams);

    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        content.addView(mediaView, mediaParams);

    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 186);
    }

    @Override
    public boolean parseAdData() {
        try {
            // Malformed ad info makes the JSONObject constructor throw JSONException, caught
            // below; that skips all placement but not the logo and view list that follow.
            String adInfo = cache.get(StringDecoder.decode(new byte[]{}, 27));
            JSONObject adJson = new JSONObject(adInfo);
            Logger.log(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 89)+ adInfo);

            JSONObject layoutInfo = adJson.optJSONObject(StringDecoder.decode(new byte[]{}, 62));
            JSONArray addInfo = adJson.optJSONArray(StringDecoder2.decode(new byte[]{}, 33));
            // Placement needs at least one entry in the array and the layout object; otherwise the
            // views keep the sizes given in initViews.
            if (addInfo != null && addInfo.length() > 0 && layoutInfo != null) {
                JSONObject addInfo1 = addInfo.optJSONObject(0);
                JSONObject addInfo2 = null;
                // A second entry is optional; when present it supplies the title's rectangle and,
                // if its color passes the check, the title's background.
                if (addInfo.length() > 1) {
                    addInfo2 = addInfo.optJSONObject(1);
                    if (addInfo2 != null) {
                        String bgColor = addInfo2.optString(StringDecoder.decode(new byte[]{}, 153));
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 214))) {
                            title.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }
                String bgColor = addInfo1.optString(StringDecoder2.decode(new byte[]{}, 46));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 111))) {
                    background.setBackgroundColor(Color.parseColor(bgColor));
                }
                // optInt returns 0 for a missing key or a non-number, so any missing edge or size
                // becomes 0 rather than failing.
                int left = addInfo1.optInt(StringDecoder2.decode(new byte[]{}, 181));
                int top = addInfo1.optInt(StringDecoder2.decode(new byte[]{}, 131));
                int width = addInfo1.optInt(StringDecoder.decode(new byte[]{}, 0));
                int height = addInfo1.optInt(StringDecoder.decode(new byte[]{}, 213));
                int right = left + width;
                int bottom = top + height;
                int bt_left = left;
                int bt_width = width;
                int bt_height = height;
                int bt_top = top;
                int bt_right = right;
                int bt_bottom = bottom;
                // Without a second entry the title takes the background's rectangle exactly.
                if (addInfo2 != null) {
                    bt_left = addInfo2.optInt(StringDecoder2.decode(new byte[]{}, 70));
                    bt_top = addInfo2.optInt(StringDecoder2.decode(new byte[]{}, 2));
                    bt_width = addInfo2.optInt(StringDecoder.decode(new byte[]{}, 85));
                    bt_height = addInfo2.optInt(StringDecoder.decode(new byte[]{}, 54));
                    bt_right = bt_left + bt_width;
                    bt_bottom = bt_top + bt_height;
                }
                int logo_left = layoutInfo.optInt(StringDecoder.decode(new byte[]{}, 195));
                int logo_top = layoutInfo.optInt(StringDecoder.decode(new byte[]{}, 239));
                int logo_width = layoutInfo.optInt(StringDecoder.decode(new byte[]{}, 250));
                int logo_height = layoutInfo.optInt(StringDecoder2.decode(new byte[]{}, 105));
                // The container is the union of the background, title and content rectangles.
                // Example: background left 10, top 20, width 100, height 50 (right 110, bottom
                // 70); title 30, 60, 40, 20 (right 70, bottom 80); content 0, 0, 120, 30. Then
                // new_left 0, new_top 0, new_right max(110, 70, 120) = 120, new_bottom max(70, 80,
                // 30) = 80, a 120 by 80 container.
                int new_left = Math.min(Math.min(left, bt_left), logo_left);
                int new_top = Math.min(Math.min(top, bt_top), logo_top);
                int new_right = Math.max(Math.max(right, bt_right), logo_left + logo_width);
                int new_bottom = Math.max(Math.max(bottom, bt_bottom), logo_top + logo_height);
                // 容器的宽高
                int contentWidth = new_right - new_left;
                int contentHeight = new_bottom - new_top;
                // 设置容器大小
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                // The margins move this whole view to the union's corner in its parent, so each
                // child's margin below is taken relative to that corner, not to the JSON's origin.
                rootParams.topMargin = new_top;
                rootParams.leftMargin = new_left;
                setLayoutParams(rootParams);
                // 设置背景位置和大小
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(width, height);
                // Absolute position minus the union's corner; in the example the background gets
                // top 20 and left 10, the title top 60 and left 30.
                backgroundParams.topMargin = top - new_top;
                backgroundParams.leftMargin = left - new_left;
                background.setLayoutParams(backgroundParams);
                // 设置按钮位置和大小
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(bt_width, bt_height);
                textParams.topMargin = bt_top - new_top;
                textParams.leftMargin = bt_left - new_left;
                title.setLayoutParams(textParams);
                // 设置内容位置和大小
                FrameLayout.LayoutParams embedParams = new FrameLayout.LayoutParams(logo_width, logo_height);
                embedParams.topMargin = logo_top - new_top;
                embedParams.leftMargin = logo_left - new_left;
                content.setLayoutParams(embedParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not placement happened: the logo row goes into content at its
        // bottom-right corner.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        content.addView(logo, logoParams);
        setGGLogo(logo);
        // Background, content and title go into the inherited list in that order, and the method
        // returns true even when the JSON was unusable.
        views.add(background);
        views.add(content);
        views.add(title);
        return true;
    }


    @Override
    public void initViews() {
        // 根布局
         content = new FrameLayout(getContext());
        background = new View(getContext());
        title = new TextView(getContext());
        root = new FrameLayout(getContext());
        logo = new LinearLayout(getContext());
        logo.setOrientation(LinearLayout.HORIZONTAL);

        root.addView(content);
        root.addView(background);
        root.addView(title);
        addView(root, new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));

        content.setId(R.id.xjz);
        background.setId(R.id.mmv);
        title.setId(R.id.k8v);

        background.setBackgroundColor(0);
        title.setBackgroundColor(0);
        logo.setId(R.id.ret);

        // The binder looks views up by id inside root at this moment; the logo row is not yet in
        // root (parseAdData adds it into content later), so bindLogo finds nothing and the binder
        // holds only the title and the content.
        ViewIdBinder.Binder binder = new ViewIdBinder.Binder(root);
        binder.bindTitle(R.id.k8v);
        binder.bindContent(R.id.xjz);
        binder.bindLogo(R.id.ret);

        this.viewBinder = binder;
    }
}
