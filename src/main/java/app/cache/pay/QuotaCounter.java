/*
 * Enforces a spending cap, kept in SharedPreferences, that depends on a level read from stored
 * settings, and shows a blocking dialog when a request would pass the cap. loadPrefs must run
 * first, because it opens the prefs file that addCount, getStoredCount and resetIfNewMonth all
 * use. tryAdd checks a proposed size against count and level, and recordRequest adds a completed
 * request to count. When a QuotaProvider is registered, its getRemaining value overwrites count,
 * so the provider's figure wins over the local one.
 */
package app.cache.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bnunts.RemoteConfig;
import com.jh.ljzw.mi.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.asset.crypto.PrefsStore;
import app.cache.sdk.base.util.Logger;
import app.asset.crypto.MainThreadRunner;
import app.asset.crypto.ScreenUtils;
import app.listener.QuotaProvider;
import app.cache.sdk.base.update.QuotaProviderHolder;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.cache.sdk.host.banner.BannerConfig;
import app.strings.codec.text.decode.StringDecoder;
import app.strings.codec.text.decode.StringDecoder2;

public class QuotaCounter
{
    /**
     * Stays null until loadPrefs runs, so any other prefs-based call made before it throws
     * NullPointerException.
     */
    public SharedPreferences prefs = null;
    public int count = 0;
    /**
     * -1 means the level has not been read yet; tryAdd parses it once on first use and keeps it
     * after that.
     */
    public int level = -1;

    public QuotaCounter()
    {
    }

