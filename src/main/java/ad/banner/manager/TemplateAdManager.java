/*
 * Loads and shows Xiaomi mediation template ads for popup ad requests, keeping per-request state
 * in two maps keyed by the request id. postLoad defers to loadAdInternal, which inflates a layout
 * for its container, and requestTemplateAd(Activity, ...) loads one ad into that container. On
 * success a FeedAdHolder wraps the ad and is attached to the container, and the holder's layout
 * callback later resizes the target layer, records the container and shows the ad. adHolders keeps
 * a loaded holder until showTemplateAd takes it out; containers keeps the bound container until
 * removal, destroy or removeRequest.
 */
package ad.banner.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.ljzw.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ad.popup.core.feed.BaseAdHolder;
import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.ViewIdBinder;
import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;
import ad.popup.core.AdLayerManager;
import ad.popup.internal.common.utils.LogUtils;
import app.asset.crypto.MainThreadRunner;
import app.toast.ViewUtils;
import app.tracking.internal.sdk.config.AppContextHolder;
import ad.text.codec.impl.strings.StringDecoder;
import ad.text.codec.impl.strings.StringDecoder2;

public class TemplateAdManager {
    /**
     * Loaded ads waiting to be shown, keyed by request id; filled in onTemplateAdLoaded and
     * emptied by showTemplateAd or removeRequest.
     */
    public SparseArray<FeedAdHolder> adHolders = new SparseArray<>();
    /**
     * Containers the ad was bound into, keyed by request id, so removeContainerView can detach
     * them later; entries are added only in the layout callback.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Overwritten on every loadAdInternal call with the activity current at that moment.
     */
    public Activity activity;
    // id of the request last handled by the layout callback
    public int lastRequestId = -2;

