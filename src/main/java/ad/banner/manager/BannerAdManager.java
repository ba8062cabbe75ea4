/*
 * Shows bottom-anchored banner ads through the mediation SDK's MMAdBanner and tracks each one by
 * its AdRequest id. initConfig records the smaller screen side, which loadBanner later uses to
 * size the banner. scheduleLoad defers loadBanner; loadBanner adds a container to the host, loads
 * the banner, and on success passes the first returned ad to bindBannerListener, whose callbacks
 * forward show, dismiss, click and render-failure events to the request. Three SparseArrays keyed
 * by request id hold the shared state, and removeAd, cacheAd and clearBanners take entries out of
 * them.
 */
package ad.banner.manager;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ad.common.text.codec.impl.StringDecoder;
import ad.common.text.codec.impl.StringDecoder2;
import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.asset.crypto.ScreenUtils;
import ad.data.store.cache.util.Logger;
import app.asset.crypto.MainThreadPoster;
import app.asset.crypto.Size;
import app.toast.DensityUtil;
import app.toast.ViewUtils;

/**
 * 横幅广告管理器
 */
public class BannerAdManager {

    /**
     * Filled at the end of loadBanner, keyed by request id; entries leave through removeAd,
     * cacheAd or clearBanners.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>();

    /**
     * Uses the same keys as banners; wherever an entry is dropped, its view is first detached from
     * its parent.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<FrameLayout>();

    /**
     * Requests parked by cacheAd; onAdShow scans this map and then empties it.
     */
    public SparseArray<AdRequest> pendingAds = new SparseArray<AdRequest>();

    /**
     * 屏幕宽高中较小的值
     */
    public int minScreenSide;

    /**
     * 加载延迟时间
     */
    public int delayMillis = 0;

    /**
     * 展示广告
     */
    public static void showAd(BannerAdManager manager, AdRequest request, MMBannerAd ad) {
        // Static entry point used from the load callback in loadBanner, which reaches the manager
        // through BannerAdManager.this.
        manager.bindBannerListener(request, ad);
    }

    /**
     * 获取待处理的广告
     */
    public static SparseArray getPendingAds(BannerAdManager manager) {
        // Returns the live field, not a copy, so changes made by the caller affect the manager.
        return manager.pendingAds;
    }