    public void loadPrefs(String fileName)
    {
        Context context = PaySdkManager.getApp().getApplication().getApplicationContext();
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        count = prefs.getInt(StringDecoder2.decode(new byte[]{}, 59), 0);
        // If the stored month differs from the current month, this zeroes count right after it is
        // loaded.
        resetIfNewMonth();
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Returns true when the request is refused and a dialog is shown, and false when it may go
     * ahead. Levels below 8 are always refused. Levels 8 to 15 are capped at 5000 per request and
     * 20000 in total, levels 16 and 17 at 10000 and 40000, and levels 18 or above are never
     * refused.
     */
    public boolean tryAdd(int size)
    {
        String configValue = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 127));
        // If the remote value is missing or matches the decoded literal while the banner is off,
        // the checks are skipped and the request is allowed.
        if ((configValue == null || configValue.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 33))) && !BannerConfig.getInstance().isShowBanner())
        {
            return false;
        }

        boolean res = false;
        String msg = null;
        try
        {
            QuotaProvider provider = QuotaProviderHolder.provider;
            // The provider's value replaces the locally loaded count, and any error it throws is
            // ignored.
            if (provider != null)
                count = provider.getRemaining();
        }
        catch (Throwable err)
        {
        }
        if (level == -1)
        {
            String levelStr = "";
            String levelKey = "";
            if (TextUtils.isEmpty(PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 74), "")))
            {
                levelStr = StringDecoder.decode(new byte[]{}, 107);
                levelKey = StringDecoder2.decode(new byte[]{}, 60);
            }
            else
            {
                levelStr = StringDecoder2.decode(new byte[]{}, 250);
                levelKey = StringDecoder2.decode(new byte[]{}, 88);
            }
            // A stored value that is not an integer makes parseInt throw out of tryAdd, and level
            // then stays -1.
            level = Integer.parseInt(PrefsStore.getString(levelStr, levelKey));
        }
        msg = StringDecoder.decode(new byte[]{}, 124) + count + StringDecoder.decode(new byte[]{}, 119) + level;
        Logger.log(StringDecoder.decode(new byte[]{}, 152), msg);
        String title = StringDecoder2.decode(new byte[]{}, 6);
        if (level >= 8)
        {
            if (level < 16)
            {
                // The tests are strict, so with count 15000 a size of 5000 reaches exactly 20000
                // and passes, while a size of 6000 gives 21000 and is refused.
                if (size > 5000 || count + size > 20000)
                {
                    int remmber = 20000 - count;
                    // This clamps at zero so the message never shows a negative amount when count
                    // is already above the cap.
                    if (remmber < 0)
                        remmber = 0;
                    // The figure is divided by 100 before formatting, so 5000 left becomes 50.
                    float yuan = (float) remmber / 100;
                    DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 101));
                    String strres = df.format(yuan);
                    title = StringDecoder.decode(new byte[]{}, 216) + strres + StringDecoder.decode(new byte[]{}, 37);
                    res = true;
                }
            }
            else
            {
                if (level < 18)
                {//最高40000
                    if (size > 10000 || count + size > 40000)
                    {
                        int remmber2 = 40000 - count;
                        if (remmber2 < 0)
                            remmber2 = 0;
                        float yuan2 = (float) remmber2 / 100;
                        DecimalFormat df2 = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 116));
                        String strres2 = df2.format(yuan2);
                        title = StringDecoder2.decode(new byte[]{}, 200) + strres2 + StringDecoder2.decode(new byte[]{}, 85);
                        res = true;
                    }
                }
            }
        }
        else
        {
            // a negative level keeps the default title
            if (level >= 0)
                title = StringDecoder2.decode(new byte[]{}, 72);
            res = true;
        }
        if (res)
        {
            showDialog(title);
        }
        return res;
    }

    public void addCount(int add)
    {
        count += add;
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 154), getCount()).apply();
        // This is a separate edit that adds to the value read by getStoredCount rather than to
        // count.
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 153), getStoredCount() + add).apply();
    }

    public final void showDialog(final String msg)
    {
        // The dialog is built inside a posted Runnable, so tryAdd returns before it appears.
        MainThreadRunner.post(new Runnable()
        {
            public void run()
            {
                final Dialog dialog = new Dialog(AppContextHolder.getInstance().getContext(), R.style.t7u);
                dialog.setCancelable(true);
                // Back still closes it because it is cancelable, but touches outside do not.
                dialog.setCanceledOnTouchOutside(false);// 点击外部不可dismiss
                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    if (layoutParams != null)
                    {
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(layoutParams);
                }
                LinearLayout view = (LinearLayout) LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.h9u, null);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_OK = (TextView) view.findViewById(R.id.tv_OK);
                int screenWidth = ScreenUtils.getSettings(AppContextHolder.getInstance().getContext()).getScreenWidth();
                // The content is 4/5 of the screen width, so 1080 pixels gives 864.
                dialog.setContentView(view, new LinearLayout.LayoutParams(screenWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv_OK.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        dialog.cancel();
                    }
                });
                tv_content.setText(msg);
                dialog.show();
            }
        });

    }


    /**
     * Reads the stored running total.
     */
    public int getStoredCount()
    {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 68), 0);
    }

    public void resetIfNewMonth()
    {
        //如果月份变了，需要还原次数
        Calendar c = Calendar.getInstance();
        long nowt = System.currentTimeMillis();
        c.setTimeInMillis(nowt);
        // This folds year and month into one index, so December of one year and January of the
        // next differ by one.
        int monthNow = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        // If no timestamp is stored, it defaults to now, so the months match and nothing is reset.
        c.setTimeInMillis(prefs.getLong(StringDecoder2.decode(new byte[]{}, 49), nowt));
        int monthOld = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        if (monthNow != monthOld)
        {
            prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 236), 0).apply();
            count = 0;
        }
    }

    public void recordRequest(ItemMetadata stat)
    {
        resetIfNewMonth();
        // Only status 0 is counted, and every other status leaves count and prefs unchanged.
        if (stat.getStatus() == 0)
        {
            addCount(stat.getDepth());
            prefs.edit().putLong(StringDecoder2.decode(new byte[]{}, 15), System.currentTimeMillis()).apply();
            try
            {
                QuotaProvider provider = QuotaProviderHolder.provider;
                if (provider != null)
                {
                    // The depth is passed to the provider, and count is then refreshed from it,
                    // which replaces the total just added by addCount.
                    provider.record(stat.getDepth());
                    count = QuotaProviderHolder.provider.getRemaining();
                }
            }
            catch (Throwable error)
            {
            }
        }
    }
}
