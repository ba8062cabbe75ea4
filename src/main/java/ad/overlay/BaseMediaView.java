package ad.overlay;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.popup.core.AdConfig;
import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.ViewIdBinder;

/**
 * A popup ad view laid out from its holder's config: the subclass builds its views, lays them out and
 * binds them; this one puts in the ad's media, places the popup in the ad's layer and hands the views
 * to the holder, which registers them with the ad SDK.
 */
public abstract class BaseMediaView extends BaseAdOverlayView {
    public ViewIdBinder.LayoutBinder layoutBinder;
    public ViewIdBinder.Binder viewBinder;
    public List<View> mediaViews;
    public List<View> views;
    public Map<String, String> cache;

    public BaseMediaView(Context context, FeedAdHolder holder) {
        super(context, holder);
    }

    public abstract void initViews();

    public String getTemplateName() {
        return getAdType();
    }

    public String getAdType() {
        return adInfo.getAdType();
    }

    public boolean renderLayout() {
        return true;
    }

    public boolean parseAdData() {
        return true;
    }

    /** The popup's close control. */
    public void resetState() {
        close();
    }

    /** The ad mark: the ad's logo in the given row. */
    public void setGGLogo(LinearLayout layout) {
        ImageView logo = new ImageView(getContext());
        logo.setImageBitmap(adInfo.getLogo());
        layout.addView(logo);
    }

    @Override
    public void initAd() {
        mediaViews = new ArrayList<>();
        views = new ArrayList<>();
        cache = adInfo.getPresenter().params;
        initViews();
    }

    @Override
    public boolean isAdReady() {
        return renderLayout() && parseAdData();
    }

    @Override
    public void setAdResources(AdConfig entity) {
        if (adInfo.getVideo() != null) {
            setMediaViewParams(adInfo.getVideo());
        } else {
            bitmap = adInfo.getLogo();
            setImageViewParams(bitmap);
        }
    }

    @Override
    public String getAdId() {
        return adPresenter.getAdUnitId();
    }

    @Override
    public void bindAd(AdConfig entity, String name) {
        entity.addView(this, name);
    }

    @Override
    public void setAdOptions(ViewIdBinder binder) {
        List<View> shown = new ArrayList<>(binder.views);
        shown.addAll(views);
        shown.addAll(mediaViews);
        adInfo.render(binder, shown, null);
    }

    @Override
    public void showAd(AdConfig entity) {
        if (!isAdReady()) {
            adPresenter.fail(getTemplateName(), "layout", "", "");
            return;
        }
        setAdResources(entity);
        bindAd(entity, getAdId());
        setAdOptions(viewBinder != null ? viewBinder : layoutBinder);
    }
}
