/*
 * Loads one feed ad per request through the mediation SDK's MMAdFeed, fills a FeedAdHolder from
 * the result and caches it in sparse arrays keyed by the request id. loadAd sets up render
 * listeners on the holder that call registerAd, then hands the holder to the request through
 * onHolderReady. registerAd binds the container view to the ad and forwards click, show, error and
 * video events to the request or to the holder's listener. Both render listeners share lastAdId,
 * so one request id is not registered twice in a row. destroyAd and removeAdView drop cached
 * entries, and destroyAd also destroys the SDK ad object.
 */
package ad.banner.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.ljzw.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.RenderCallbacks;
import ad.popup.core.feed.ViewIdBinder;
import ad.popup.core.AdRequest;
import ad.popup.core.AdLayerManager;
import ad.popup.core.AdConfig;
import app.tracking.internal.sdk.config.AppContextHolder;
import ad.popup.support.common.util.Logger;
import app.asset.crypto.ScreenUtils;
import app.asset.crypto.Size;
import app.toast.ViewUtils;
import ad.strings.codec.impl.decode.StringDecoder;
import ad.strings.codec.impl.decode.TextDecoder;

public class FeedAdCache {

	/**
	 * Smaller of the two screen sides. It is set only by updateAdCount and stays 0 until that
	 * runs.
	 */
	public int minScreenSide;
	// 缓存
	public SparseArray<Integer> viewIds = new SparseArray<>();

	/**
	 * One holder per request id. loadAd stores a new holder only after destroyAd has released the
	 * previous one for the same id.
	 */
	public SparseArray<FeedAdHolder> adHolders = new SparseArray<>();
	public SparseArray<FrameLayout> containers = new SparseArray<>();

    /**
     * Drops the id from viewIds and adHolders without destroying the SDK ad. The container is
     * detached and removed from containers only while it has a parent, so a container with no
     * parent stays cached. Any exception is swallowed.
     */
    public void removeAdView(AdRequest request) {
		try {
			int adId = request.getId();
			viewIds.remove(adId);
			adHolders.remove(adId);
			FrameLayout containerView = containers.get(adId);
			if (containerView != null && containerView.getParent() != null){
				ViewUtils.removeView(containerView);
				containers.remove(adId);
			}
		} catch (Exception e) {

		}
	}

    // 最近一次注册过视图的广告 id
    public int lastAdId = -2;

	// ================== 行为分发 ======================================
	public void dispatchAction(AdRequest request) {
		// The action must not be null. Only the four actions matched here start a load, and any
		// other action is ignored.
		String action = request.getAction();
		if (action.equals(StringDecoder.decode(new byte[]{}, 9))
				|| action.equals(StringDecoder.decode(new byte[]{}, 128))
				|| action.equals(TextDecoder.decode(new byte[]{}, 175))
				|| action.equals(TextDecoder.decode(new byte[]{}, 145))) {
			loadAd(request);
		}
	}

    public void releaseAd(AdRequest request) {
		destroyAd(request);
	}

	/**
	 * A refresh is a plain new load. The old holder for this id is destroyed only once the new ad
	 * has loaded and passed the media check.
	 */
	public void refreshAd(AdRequest request) {
		loadAd(request);
	}

	public void onAdAttached(AdRequest request, AdConfig adConfig) {
	}

    /**
     * Releases the SDK ad held for this request and forgets its holder. A null request or a
     * missing holder does nothing. It is also reached from the request's destroy listener and from
     * loadAd before a new holder is cached.
     */
    public void destroyAd(AdRequest request) {
		Logger.logInfo(StringDecoder.decode(new byte[]{}, 125),
				TextDecoder.decode(new byte[]{}, 237));
		if (request == null ) {
			return ;
		}
		FeedAdHolder holder = adHolders.get(request.getId());
		if (holder != null) {
			MMFeedAd feedAd = (MMFeedAd) holder.getFeedAd();
			if(feedAd != null) {
				feedAd.destroy();
			}
			adHolders.remove(request.getId());
		}
	}