    /**
     * Wraps the load in a Runnable posted through MainThreadRunner instead of loading on the
     * caller's thread.
     */
    public void postLoad(final AdRequest adRequest) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                loadAdInternal(adRequest);
            }
        });
    }

    public void clearContainer(AdRequest adRequest) {
        removeContainerView(adRequest);
    }

    /**
     * With no current activity the request fails at once and nothing is inflated or requested.
     */
    public final void loadAdInternal(AdRequest adRequest) {
        activity = AppContextHolder.getInstance().getActivity();
        if (activity == null) {
            LogUtils.loge(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 139));
            adRequest.reportFailure(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 160), "", "");
            return;
        }
        String msg = StringDecoder2.decode(new byte[]{}, 196) + adRequest.getPositionId();
        LogUtils.logd(StringDecoder.decode(new byte[]{}, 237), msg);
        android.view.LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null root so the layout is built detached; only the view with id qzu is
        // kept and used as the ad container.
        View popView = inflater.inflate(R.layout.mi_template_msg , null, false);
        ViewGroup container = popView.findViewById(R.id.qzu);
        requestTemplateAd(activity, adRequest, container);
    }


    /**
     * Shared by clearContainer and the load-error path; a null request is ignored after logging.
     */
    public final void removeContainerView(AdRequest adRequest) {
        LogUtils.logd(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 189));
        if (adRequest == null) return ;
        ViewGroup container = containers.get(adRequest.getId());
        ViewUtils.removeFromParent(container);
        containers.remove(adRequest.getId());
    }

    /**
     * Installs the layout callback that drives display once the holder binds its views. The
     * lastRequestId check compares only with the latest id, so repeated onBind calls for id 7 show
     * the ad once, but ids 7, 8, 7 in a row would act three times.
     */
    public final void requestTemplateAd(final AdRequest adRequest, FeedAdHolder feedAdHolder) {
        feedAdHolder.setLayoutCallback(new BaseAdHolder.LayoutCallback() {
            @Override
            public void onBind(ViewIdBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
                LogUtils.logd(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 166));
                if (lastRequestId != adRequest.getId()) {
                    adjustLayoutParams(adRequest);
                    lastRequestId = adRequest.getId();
                    ViewGroup containerView = (ViewGroup) binder.getContainer();
                    containers.put(adRequest.getId(), containerView);
                    showTemplateAd(adRequest, containerView);
                }
            }
        });

    }

    /**
     * Creates a template ad for the position id, asks for one ad at 1080 by 1920, and hands the
     * given container to the SDK as the template container.
     */
    public final void requestTemplateAd(final Activity activity, final AdRequest adRequest,final ViewGroup container){
        LogUtils.logd(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 232));
        MMAdTemplate adTemplate = new MMAdTemplate(activity, adRequest.getPositionId());
        adTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        //模板广告容器
        container.setPadding(1 ,1 ,1 ,1);
        adConfig.setTemplateContainer(container);
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                //如果广告拉取失败
                String msg = StringDecoder2.decode(new byte[]{}, 191) + mmAdError.errorCode
                        + StringDecoder.decode(new byte[]{}, 245) + mmAdError.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 4) + mmAdError.errorMessage;
                LogUtils.loge(StringDecoder.decode(new byte[]{}, 10), msg);
                String code = String.valueOf(mmAdError.errorCode);
                String detail = StringDecoder2.decode(new byte[]{}, 12) + mmAdError.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 72) + mmAdError.errorMessage;
                // Load errors go through reportError, while render and show-time problems later
                // use reportFailure.
                adRequest.reportError(StringDecoder2.decode(new byte[]{}, 188), "", code, detail);
                // At this stage the layout callback has not run, so the containers map usually has
                // no entry for this request yet.
                removeContainerView(adRequest);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The timeout is cancelled before the list is checked, so an empty result is
                // reported as an error rather than left to time out.
                adRequest.cancelTimeout();
                //如果广告拉取成功，广告数据在list中
                if (list != null && list.size()>0 && list.get(0) != null){
                    // Only the first ad is used, which matches adCount being 1.
                    final MMTemplateAd ad = list.get(0);
                    FeedAdHolder feedAdHolder = new FeedAdHolder(AppContextHolder.getInstance().getApplication(), adRequest);
                    Bitmap icon = BitmapFactory.decodeResource(AppContextHolder.getInstance().getApplication().getResources(), R.drawable.mi_adlogo);
                    // Copies the logo into a mutable RGB_565 bitmap, dropping any alpha; the copy
                    // is what the holder keeps.
                    icon = icon.copy(Bitmap.Config.RGB_565, true);
                    feedAdHolder.setLogo(icon);
                    feedAdHolder.setAd(ad);
                    feedAdHolder.setTag(StringDecoder.decode(new byte[]{}, 186));
                    feedAdHolder.attachTo(container);
                    // Stored before the layout callback is installed, so showTemplateAd can find
                    // the holder when onBind fires.
                    adHolders.put(adRequest.getId(), feedAdHolder);
                    setDestroyCallback(adRequest, ad);
                    requestTemplateAd(adRequest, feedAdHolder);
                    adRequest.attachHolder(feedAdHolder);
                    String msg = StringDecoder.decode(new byte[]{}, 250) + adRequest.getId();
                    LogUtils.logd(StringDecoder2.decode(new byte[]{}, 29), msg);
                }else {
                    LogUtils.loge(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 79));
                    adRequest.reportError(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 216), "", "");
                }
            }
        });
    }

    /**
     * Stretches the layer for the target path to MATCH_PARENT in both dimensions, except when the
     * path equals one fixed value or isLandscape holds. The layer's params are cast to
     * FrameLayout.LayoutParams, so they must be of that type.
     */
    public final void adjustLayoutParams(AdRequest adRequest) {
        String path = adRequest.getTargetPath();
        if(!StringDecoder2.decode(new byte[]{}, 3).equals(path) && !isLandscape(adRequest)) {
            FrameLayout rootview = AdLayerManager.getInstance().getLayout(path);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rootview.getLayoutParams();
            frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            frameLayoutParams.width =FrameLayout.LayoutParams.MATCH_PARENT;
            rootview.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * True only when the style contains a fixed marker and the current activity is in landscape;
     * orientation is read from AppContextHolder's activity, not from the activity field.
     */
    public final boolean isLandscape(AdRequest adRequest) {
        String style = adRequest.getAdStyle();
        int orientation = AppContextHolder.getInstance().getActivity().getResources().getConfiguration().orientation;
        return style.contains(StringDecoder.decode(new byte[]{}, 5)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * On request destroy, forgets the container entry and destroys the ad; the container view
     * itself is not detached here.
     */
    public final void setDestroyCallback(final AdRequest adRequest, final MMTemplateAd ad) {
        adRequest.registerDestroyCallback(new AdRequest.DestroyCallback() {
            @Override
            public void onDestroy() {
                if (adRequest != null) {
                    containers.remove(adRequest.getId());
                }
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    /**
     * Takes the holder out of adHolders before showing, so a second call for the same id gets a
     * null holder. Clicks, dismissal and failures are forwarded to the request.
     */
    public final void showTemplateAd(final AdRequest adRequest, final ViewGroup container) {
        LogUtils.logd(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 4));
        FeedAdHolder feedAdHolder = adHolders.get(adRequest.getId());
        adHolders.remove(adRequest.getId());
        final MMTemplateAd mmTemplateAd = (MMTemplateAd) feedAdHolder.getAd();
        mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logd(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 15));
                adRequest.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logd(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 42));
                // Dismissal is handled in a Runnable posted through MainThreadRunner: the layer
                // manager is told first by ad unit id, then the request is marked shown.
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        AdLayerManager.getInstance().notifyDismissed(adRequest.getAdUnitId());
                        adRequest.markShown();
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                LogUtils.logd(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 244));
            }

            @Override
            public void onAdRenderFailed() {
                LogUtils.loge(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 140));
                adRequest.reportFailure(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 198), "", "");
            }

            @Override
            public void onAdShow() {
                LogUtils.logd(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 43));

            }

            @Override
            public void onError(MMAdError error) {
                String msg = StringDecoder.decode(new byte[]{}, 99) + error.errorCode
                        + StringDecoder2.decode(new byte[]{}, 242) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 21) + error.errorMessage;
                LogUtils.loge(StringDecoder2.decode(new byte[]{}, 132), msg);
                String code = String.valueOf(error.errorCode);
                String detail = StringDecoder2.decode(new byte[]{}, 95) + error.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 27) + error.errorMessage;
                adRequest.reportFailure(StringDecoder2.decode(new byte[]{}, 210), "", code, detail);
            }
        });
    }

    /**
     * Drops both map entries for the request without detaching any view; any exception, including
     * one from a null request, is swallowed.
     */
    public void removeRequest(AdRequest adRequest) {
        try {
            int id = adRequest.getId();
            adHolders.remove(id);
            containers.remove(id);
        } catch (Exception e) {}
    }

    /**
     * Every event is ignored.
     */
    public void onAdEvent(AdRequest adRequest, AdConfig adConfig) {}

    // always accepts
    public boolean isSupported(String... params) {
        return true;
    }
}
