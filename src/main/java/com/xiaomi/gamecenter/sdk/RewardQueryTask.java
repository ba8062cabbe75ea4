/*
 * Asks MessageFactory.queryReward for the reward of a package, parses the JSON reply and reports
 * the outcome to RewardListener. The app id comes from MiCommplatform.appInfo and the version code
 * and name from the given PackageInfo. Each outcome records a tracking event under its own number
 * before the listener is called.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class RewardQueryTask implements Runnable {
	
	public final MiCommplatform commplatform;
	
	public final String packageName;
	
	public final PackageInfo packageInfo;
	
	public final RewardListener rewardListener;
	
	public RewardQueryTask(MiCommplatform commplatform, String packageName,PackageInfo packageInfo, RewardListener rewardListener){
		this.commplatform = commplatform;
		this.packageName = packageName;
		this.packageInfo = packageInfo;
		this.rewardListener = rewardListener;
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Override
	public void run() {
		if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 182, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		Context context = MiCommplatform.sApplication;
		String appId = MiCommplatform.appInfo.getAppId();
		int versionCode = packageInfo.versionCode;
		String versionName = packageInfo.versionName;
		// queryReward is called outside the try, so an exception from it leaves run without
		// calling the listener; a reply that is not a JSON object throws in the constructor below
		// and is handled by the catch.
		String data = MessageFactory.queryReward(context, appId, packageName, versionCode, versionName);
		try {
			JSONObject result = new JSONObject(data);
			// optInt yields 0 when the key is missing or not numeric, and 0 is then treated as an
			// error code like any value other than 200.
			int ret = result.optInt(StringDecoder.decode(new byte[]{}, 98));
			String rewardText = result.optString(StringDecoder2.decode(new byte[]{}, 27));
			String ticket = result.optString(StringDecoder2.decode(new byte[]{}, 94));
			// hasGet defaults to false; it is sent to tracking as the step text and also passed to
			// onSuccess.
			boolean hasGet = result.optBoolean(StringDecoder.decode(new byte[]{}, 192), false);
			// Only 200 counts as success; for example, a ret of 500 is tracked under 2052 with
			// step "500" and passed to onError as 500.
			if (200 == ret) {
				OneTrackNumBean rewardBean = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(hasGet)).build();
				DataCollectFactory.getInstance().trackNum(rewardBean);
				this.rewardListener.onSuccess(rewardText, ticket, hasGet);
			} else {
				OneTrackNumBean rewardBean = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(ret)).build();
				DataCollectFactory.getInstance().trackNum(rewardBean);
				this.rewardListener.onError(ret);
			}
		} catch (Exception e) {
			// A parse failure is tracked under 2053 with the exception message as the step, and
			// the listener gets -1.
			OneTrackNumBean rewardBean = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
			DataCollectFactory.getInstance().trackNum(rewardBean);
			e.printStackTrace();
			this.rewardListener.onError(-1);
		}
	}

}
