/*
 * Keeps one shared registry of ActivityHandler agents and routes activity lifecycle events and
 * social actions to them by an integer agent type. init reads agent class names from a configured
 * value into a static list and instantiates each by reflection. A handler joins the agents list
 * only when the runnable it was given through postToContext runs. init then picks defaultAgentType
 * from a tag in a bundled XML asset. Every per-type lookup goes through getAgent, which compares
 * the type with each agent's getRequestCode. A separate wx app id is stored here and handed once
 * to each WxConfigCallback that registered while it was unset.
 */
package com.torletor.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bl.m.ActivityHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.TextDecoder;
import sdk.social.callback.ActivityLauncher;
import sdk.social.callback.SocialResult;
import sdk.social.callback.WxConfigCallback;
import sdk.social.core.app.config.store.ConfigStore;
import app.tracking.internal.sdk.config.AppContextHolder;
import sdk.social.core.util.helpers.AssetConfigLoader;
import sdk.social.core.util.helpers.EntryReader;
import sdk.social.core.util.helpers.LogUtil;

public class SocialManager {
    /**
     * Static, so all instances share it. loadAgentClasses clears it and refills it each time it
     * runs, and init reads it right afterwards.
     */
    private static final List<String> agentClassNames = new ArrayList<String>(){};
    /**
     * Created lazily by getInstance; every lookup below goes through it rather than through this.
     */
    private static SocialManager instance = null;
    /**
     * Agents in the order their postToContext runnables ran. getAgent returns the first one whose
     * request code matches, so an agent added later with the same code is never returned.
     */
    private List<ActivityHandler> agents = new ArrayList<>();
    /**
     * Set before any loading work starts, so a failed or partial init is never retried.
     */
    private boolean inited = false;
    /**
     * Stays null until the first registerWxConfigCallback call. notifyWxConfigCallbacks treats
     * null the same as an empty list.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
    /**
     * Read without a lock in registerWxConfigCallback; volatile makes a value written by
     * setWxAppid on another thread visible there.
     */
    private volatile String wxAppid;
    /**
     * Stays 0 until init runs. From then on it is 1 unless the asset tag selects 2, 3 or 4.
     */
    private int defaultAgentType = 0;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }

        return instance;
    }

    /**
     * Each activityOn* method forwards the event to every registered agent in list order. With no
     * agents registered, it does nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityHandler agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ActivityHandler agent : agents) {
            agent.onConfigChanged(activity, newConfig);
        }
    }

    /**
     * init runs first so the agent list is filled before dispatch. Agents whose postToContext
     * runnable has not yet run are absent and miss this event.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (ActivityHandler agent : agents) {
            agent.onActivityStopped(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (ActivityHandler agent : agents) {
            agent.onActivityPreLaunch(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (ActivityHandler agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (ActivityHandler agent : agents) {
            agent.onActivityFocus(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (ActivityHandler agent : agents) {
            agent.onActivitySaved(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (ActivityHandler agent : agents) {
            agent.onActivityPaused(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityHandler agent : agents) {
            agent.onActivitySaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (ActivityHandler agent : agents) {
            agent.onActivityStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (ActivityHandler agent : agents) {
            agent.onActivityStart(activity);
        }
    }

    /**
     * An unknown agentType does nothing. The agent's result handler gets a new empty HashMap
     * through result.complete, and that map is then discarded.
     */
    public void askPeopleForSomething(int tagType, String[] tagValue, String tagDesc, String message, int agentType) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.onPermissionsResult(tagType, tagValue, tagDesc, message, new ActivityLauncher() {
                @Override
                public void onResult(SocialResult result) {
                    HashMap map = new HashMap();
                    result.complete(map);
                }
            });
        }
    }

    /**
     * Linear search by request code. Returns null when nothing matches, which is always the case
     * before init has registered any agents.
     */
    public ActivityHandler getAgent(int agentType) {

        for (ActivityHandler agent : agents) {
            if (agent.getRequestCode() == agentType) {
                return agent;
            }
        }

        return null;
    }

    /**
     * Before init, defaultAgentType is still 0, so this returns an agent with request code 0, or
     * null if there is none.
     */
    public ActivityHandler getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Builds the result by passing a new empty map to the agent's adapter and returning that map
     * after complete fills it. Returns null when there is no agent for the type or the agent has
     * no adapter.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            SocialResult adapter = agent.getAdapter();
            if (adapter != null) {
                HashMap map = new HashMap();
                adapter.complete(map);
                return map;
            }
        }

        return null;
    }

    /**
     * Same pattern as getLoginResult, but the map is filled by the agent's getRequestBuilder
     * object. Returns null if the agent or that object is missing.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            SocialResult requestBuilder = agent.getRequestBuilder();
            if (requestBuilder != null) {
                HashMap map = new HashMap();
                requestBuilder.complete(map);
                return map;
            }
        }

        return null;
    }

    public void init() {
        // Locks on this instance. notifyWxConfigCallbacks locks on the class object instead, so
        // the two never block each other.
        synchronized (this) {
            if (this.inited == false) {
                this.inited = true;
                // An IO, parser or SAX failure inside loadAgentClasses is only printed. Any other
                // Throwable propagates out of init with inited already true.
                this.loadAgentClasses(AppContextHolder.getInstance().getContext());

                for (String agent : agentClassNames) {
                    this.registerAgent(agent);
                }

                // Preset before the asset is read, so a missing asset, missing tag or unmatched
                // value all leave the default at 1.
                defaultAgentType = 1;

                // The default agent is chosen by a tag in a bundled asset file
                try {
                    // Every exception from opening or parsing the asset is swallowed by the empty
                    // catch below, leaving defaultAgentType unchanged.
                    InputStream in = AppContextHolder.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 236));
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        // item(0) returns null when no element has the tag, and the null check
                        // then skips the matching.
                        Element channelNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 39)).item(0);
                        if (channelNode != null) {
                            String channel = channelNode.getTextContent();
                            // Comparison ignores case. The first branch sets the same 1 as the
                            // preset, so only the other three values change the outcome.
                            if (channel.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 37))) {
                                defaultAgentType = 1;
                            } else if (channel.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 165))) {
                                defaultAgentType = 2;
                            } else if (channel.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 193))) {
                                defaultAgentType = 3;
                            } else if (channel.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 177))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs inside a Runnable handed to AssetConfigLoader.store. The agent type is parsed with
     * Integer.parseInt, which throws NumberFormatException for null or non-numeric text. The
     * agent's result is ignored.
     */
    public void invite(HashMap<String, String> map) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.get(StringDecoder.decode(new byte[]{}, 141)) != null) {
                    ActivityHandler agent = SocialManager.getInstance().getAgent(Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 239))));
                    if (agent != null) {
                        agent.loadParams(map, new ActivityLauncher() {
                            @Override
                            public void onResult(SocialResult result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null map, a missing entry or an unknown agent type. Otherwise it returns
     * the agent's isFeatureEnabled. Parsing has the same NumberFormatException risk as invite.
     */
    public Boolean inviteEnable(HashMap<String, String> map) {
        if (map != null && map.get(StringDecoder.decode(new byte[]{}, 158)) != null) {
            ActivityHandler agent = SocialManager.getInstance().getAgent(Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 67))));
            if (agent != null) {
                return agent.isFeatureEnabled();
            }

            return false;
        }

        return false;
    }

    /**
     * Returns the agent's isConnected value, or false when no agent matches the type.
     */
    public boolean isInited(int agentType) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isConnected();
        }

        return false;
    }

    /**
     * Returns the agent's hasPendingUpdate value, or false for an unknown type.
     */
    public boolean isLogined(int agentType) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.hasPendingUpdate();
        }

        return false;
    }

    /**
     * Returns the agent's isSessionActive value, or false for an unknown type.
     */
    public boolean isSupportSocialAgent(int agentType) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSessionActive();
        }

        return false;
    }

    /**
     * Passes both strings unchanged to the matching agent's logEvent; an unknown type is ignored.
     */
    public void launchMiniProgram(int agentType, String miniProgramId, String extra) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.logEvent(miniProgramId, extra);
        }
    }

    public void launchPage(int agentType, String whatsappTelNumber, String whatsappMessage) {
        // Only agent type 3 is handled; every other type returns without doing anything.
        if (agentType == 3) {
            boolean hasWhatsApp = true;

            try {
                // getPackageInfo throws when the named package is not installed, so reaching the
                // next line means it was found.
                AppContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(TextDecoder.decode(new byte[]{}, 79), 0);
            } catch (Exception e) {
                hasWhatsApp = false;
            }

            // Falls back to the second page when the app is missing or cannot be started
            if (hasWhatsApp) {
                try {
                    // The number is appended to the Uri prefix as it is given. A successful start
                    // returns here, and any exception falls through to the second intent.
                    AppContextHolder.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 82), Uri.parse(TextDecoder.decode(new byte[]{}, 64) + whatsappTelNumber)));
                    return;
                } catch (Exception e) {
                }
            }
            // Not wrapped in try, so a failure to start this intent propagates to the caller.
            AppContextHolder.getInstance().getContext().startActivity(new Intent(TextDecoder.decode(new byte[]{}, 95), Uri.parse(StringDecoder.decode(new byte[]{}, 134) + whatsappMessage)));
        }
    }

    /**
     * Runs on AssetConfigLoader.store. The agent's result handler completes with a new empty map,
     * which is then discarded.
     */
    public void login(final int agentType) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.handleResponse(new ActivityLauncher() {
                        @Override
                        public void onResult(SocialResult result) {
                            HashMap map = new HashMap();
                            result.complete(map);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as login(int), but the agent receives responseType through loginWithType.
     */
    public void login(final int agentType, final int responseType) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.loginWithType(responseType, new ActivityLauncher() {
                        @Override
                        public void onResult(SocialResult result) {
                            HashMap map = new HashMap();
                            result.complete(map);
                        }
                    });
                }
            }
        });
    }

    /**
     * The caller's callback receives null when no agent matches, so the callback must be non-null.
     */
    public void login(final int agentType, final ActivityLauncher callback) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.handleResponse(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Calls the agent's releaseResources through AssetConfigLoader.store; an unknown type is
     * ignored.
     */
    public void logout(final int agentType) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.releaseResources();
                }
            }
        });
    }

    /**
     * Asks the matching agent to open its application, through AssetConfigLoader.store.
     */
    public void openApplication(final int agentType) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    public void openWxCustomer(final String orderId, final String miniProgramId, final ActivityLauncher callback) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                // Always uses agent type 1 whatever the default agent is, and passes null to the
                // callback when that agent is absent.
                ActivityHandler agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.dispatchMessage(orderId, miniProgramId, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    private void registerAgent(final String bridgeClassName) {
        // Logs before the null check, so a null name is logged too.
        LogUtil.log(StringDecoder.decode(new byte[]{}, 15), TextDecoder.decode(new byte[]{}, 223) + bridgeClassName);
        if (bridgeClassName == null) {
            return;
        }

        Class<?> superClassType = ActivityHandler.class;

        Class<?> checkClass;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // Loads through this class's class loader. A class that cannot be found skips this
            // name with no error raised.
            checkClass = classLoader.loadClass(bridgeClassName);
        } catch (Exception e) {
            return;
        }

        // Skips any class that is not an ActivityHandler. newInstance needs an accessible
        // no-argument constructor, and its failures fall into the empty catch.
        if (superClassType.isAssignableFrom(checkClass)) {
            try {
                final ActivityHandler handler = (ActivityHandler) checkClass.newInstance();
                LogUtil.log(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 164));
                // The handler joins the agents list only when this runnable runs. Until then,
                // getAgent cannot return it.
                handler.postToContext(AppContextHolder.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 116) + bridgeClassName);
                        agents.add(handler);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public void registerWxConfigCallback(WxConfigCallback callback) {
        // The list is created even when callback is null, so a null call still allocates it.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        // If the app id is already set, the callback is called at once and never stored. Otherwise
        // it waits in the list until setWxAppid runs.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onConfig(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    public void setUserInfo(int agentType, HashMap<String, String> map) {
        ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.saveState(map);
        }
    }

    public void setWxAppid(String wxAppid) {
        // Stored before notifying so each queued callback receives this value. Every queued
        // callback gets it whatever its content.
        this.wxAppid = wxAppid;
        notifyWxConfigCallbacks();
    }

    private void loadAgentClasses(Context context) {
        LogUtil.log(TextDecoder.decode(new byte[]{}, 145), TextDecoder.decode(new byte[]{}, 4));
        // A null context leaves agentClassNames as it was, including names from an earlier run.
        if (context == null) {
            return;
        }

        // Cleared so repeated loads do not add duplicate class names.
        agentClassNames.clear();

        // Each configured entry is an XML snippet naming one agent class
        try {
            final String socialTypes = ConfigStore.getInstance().getValue(TextDecoder.decode(new byte[]{}, 209));
            LogUtil.log(TextDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 234) + socialTypes);
            // The configured value is handed to EntryReader, and each entry returned is expected
            // to be an XML string.
            List factories = EntryReader.loadEntries(context, socialTypes);
            LogUtil.log(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 24) + factories);
            // A null or empty entry list logs and returns before the final log line.
            if (factories != null && factories.size() != 0) {
                for (Object factory : factories) {
                    // Each entry is cast to String, and getBytes uses the platform default
                    // charset. A parse failure jumps to the catches and skips the remaining
                    // entries, keeping names already added.
                    InputStream in = new ByteArrayInputStream(((String) factory).getBytes());
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        LogUtil.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 143));
                        // Only the first matching element in each entry is read, so one entry
                        // yields at most one class name.
                        Element factoryNode = (Element) root.getElementsByTagName(TextDecoder.decode(new byte[]{}, 87)).item(0);
                        if (factoryNode != null) {
                            agentClassNames.add(factoryNode.getTextContent());
                            LogUtil.log(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 40) + factoryNode.getTextContent());
                        }
                    }
                }
            } else {
                LogUtil.log(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 222));
                return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            LogUtil.log(TextDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 26));
            throw t;
        }
        LogUtil.log(TextDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 220));
    }

    private void notifyWxConfigCallbacks() {
        // Locks on the class object, unlike init, which locks on the instance.
        synchronized (SocialManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 47));
                return;
            }

            // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop is
            // allowed. Each callback is called once and then dropped.
            for (WxConfigCallback callback : wxConfigCallbacks) {
                callback.onConfig(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Runs through AssetConfigLoader.store with the same map checks and parseInt risk as invite.
     * The agent's result handler calls fail on any non-null result.
     */
    public void share(HashMap<String, String> map) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                if (map != null && map.get(StringDecoder.decode(new byte[]{}, 173)) != null) {
                    ActivityHandler agent = SocialManager.getInstance().getAgent(Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 175))));
                    if (agent != null) {
                        agent.applyParams(map, new ActivityLauncher() {
                            @Override
                            public void onResult(SocialResult result) {
                                if (result != null) {
                                    result.fail();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void updateUserInfo(final int agentType, final int responseCode) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    // A nonzero responseCode goes to setCallback together with the code; zero uses
                    // registerCallback instead. In both cases the result completes into a
                    // discarded empty map.
                    if (responseCode != 0) {
                        agent.setCallback(new ActivityLauncher() {
                            @Override
                            public void onResult(SocialResult result) {
                                HashMap map = new HashMap();
                                result.complete(map);
                            }
                        }, responseCode);
                    } else {
                        agent.registerCallback(new ActivityLauncher() {
                            @Override
                            public void onResult(SocialResult result) {
                                HashMap map = new HashMap();
                                result.complete(map);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Hands the caller's callback to registerCallback, or calls it with null when no agent
     * matches. A null callback fails in that case.
     */
    public void updateUserInfo(final int agentType, final ActivityLauncher callback) {
        AssetConfigLoader.store(new Runnable() {
            @Override
            public void run() {
                ActivityHandler agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.registerCallback(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }
}
