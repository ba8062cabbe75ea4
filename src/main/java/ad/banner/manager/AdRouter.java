/*
 * Routes ad requests to one of six managers (feed cache, banner, template, splash, reward video,
 * interstitial), choosing the manager by the request's action string in open, load and
 * clearTimeOut. Until the SDK reports it is initialized, requests are queued: splash opens go to
 * deferredRequests with their tag, and loads go to adMap by id. requestSession starts SDK init at
 * most once while a start is pending, guarded by the requesting flag. On success it replays the
 * deferred splash opens through routeRequest, then the queued loads through load, and clears both
 * queues.
 */
package ad.banner.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ad.popup.core.AdRequest;
import ad.popup.util.manager.log.Logger;
import ad.popup.core.AdConfig;
import ad.res.strings.codec.impl.StringDecoder;

public class AdRouter {

    /**
     * Lazily set by getInstance; the constructor is public, so a separately built router would
     * have its own managers and queues.
     */
    public static AdRouter instance;

    // Requests to route once the SDK has finished initializing, each with its tag.
    public Map<AdRequest, String> deferredRequests = new LinkedHashMap<>();
    /**
     * Set just before init starts so that further requestSession calls while init is pending start
     * nothing. Only onFailed resets it, which lets a later call try init again.
     */
    public boolean requesting;

    // Requests received before the SDK was ready, keyed by request id.
    public Map<String, AdRequest> adMap = new HashMap<>();

    /**
     * One manager per ad kind, all built in the constructor; open, load, clearTimeOut and close
     * reach them only through these fields.
     */
    public BannerAdManager bannerManager;
    public TemplateAdManager templateManager;
    public FeedAdCache feedCache;
    public SplashAdManager splashManager;
    public RewardVideoManager rewardVideoManager;
    public InterstitialAdManager interstitialManager;

    /**
     * The first call builds the router and, through the constructor, every manager; later calls
     * return the same object.
     */
    public static AdRouter getInstance() {
        if (instance == null) {
            instance = new AdRouter();
        }
        return instance;
    }

    /**
     * Each manager gets one first call right after it is created. The splash manager is the shared
     * SplashAdManager singleton, so its current request and container are the same ones other
     * callers of SplashAdManager.getInstance see.
     */
    public AdRouter() {
        bannerManager = new BannerAdManager();
        bannerManager.initConfig();

        templateManager = new TemplateAdManager();
        templateManager.isSupported();

        feedCache = new FeedAdCache();
        feedCache.updateAdCount();

        splashManager = SplashAdManager.getInstance();

        rewardVideoManager = new RewardVideoManager();
        rewardVideoManager.isAvailable();

        interstitialManager = new InterstitialAdManager();
        interstitialManager.isSupported();
    }

    public void destroy(Context context) {
    }

    /**
     * Hands the request to five managers whatever its kind. The splash manager is not called here;
     * it releases itself from its own listener callbacks.
     */
    public void close(AdRequest adRequest) {
        bannerManager.releaseAd(adRequest);
        templateManager.clearContainer(adRequest);
        feedCache.releaseAd(adRequest);
        rewardVideoManager.destroyAd(adRequest);
        interstitialManager.destroyAd(adRequest);
    }

    /**
     * Only the first id is used, as the app key for requestSession with no tag; an empty array
     * throws ArrayIndexOutOfBoundsException. The result is true even when init was already pending
     * or done and nothing started.
     */
    public boolean loadSource(String... adIds) {
        String adId = adIds[0];
        requestSession(adId, null);
        return true;
    }

