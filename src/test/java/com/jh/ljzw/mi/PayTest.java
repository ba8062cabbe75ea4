/*
 * Tests the payment flow around the PayManager singleton: channel plugins from PaySdkManager,
 * orders that end in the game's result callback, the three buttons of the pay-fail dialog, and the
 * spending quota. Results are delivered on the main looper, so each order is followed by idle()
 * before results is read. BillingChannel.paid decides whether an order succeeds. Because
 * PayManager and PaySdkManager live for the whole process, setUp registers this test's callback
 * again and tearDown resets paid.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.bnunts.RemoteConfig;
import com.pay.billing.BillingChannel;
import com.sdk.plugin.ChannelPlugin;
import com.ze.pay.PayChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.cache.pay.ItemMetadata;
import app.cache.pay.PayManager;
import app.cache.pay.PaySdkManager;
import app.cache.pay.QuotaCounter;
import app.cache.sdk.host.banner.BannerConfig;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Collects every ItemMetadata in arrival order; the tests index into this list by that order.
     */
    private final List<ItemMetadata> results = new ArrayList<>();
    private final PayManager pay = PayManager.getInstance();

    @Before
    public void setUp() {
        pay.setPayResultCallback(results::add);
    }

    @After
    public void tearDown() {
        BillingChannel.paid = false;
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where order results reach the
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void quotaSwitch(boolean on) {
        // Stores the quota switch as the string "true" or "false"; commit writes synchronously, so
        // the next read already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(BannerConfig.KEY, String.valueOf(on)).commit();
    }

    @Test
    public void channelModuleGetsApplicationAndActivityLifecycle() {
        // Channel 2 resolves to the PayChannel plugin, which reports itself available.
        ChannelPlugin payChannel = PaySdkManager.getInstance().getChannel(2);
        assertTrue(payChannel instanceof PayChannel);
        assertTrue(payChannel.isAvailable());
        List<String> calls = new ArrayList<>();
        PaySdkManager.getManager().register(new ChannelPlugin() {
            @Override
            public void onResume(Activity activity) {
                calls.add("resume");
            }

            @Override
            public void onPause(Activity activity) {
                calls.add("pause");
            }
        });
        // setup() runs create, start and resume, then pause follows, so the registered plugin must
        // hear exactly resume and then pause.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertEquals(List.of("resume", "pause"), calls);
    }

    @Test
    public void orderPayEndsInTheGamesCallbackAndPaidOrdersWaitToBeConsumed() {
        // Without paid set, the order fails with status 1 and is not kept as unshipped.
        pay.orderPay(1, 600, 11, "gift", "level 3");
        idle();
        assertEquals(1, results.get(0).getStatus());
        assertFalse(pay.getUnshippedOrderList().contains("level 3"));

        BillingChannel.paid = true;
        // With paid set, the result has status 0 and carries the order's amount (600) and index
        // (10), and the order stays unshipped until it is consumed.
        pay.orderPay(1, 600, 10, "gift", "level 3");
        idle();
        ItemMetadata paid = results.get(1);
        assertEquals(0, paid.getStatus());
        assertEquals(600, paid.getAmount());
        assertEquals(10, paid.getIndex());
        assertTrue(pay.getUnshippedOrderList().contains("level 3"));
        // The first consume returns text containing the order id and removes the order; a second
        // consume of the same id returns an empty string.
        assertTrue(pay.consumeOrderLocked(paid.getOrderId()).contains(paid.getOrderId()));
        assertEquals("", pay.consumeOrderLocked(paid.getOrderId()));
        assertFalse(pay.getUnshippedOrderList().contains("level 3"));
    }

    @Test
    public void payFailDialogReordersThroughChannels11And10OrCloses() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        pay.setPayResultCallback(results::add);
        pay.orderPay(1, 600, 11, "gift", "");
        idle();
        ItemMetadata failed = results.get(0);

        // Each pass opens a fresh dialog for the same failed order and clicks one button, and
        // every click must close the dialog; the two re-order buttons produce results 1 and 2, and
        // close produces result 3.
        int[] buttons = {R.id.pay_primary, R.id.pay_secondary, R.id.pay_close};
        for (int button : buttons) {
            pay.showPayFailDialog(activity, failed);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        // the re-orders carry their channel and order id under hidden keys, so no channel takes them
        assertTrue(results.get(1).getExtras().containsValue("11"));
        assertTrue(results.get(1).getExtras().containsValue(failed.getOrderId()));
        assertEquals(-2, results.get(1).getStatus());
        assertTrue(results.get(2).getExtras().containsValue("10"));
        // Closing reports the original order again, with status 2.
        assertEquals(failed.getOrderId(), results.get(3).getOrderId());
        assertEquals(2, results.get(3).getStatus());
    }

    @Test
    public void quotaStopsAnOrderOverTheLimitAndLetsOneUnderItPass() {
        quotaSwitch(true);
        // At level 10 with the switch on, 6000 is over the limit: no result is sent and a dialog
        // with text appears instead, while 600 passes and gives one result.
        PaySdkManager.getInstance().quota.level = 10;
        pay.orderPay(1, 6000, 11, "gift", "");
        idle();
        assertTrue(results.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().isEmpty());

        pay.orderPay(1, 600, 11, "gift", "");
        idle();
        assertEquals(1, results.size());
    }

    @Test
    public void quotaLimitsByAgeBandSingleAndMonthly() {
        QuotaCounter quota = new QuotaCounter();
        quota.loadPrefs("quota_test");
        quota.level = 7;
        // tryAdd returns true when the amount is refused: with the switch off nothing is refused,
        // and with it on a level-7 player is refused even 1.
        assertFalse(quota.tryAdd(1));
        quotaSwitch(true);
        assertTrue(quota.tryAdd(1));

        // At level 12, a single 5000 passes and 5001 is refused; with 15001 already counted,
        // another 5000 (total 20001) is refused too.
        quota.level = 12;
        assertFalse(quota.tryAdd(5000));
        assertTrue(quota.tryAdd(5001));
        quota.count = 15001;
        assertTrue(quota.tryAdd(5000));

        // At level 17, a single 10000 passes and 10001 is refused; with 30001 counted, another
        // 10000 (total 40001) is refused.
        quota.level = 17;
        quota.count = 0;
        assertFalse(quota.tryAdd(10000));
        assertTrue(quota.tryAdd(10001));
        quota.count = 30001;
        assertTrue(quota.tryAdd(10000));

        // At level 18, nothing is refused, not even 100000 on top of the 30001 still counted.
        quota.level = 18;
        assertFalse(quota.tryAdd(100000));
    }
}
