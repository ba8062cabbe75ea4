/*
 * Handles the click that turns the floating feature on. It closes the dialog and registers the
 * manager's sensor listener on the first accelerometer, if one exists, then logs how that went. It
 * stores true under the preference key that DisableFloatListener clears and runs the optional
 * callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import app.runtime.core.text.codec.SessionReporter;
import app.runtime.core.text.codec.StringDecoder3;

public class EnableFloatListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public EnableFloatListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Returns early when the PatchProxy result flag is set.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        dialog.dismiss();
        // The fetched SensorManager is stored on the manager, so DisableFloatListener can later
        // unregister the same listener from it. A null service skips the sensor setup, but the
        // flag is still written.
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager)
                .getSystemService(StringDecoder3.decode(new byte[]{}, 135)));
        if (MiFloatManager.getSensorManager(manager) != null) {
            List<Sensor> sensors = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String str = "";
            // A null list and an empty list each log a different message and register nothing.
            if (sensors == null) {
                str += SessionReporter.decode(new byte[]{}, 247);
            } else if (sensors.size() == 0) {
                str += StringDecoder3.decode(new byte[]{}, 119);
            } else {
                // Only the first accelerometer is used, at the UI delay rate, and
                // registerListener's boolean result is appended to the log line.
                boolean supportSensor = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), sensors.get(0), SensorManager.SENSOR_DELAY_UI);
                str += SessionReporter.decode(new byte[]{}, 84) + supportSensor;
            }

            Logger.e(str);
        }
        //开启悬浮按钮
        final SharedPreferences settings = MiFloatManager.getContext(manager)
                .getSharedPreferences(SessionReporter.decode(new byte[]{}, 0), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SessionReporter.decode(new byte[]{}, 225), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
