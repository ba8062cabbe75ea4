/*
 * Holds nine class literals from several packages in a public array that each ClassRegistry
 * instance creates for itself. Callers read or change the field directly, because no accessor
 * wraps it.
 */
package com.plugin.registry;

public class ClassRegistry {
    public Class[] clzz=new Class[]{
            com.torvelia.AppInitializer.class,
            app.stats.core.LifecycleCallbacksImpl.class,
            app.analytics.agent.AnalyticsServiceImpl.class,
            app.cache.pay.AppLifecycleServiceImpl.class,
            com.ze.pay.PayChannel.class,
            com.pay.billing.BillingChannel.Eleven.class,
            com.pay.billing.BillingChannel.Ten.class,
            com.torletor.share.SocialServiceImpl.class,
            com.xiaomi.sdk.bridge.MiSdkManager.class,
    };
}