    /**
     * 加载广告
     */
    public void scheduleLoad(final AdRequest request, final AdConfig config) {
        Logger.logInfo(StringDecoder2.decode(new byte[]{},155), StringDecoder2.decode(new byte[]{},67));
        // The load is deferred through MainThreadPoster by delayMillis; request and config are
        // captured as finals for the Runnable.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, config);
            }
        }, delayMillis);
    }

    /**
     * 释放广告
     */
    public void releaseAd(AdRequest request) {
        request.release();
    }

    /**
     * 移除广告
     */
    public void removeAd(AdRequest request) {
        try {
            // The whole body is in one try, so if an earlier step throws, the later removals are
            // skipped and the exception is dropped.
            int id = request.getId();
            banners.remove(id);
            FrameLayout oldLayout = layouts.get(id);
            if (oldLayout != null) {
                ViewUtils.removeFromParent(oldLayout);
                layouts.remove(id);
            }
            pendingAds.remove(id);
        } catch (Exception ignored) {
        }
    }


    /**
     * 绑定 Listener
     */
    public final void bindBannerListener(final AdRequest request, final MMBannerAd bannerAd) {
        // The listener is registered as part of show, so every event for this banner comes back
        // through these four callbacks.
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                request.markShown();
                // Any pending entry whose id matches the shown request goes through cacheAd, which
                // hides it and puts it back under its id.
                for (int i = 0; i < pendingAds.size(); i++) {
                    int tmpKey = pendingAds.keyAt(i);
                    AdRequest tmpAd = pendingAds.get(tmpKey);
                    if (tmpAd.getId() == request.getId()) {
                        Logger.logInfo(StringDecoder.decode(new byte[]{},9), StringDecoder2.decode(new byte[]{},101) + tmpKey);
                        cacheAd(tmpAd);
                    }
                }
                // Clearing after the loop also discards whatever cacheAd put back during the loop.
                pendingAds.clear();
                request.finishShow();
            }

            @Override
            public void onAdDismissed() {
                Logger.logInfo(StringDecoder.decode(new byte[]{},22), StringDecoder.decode(new byte[]{},169));
                request.hide();
            }

            @Override
            public void onAdClicked() {
                Logger.logInfo(StringDecoder.decode(new byte[]{},132), StringDecoder2.decode(new byte[]{},250));
                request.onClick();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                Logger.logError(StringDecoder.decode(new byte[]{},202), StringDecoder.decode(new byte[]{},141));
                // The numeric code is turned into a string for reportError, and the request is
                // hidden after the failure is reported.
                request.reportError(StringDecoder.decode(new byte[]{},168), "", errorCode + "", errorMessage);
                request.hide();
            }
        });
    }

    /**
     * 缓存广告
     */
    public void cacheAd(AdRequest request) {
        // Every banner and container is cleared first, even when request is null; in that case
        // nothing else happens.
        clearBanners();
        if (request != null) {
            MMAdBanner adBanner = banners.get(request.getId());
            if (adBanner != null) {
                banners.remove(request.getId());
            }
            pendingAds.put(request.getId(), request);
            request.hide();
        }
    }

    /**
     * 清除广告
     */
    public void clearBanners() {
        // 倒序遍历，删除元素后下标不会错位
        for (int i = banners.size() - 1; i >= 0; i--) {
            // The layout is looked up with the same key so the two maps stay in step.
            int tmpKey = banners.keyAt(i);
            banners.remove(tmpKey);
            FrameLayout oldLayout = layouts.get(tmpKey);
            if (oldLayout != null) {
                ViewUtils.removeFromParent(oldLayout);
                layouts.remove(tmpKey);
            }
        }
    }

    /**
     * 加载横幅广告
     */
    public void loadBanner(final AdRequest request, final AdConfig config) {

        Activity activity = config.getActivity();
        // Without an Activity, the error is reported and nothing is added to banners or layouts.
        if (activity == null) {
            Logger.logError(StringDecoder.decode(new byte[]{},19), StringDecoder.decode(new byte[]{},237));
            request.reportError(StringDecoder2.decode(new byte[]{},28), StringDecoder.decode(new byte[]{},140), "", "");
            return;
        }

        Logger.logInfo(StringDecoder.decode(new byte[]{},42), StringDecoder2.decode(new byte[]{},96));
        MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout bannerContainer = new FrameLayout(activity);

        // Full width, height from content, anchored at bottom centre of the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        bannerContainer.setLayoutParams(params);
        // The container is attached to the host before the load, because it is handed to the SDK
        // as the banner container below.
        config.addView(bannerContainer, StringDecoder2.decode(new byte[]{},12));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;

        adConfig.viewWidth = DensityUtil.calcWidth(activity, minScreenSide);
        // Keeps a 360:54 ratio with integer maths, e.g. a width of 1080 gives 162 and 401 gives
        // 21654/360, truncated to 60.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;

        adConfig.setBannerContainer(bannerContainer);//设置广告容器
        adConfig.setBannerActivity(activity);
        final MMAdBanner bannerAd = new MMAdBanner(activity, request.getPosId());//参数为广告位id
        // onCreate is called on the banner before load is issued.
        bannerAd.onCreate();
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Combines the SDK error code, external code and message into one log line.
                String errorString = StringDecoder2.decode(new byte[]{},73) + error.errorCode + StringDecoder2.decode(new byte[]{},56) +
                        error.externalErrorCode + StringDecoder.decode(new byte[]{},5) + error.errorMessage;
                Logger.logError(StringDecoder.decode(new byte[]{},107), errorString);
                request.reportError(StringDecoder2.decode(new byte[]{},69), "", error.errorCode + "", StringDecoder2.decode(new byte[]{},20) + error.externalErrorCode + StringDecoder.decode(new byte[]{},236) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // onLoaded runs first, and the state it leaves decides the branch: only
                // STATE_LOADED with a non-empty list shows an ad, and only the first ad in it.
                request.onLoaded();
                if (request.getState() == AdRequest.STATE_LOADED) {
                    if (ads != null && ads.size() > 0) {
                        Logger.logInfo(StringDecoder2.decode(new byte[]{},114), StringDecoder.decode(new byte[]{},207));
                        showAd(BannerAdManager.this, request, ads.get(0));
                    } else {
                        Logger.logError(StringDecoder.decode(new byte[]{},94), StringDecoder.decode(new byte[]{},202));
                        request.reportError(StringDecoder.decode(new byte[]{},137), StringDecoder2.decode(new byte[]{},161), "", "");
                    }
                } else {
                    request.reportError(StringDecoder2.decode(new byte[]{},158), StringDecoder.decode(new byte[]{},223), "", "");
                }
            }
        });
        // Stored under the request id right after load is issued; the teardown methods find the
        // banner and its container by this key.
        banners.put(request.getId(), bannerAd);
        layouts.put(request.getId(), bannerContainer);
    }

    /**
     * 初始化配置
     */
    public boolean initConfig(String... cfg) {
        // The cfg arguments are not read and the method always returns true; a 1080x2340 screen
        // gives minScreenSide 1080.
        Size size = ScreenUtils.getScreenSize(AppContextHolder.getInstance().getApplication());
        minScreenSide = size.getWidth();
        int screenHeight = size.getHeight();
        if (minScreenSide > screenHeight) {
            minScreenSide = screenHeight;
        }
        return true;
    }
}