	/**
	 * Recomputes minScreenSide as the smaller dimension. For example, 1080x2340 and 2340x1080 both
	 * give 1080. It always returns true.
	 */
	public boolean updateAdCount(String... slotIds) {
		// 参数未使用
		Size size = ScreenUtils.getScreenSize(AppContextHolder.getInstance().getApplication());
		minScreenSide = size.getWidth();
		int screenHeight = size.getHeight();
		if (minScreenSide > screenHeight) {
			minScreenSide = screenHeight;
		}
		return true;
	}

	/**
	 * Needs a current activity: without one it reports and returns before creating any feed. Each
	 * call builds a new MMAdFeed for the request's placement id, and results arrive later on the
	 * listener below.
	 */
	public void loadAd(AdRequest request) {
		Activity activity = AppContextHolder.getInstance().getCurrentActivity();
		if (activity == null) {
			Logger.logWarning(TextDecoder.decode(new byte[]{}, 238),
					TextDecoder.decode(new byte[]{}, 59));
			request.report(TextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 122), "",
					"");
			return;
		}
		MMAdFeed feed = new MMAdFeed(activity, request.getPlacementId());

		MMAdConfig config = new MMAdConfig();
		// Only one ad is requested, which is why only list.get(0) is read later.
		config.adCount = 1;
		config.setFeedActivity(activity);
		feed.load(config, new MMAdFeed.FeedAdListener() {
			@Override
			public void onFeedAdLoaded(List<MMFeedAd> list) {
				// onLoaded fires before the list is checked, so an empty or null result is still
				// signalled as loaded before onLoadFailed is called.
				request.onLoaded();
				if (list != null && list.size() > 0 && list.get(0) != null) {
					// size 一般为 1
					MMFeedAd mmFeedAd = list.get(0);

					FeedAdHolder holder = new FeedAdHolder(AppContextHolder.getInstance().getApplication(), request);

					holder.setAd(mmFeedAd);
					// Without an ad-supplied logo, the bundled logo drawable is used. That
					// resource must be a BitmapDrawable or the cast throws.
					if (mmFeedAd.getAdLogo() != null)
						holder.setLogo(mmFeedAd.getAdLogo());
					else {
						Resources res = activity.getResources();
						Drawable drawable = res.getDrawable(R.drawable.mi_adlogo);
						holder.setLogo(((BitmapDrawable) drawable).getBitmap());
					}

					String ctaText = mmFeedAd.getCTAText();
					Logger.logInfo(TextDecoder.decode(new byte[]{}, 190),
							TextDecoder.decode(new byte[]{}, 105) + ctaText + StringDecoder.decode(new byte[]{}, 254)
									+ mmFeedAd.getBrand());
					holder.setCtaText(mmFeedAd.getCTAText());

					holder.setTitle(mmFeedAd.getTitle());

					holder.setDescription(mmFeedAd.getDescription());
					// An empty description falls back to the title, so the holder always has some
					// body text when a title exists.
					if (TextUtils.isEmpty(holder.getDescription())){
						holder.setDescription(mmFeedAd.getTitle());
					}
					if (mmFeedAd.getIcon() != null) {
						holder.setIconUrl(mmFeedAd.getIcon().getUrl());
					}
					holder.setActionText(StringDecoder.decode(new byte[]{}, 97));

					List<String> images = new ArrayList<>();
					// Only the image URLs are kept, in the SDK's order.
					for (MMAdImage image : mmFeedAd.getImageList()) {
						images.add(image.getUrl());
					}
					holder.setImages(images);

					// 释放监听
					request.setDestroyListener(new AdRequest.DestroyListener() {
						@Override
						public void onDestroy() {
							destroyAd(request);
						}
					});

					holder.setRenderListener(new RenderCallbacks.RenderListener() {
						@Override
						public void onRender(ViewIdBinder viewIdBinder, List<View> optionalViewList,
											 FrameLayout.LayoutParams optionalLayoutParams) {
							// If the last registered id equals this request's id, the render is
							// skipped. Rendering another request in between allows the same id to
							// register again.
							if (lastAdId != request.getId()) {
								lastAdId =  request.getId();
								ViewGroup adContainerView = (ViewGroup) viewIdBinder.getView();
								registerAd(activity, request, holder, adContainerView,
										optionalViewList, optionalLayoutParams);
							}
						}
					});
					holder.setGroupRenderListener(new RenderCallbacks.GroupRenderListener() {
						@Override
						public void onRender(ViewGroup adContainerView, List<View> optionalViewList,
											 FrameLayout.LayoutParams optionalLayoutParams) {
							if (lastAdId != request.getId()) {
								lastAdId = request.getId();
								registerAd(activity, request, holder, adContainerView,
										optionalViewList, optionalLayoutParams);
							}
						}
					});

					// 提供视频View，如果存在的话
					View videoView = mmFeedAd.getVideoView(activity);
					// With no video view, no images and no video URL, the ad is reported as an
					// error. In that case the holder is neither cached nor handed to the request,
					// although the destroy listener set above remains.
					if (videoView != null) {
						holder.setVideoView(videoView);
					} else {
						if (holder.getVideo() == null && holder.getImages().size() == 0 &&
								TextUtils.isEmpty(holder.getVideoUrl())) {
							Logger.logInfo(StringDecoder.decode(new byte[]{}, 73),
									StringDecoder.decode(new byte[]{}, 154));
							request.reportError(StringDecoder.decode(new byte[]{}, 205),
									StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 173),
									StringDecoder.decode(new byte[]{}, 58));
							return;
						}
					}

					// Releases any earlier holder for this id before caching the new one, so a
					// refresh does not leave the previous SDK ad alive.
					destroyAd(request);
					adHolders.put(request.getId(), holder);
					// Hands the finished holder to the request. Rendering it later fires one of
					// the two render listeners, which leads to registerAd.
					request.onHolderReady(holder);
				} else {
					Logger.logInfo(TextDecoder.decode(new byte[]{}, 178),
							TextDecoder.decode(new byte[]{}, 150));
					request.onLoadFailed("", StringDecoder.decode(new byte[]{}, 53));
				}
			}

			@Override
			public void onFeedAdLoadError(MMAdError mmAdError) {
				Logger.logWarning(TextDecoder.decode(new byte[]{}, 58),
						TextDecoder.decode(new byte[]{}, 20) + mmAdError.errorCode + TextDecoder.decode(new byte[]{}, 49) + mmAdError.externalErrorCode
						+ TextDecoder.decode(new byte[]{}, 101) + mmAdError.errorMessage);
				request.reportError(StringDecoder.decode(new byte[]{}, 135), "",
						mmAdError.errorCode + TextDecoder.decode(new byte[]{}, 112) + mmAdError.externalErrorCode,
						TextDecoder.decode(new byte[]{}, 153) + mmAdError.errorMessage);
			}
		});
	}

    /**
     * Static accessors expose registerAd, adHolders and lastAdId through an explicit instance.
     * setLastAdId returns the value it stored.
     */
    public static void renderAd(FeedAdCache feedAdCache, Activity activity, AdRequest request, FeedAdHolder holder, ViewGroup adContainerView, List<View> optionalViewList, FrameLayout.LayoutParams optionalLayoutParams) {
        feedAdCache.registerAd(activity, request, holder, adContainerView, optionalViewList, optionalLayoutParams);
    }

    public static SparseArray getAdHolders(FeedAdCache feedAdCache) {
        return feedAdCache.adHolders;
    }

    public static int setLastAdId(FeedAdCache feedAdCache, int adId) {
        feedAdCache.lastAdId = adId;
        return adId;
    }

    public static int getLastAdId(FeedAdCache feedAdCache) {
        return feedAdCache.lastAdId;
    }

	/**
	 * The holder must carry an MMFeedAd or the cast throws. The container is passed both as the ad
	 * view and as the only entry in the interaction list, alongside the optional views and layout
	 * params.
	 */
	public final void registerAd(final Activity activity, final AdRequest request, FeedAdHolder holder
			, ViewGroup adContainerView, List<View> optionalViewList, FrameLayout.LayoutParams optionalLayoutParams
	) {
		Logger.logWarning(TextDecoder.decode(new byte[]{}, 255),
				TextDecoder.decode(new byte[]{}, 12));
		List<View> activityInteractionViewList = new ArrayList<>();
		activityInteractionViewList.add(adContainerView);

		MMFeedAd mmFeedAd = (MMFeedAd) holder.getFeedAd();
		mmFeedAd.registerView(activity, adContainerView, adContainerView, activityInteractionViewList, optionalViewList
				, optionalLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
					@Override
					public void onAdClicked(MMFeedAd mmFeedAd) {
						// A click is reported to the request first and then logged.
						request.onClick();
						Logger.logInfo(TextDecoder.decode(new byte[]{}, 21),
								StringDecoder.decode(new byte[]{}, 112));
					}

					@Override
					public void onAdShown(MMFeedAd mmFeedAd) {
						request.onShown();
						Logger.logInfo(TextDecoder.decode(new byte[]{}, 138),
								TextDecoder.decode(new byte[]{}, 193));
					}

					@Override
					public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
						String message = TextDecoder.decode(new byte[]{}, 114) + mmAdError.errorCode
								+ StringDecoder.decode(new byte[]{}, 7) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 11)
								+ mmAdError.errorMessage;
						Logger.logInfo(TextDecoder.decode(new byte[]{}, 117), message);
						// The error is reported with the SDK code as a string and the external
						// code plus message as detail. After that, the layer manager is notified
						// for the request's slot.
						request.report(TextDecoder.decode(new byte[]{}, 161), "", String.valueOf(mmAdError.errorCode),
								StringDecoder.decode(new byte[]{}, 87) + mmAdError.externalErrorCode
										+ StringDecoder.decode(new byte[]{}, 6) + mmAdError.errorMessage);
						AdLayerManager.getInstance().notifyError(request.getSlotId());
					}
				}, new MMFeedAd.FeedAdVideoListener() {

					@Override
					public void onVideoStart() {
						// Video events reach the holder's listener only when one is set, so events
						// that arrive before a listener is attached are lost.
						if (holder.getListener() != null) {
							holder.getListener().onVideoAdStartPlay();
						}
					}

					@Override
					public void onVideoPause() {
						if (holder.getListener() != null) {
							holder.getListener().onVideoAdPaused();
						}
					}

					@Override
					public void onVideoResume() {
						if (holder.getListener() != null) {
							holder.getListener().onVideoAdContinuePlay();
						}
					}

					// Progress updates are dropped and never forwarded.
					@Override
					public void onProgressUpdate(long playTime, long totalTime) {

					}

					@Override
					public void onVideoCompleted() {
						if (holder.getListener() != null) {
							holder.getListener().onVideoAdComplete();
						}
					}

					@Override
					public void onVideoError(MMAdError mmAdError) {
						if (holder.getListener() != null) {
							holder.getListener().onVideoAdError(mmAdError.errorCode,
									StringDecoder.decode(new byte[]{}, 27) + mmAdError.errorMessage);
						}
					}

					@Override
					public void onVideoLoaded(int videoDuration) {
						// The video duration is not passed on; the listener only learns that
						// loading finished.
						if (holder.getListener() != null) {
							holder.getListener().onVideoLoad();
						}
					}
				});
	}

}
