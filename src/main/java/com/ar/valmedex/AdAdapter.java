/*
 * Plugs an ad router into the AdBaseAdapter framework by forwarding each splash, open, load, close
 * and timeout call straight to the AdRouter singleton, so the class keeps no per-ad state. The
 * only state it holds is the static isAcBackOpen flag, recomputed whenever an ad source is loaded
 * by comparing a remote-config value against a fixed string. Teardown destroys the router with the
 * application context before the base class cleans up.
 */
package com.ar.valmedex;

import android.app.Activity;

import com.bnunts.RemoteConfig;

import sdk.ads.adapter.model.AdBaseAdapter;
import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;
import app.tracking.internal.sdk.config.AppContextHolder;
import sdk.ads.adapter.model.AdSource;
import sdk.ads.base.log.output.Logger;
import sdk.common.util.text.decode.SessionReporter;
import sdk.common.util.text.decode.StringDecoder3;
import ad.banner.manager.AdRouter;

public class AdAdapter extends AdBaseAdapter {

    public static final String adapterName = SessionReporter.decode(new byte[]{}, 149);
    public static final String TAG = SessionReporter.decode(new byte[]{}, 96);
    /**
     * Static, so it is shared by every adapter instance; it stays false until loadAdSource runs,
     * then holds the result from the most recent load.
     */
    public static boolean isAcBackOpen;

    @Override
    public String getName() {
        return SessionReporter.decode(new byte[]{}, 97);
    }

    @Override
    public boolean init(Activity activity) {
        // The base class is initialised before logging, and the method reports success
        // unconditionally, so callers never see an init failure from here.
        super.init(activity);

        Logger.log(SessionReporter.decode(new byte[]{}, 129),  StringDecoder3.decode(new byte[]{}, 67));
        return true;
    }

    public void openSplash(AdRequest adInfo, String positionId) {
        AdRouter.getInstance().openSplash(adInfo, positionId);
    }

    @Override
    public void openSplash(String mediaType, String positionId, String resolution, String activityName) {
        AdRouter.getInstance().openSplash(mediaType, positionId, resolution, activityName );
    }


    @Override
    public void openAD(AdRequest adInfo, AdConfig adConfig ) {

        AdRouter.getInstance().open( adInfo, adConfig );


    }

    @Override
    public void loadAD(AdRequest adInfo) {
        AdRouter.getInstance().load(adInfo);
    }

    @Override
    public void loadAdSource(AdSource adSource) {
        // Only the source identifier is handed to the router, not the AdSource object itself.
        AdRouter.getInstance().loadSource( adSource.getSource()  );

        // equals is called on the remote-config result, so that lookup must return a non-null
        // string or this line throws after the source has already been loaded.
        isAcBackOpen = RemoteConfig.getNativeValue(SessionReporter.decode(new byte[]{}, 232)).equals(SessionReporter.decode(new byte[]{}, 81));
    }

    @Override
    public void checkAD(AdRequest adInfo) {


    }

    @Override
    public void closeAD(AdRequest adInfo) {
        AdRouter.getInstance().close( adInfo );

    }

    @Override
    public void clearTimeOutAd(AdRequest adInfo) {
        AdRouter.getInstance().clearTimeOut(  adInfo  );

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.record(SessionReporter.decode(new byte[]{}, 65),  StringDecoder3.decode(new byte[]{}, 166));
    }

    @Override
    public void onDestroy() {
        // The router is destroyed before super.onDestroy and gets the application-wide context
        // from AppContextHolder, not the activity given to init.
        AdRouter.getInstance().destroy( AppContextHolder.getInstance().getContext() );
        super.onDestroy();
    }

}