    /**
     * Two-stage dispatch: the first switch narrows the action by its hashCode and confirms with
     * equals, because different strings can share a hash. This yields an index from 0 to 9. The
     * second switch maps that index to a manager. An action matching no case leaves the index at
     * -1 and nothing happens. A null action throws on hashCode.
     */
    public void open(AdRequest request, AdConfig adConfig) {
        String action = request.getAction();
        // Match on the hash first, then confirm with equals.
        int index = -1;
        // Each case constant must be the hashCode of the string compared inside it; if either side
        // changes alone, that action silently falls through to default.
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(AdConfig.getString(new byte[]{}, 190))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (action.equals(StringDecoder.getString(new byte[]{}, 132))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (action.equals(AdConfig.getString(new byte[]{}, 3))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (action.equals(StringDecoder.getString(new byte[]{}, 235))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (action.equals(StringDecoder.getString(new byte[]{}, 11))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (action.equals(AdConfig.getString(new byte[]{}, 138))) {
                    index = 5;
                }
                break;
            case 108417:
                if (action.equals(StringDecoder.getString(new byte[]{}, 248))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (action.equals(StringDecoder.getString(new byte[]{}, 242))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (action.equals(AdConfig.getString(new byte[]{}, 201))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (action.equals(StringDecoder.getString(new byte[]{}, 129))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Indices 0, 1, 2 and 6 all go to the feed cache, 4 and 9 both go to the interstitial
        // manager, and 3, 5, 7 and 8 each have their own manager.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedCache.onAdAttached(request, adConfig);
                break;
            case 3:
                bannerManager.scheduleLoad(request, adConfig);
                break;
            // The action, request id and payload are logged before the interstitial is shown; case
            // 9 below does the same for its kind.
            case 4: {
                String caption = StringDecoder.getString(new byte[]{}, 248) + action
                        + StringDecoder.getString(new byte[]{}, 26) + request.getId()
                        + AdConfig.getString(new byte[]{}, 244) + request.getPayload();
                Logger.log(StringDecoder.getString(new byte[]{}, 199), caption);
                interstitialManager.showAd(request, adConfig);
                break;
            }
            case 5:
                splashManager.start(request, adConfig);
                break;
            case 7: {
                String caption = AdConfig.getString(new byte[]{}, 115) + action
                        + StringDecoder.getString(new byte[]{}, 144) + request.getId()
                        + AdConfig.getString(new byte[]{}, 87) + request.getPayload();
                Logger.log(AdConfig.getString(new byte[]{}, 22), caption);
                rewardVideoManager.showAd(request, adConfig);
                break;
            }
            case 8:
                templateManager.onAdEvent(request, adConfig);
                break;
            case 9: {
                String description = AdConfig.getString(new byte[]{}, 152) + action
                        + AdConfig.getString(new byte[]{}, 254) + request.getId()
                        + StringDecoder.getString(new byte[]{}, 99) + request.getPayload();
                Logger.log(StringDecoder.getString(new byte[]{}, 15), description);
                interstitialManager.showAd(request, adConfig);
                break;
            }
            default:
                break;
        }
    }

    /**
     * TextUtils.equals treats a null tag as unequal to the fixed string, so null and any other tag
     * refresh the feed cache. Only the one matching tag restarts the splash, which then loads
     * without an AdConfig and falls back to the current activity.
     */
    public final void routeRequest(AdRequest request, String tag) {
        if (TextUtils.equals(tag, StringDecoder.getString(new byte[]{}, 22))) {
            splashManager.restart(request);
        } else {
            feedCache.refreshAd(request);
        }
    }

    /**
     * Does nothing once the SDK is initialized or while an init is pending; requests queued in the
     * meantime are replayed by that pending init's callback. The appKey is passed to init as is.
     */
    public void requestSession(String appKey, String tag) {
        if (!SdkInitializer.getInstance().isInitialized() && !requesting) {
            requesting = true;
            SdkInitializer.getInstance().init(appKey, new SdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // Logs how many loads are queued before replaying them.
                    String caption = StringDecoder.getString(new byte[]{}, 118) + adMap.size();
                    Logger.log(AdConfig.getString(new byte[]{}, 46), caption);
                    // Deferred splash opens replay before queued loads, in the order they were
                    // put, since deferredRequests is a LinkedHashMap. The map is cleared only
                    // after the loop, because routeRequest never adds to it.
                    for (Map.Entry<AdRequest, String> deferred : deferredRequests.entrySet()) {
                        routeRequest(deferred.getKey(), deferred.getValue());
                    }
                    deferredRequests.clear();
                    // Queued loads replay through load in HashMap order, which is not their
                    // arrival order. The map is then cleared so no request is loaded a second time
                    // by a later success.
                    if (adMap != null && adMap.size() > 0) {
                        for (AdRequest request : adMap.values()) {
                            load(request);
                        }
                        adMap.clear();
                    }
                }

                @Override
                public void onFailed(int code) {
                    // the queued requests wait for the next start of the ad source
                    requesting = false;
                }
            });
        }
    }

    /**
     * load does not start init itself. Before init, a request waits in adMap until loadSource or
     * an openSplash overload calls requestSession and that init succeeds. After init, it logs and
     * dispatches with the same two-stage match as open.
     */
    public void load(AdRequest adRequest) {
        String action = adRequest.getAction();
        if (!SdkInitializer.getInstance().isInitialized()) {
            // The id becomes a string key (id 7 gives "7"), so a second request with the same id
            // replaces the first queued one.
            adMap.put("" + adRequest.getId(), adRequest);
            return;
        }
        String caption = AdConfig.getString(new byte[]{}, 91) + action
                + AdConfig.getString(new byte[]{}, 161) + adRequest.getId()
                + StringDecoder.getString(new byte[]{}, 160) + adMap.size();
        Logger.log(AdConfig.getString(new byte[]{}, 218), caption);
        int index = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(AdConfig.getString(new byte[]{}, 146))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (action.equals(StringDecoder.getString(new byte[]{}, 1))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (action.equals(AdConfig.getString(new byte[]{}, 10))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (action.equals(StringDecoder.getString(new byte[]{}, 188))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (action.equals(AdConfig.getString(new byte[]{}, 71))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (action.equals(AdConfig.getString(new byte[]{}, 120))) {
                    index = 5;
                }
                break;
            case 108417:
                if (action.equals(AdConfig.getString(new byte[]{}, 121))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (action.equals(StringDecoder.getString(new byte[]{}, 159))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (action.equals(AdConfig.getString(new byte[]{}, 126))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (action.equals(AdConfig.getString(new byte[]{}, 203))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedCache.loadAd(adRequest);
                break;
            case 3:
                // the banner loads when it is shown
                break;
            case 4: {
                String description = AdConfig.getString(new byte[]{}, 74) + action
                        + StringDecoder.getString(new byte[]{}, 80) + adRequest.getId()
                        + AdConfig.getString(new byte[]{}, 251) + adRequest.getPayload();
                Logger.log(StringDecoder.getString(new byte[]{}, 24), description);
                interstitialManager.loadAd(adRequest);
                break;
            }
            // SplashAdManager.onNewRequest has an empty body, so a splash actually loads only
            // through its start or restart.
            case 5:
                splashManager.onNewRequest(adRequest);
                break;
            case 7: {
                String description = AdConfig.getString(new byte[]{}, 90) + action
                        + AdConfig.getString(new byte[]{}, 59) + adRequest.getId()
                        + StringDecoder.getString(new byte[]{}, 190) + adRequest.getPayload();
                Logger.log(StringDecoder.getString(new byte[]{}, 208), description);
                rewardVideoManager.loadAd(adRequest);
                break;
            }
            case 8:
                templateManager.postLoad(adRequest);
                break;
            case 9: {
                String text = StringDecoder.getString(new byte[]{}, 21) + action
                        + StringDecoder.getString(new byte[]{}, 193) + adRequest.getId()
                        + StringDecoder.getString(new byte[]{}, 34) + adRequest.getPayload();
                Logger.log(AdConfig.getString(new byte[]{}, 184), text);
                interstitialManager.loadAd(adRequest);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the request from six map entries, four from the arguments and two fixed pairs. The
     * channel is the routing tag, so it alone decides between a splash restart and a feed refresh.
     * Before init, the request is queued and appId becomes the app key for requestSession.
     */
    public void openSplash(String adType, String appId, String adId, String channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put(AdConfig.getString(new byte[]{}, 217), adType);
        map.put(StringDecoder.getString(new byte[]{}, 9), appId);
        map.put(StringDecoder.getString(new byte[]{}, 248), adId);
        map.put(AdConfig.getString(new byte[]{}, 137), channel);
        map.put(StringDecoder.getString(new byte[]{}, 94), StringDecoder.getString(new byte[]{}, 174));
        map.put(AdConfig.getString(new byte[]{}, 15), StringDecoder.getString(new byte[]{}, 224));
        if (!SdkInitializer.getInstance().isInitialized()) {
            deferredRequests.put(new AdRequest(map), channel);
            requestSession(appId, channel);
            return;
        }
        routeRequest(new AdRequest(map), channel);
    }

    /**
     * Logs the action, then dispatches like open but to each manager's removal method. Indices 4
     * and 9 both remove from the interstitial manager.
     */
    public void clearTimeOut(AdRequest request) {
        String action = request.getAction();
        String description = StringDecoder.getString(new byte[]{}, 31) + action;
        Logger.log(StringDecoder.getString(new byte[]{}, 54), description);
        int index = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(AdConfig.getString(new byte[]{}, 46))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (action.equals(StringDecoder.getString(new byte[]{}, 64))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (action.equals(StringDecoder.getString(new byte[]{}, 11))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (action.equals(AdConfig.getString(new byte[]{}, 166))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (action.equals(AdConfig.getString(new byte[]{}, 225))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (action.equals(StringDecoder.getString(new byte[]{}, 43))) {
                    index = 5;
                }
                break;
            case 108417:
                if (action.equals(StringDecoder.getString(new byte[]{}, 137))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (action.equals(AdConfig.getString(new byte[]{}, 136))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (action.equals(StringDecoder.getString(new byte[]{}, 135))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (action.equals(AdConfig.getString(new byte[]{}, 155))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedCache.dispatchAction(request);
                break;
            case 3:
                bannerManager.cacheAd(request);
                break;
            case 4:
                interstitialManager.removeAd(request);
                break;
            // releaseAd takes no argument: it closes whatever request the splash manager last
            // stored, not necessarily this one.
            case 5:
                splashManager.releaseAd();
                break;
            case 7:
                rewardVideoManager.destroyAd(request);
                break;
            case 8:
                templateManager.removeRequest(request);
                break;
            case 9:
                interstitialManager.removeAd(request);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as the String overload, with a ready request. The request's own tag is the app key
     * for init, while the tag argument is kept for routing.
     */
    public void openSplash(AdRequest request, String tag) {
        if (!SdkInitializer.getInstance().isInitialized()) {
            deferredRequests.put(request, tag);
            requestSession(request.getTag(), tag);
            return;
        }
        routeRequest(request, tag);
    }
}
