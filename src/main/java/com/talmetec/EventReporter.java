/*
 * Static helpers that send named events to the EventTracker singleton, using the application
 * object from AppContextHolder. Every reporting method catches Throwable and only prints the stack
 * trace, so a tracking failure never reaches the caller. trackEvent turns arbitrary values into
 * strings first, and reportDeviceEvent attaches four remote-config values for one particular event
 * id.
 */
package com.talmetec;

import android.text.TextUtils;

import com.bnunts.RemoteConfig;
import com.no.g.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.tracking.internal.sdk.config.AppContextHolder;
import sdk.common.util.text.decode.SessionReporter;
import sdk.common.util.text.decode.StringDecoder3;

public final class EventReporter {
	private static boolean enabled;
	
	private EventReporter() {
		
	}
	
	public static void readEnabled(){
		boolean current = enabled;
	}
	
	public static void trackEvent(String eventName, final Map<String, Object> map){
		try{
			// Values are stringified by concatenation, so an Integer 3 becomes "3" and a null
			// value becomes the text "null".
			HashMap<String, String> params = new HashMap<String, String>();
			// A null map still sends the event, with an empty parameter map.
			if (map != null) {
				for (String key : map.keySet()) {
					params.put(key, "" + map.get(key));
				}
			}
			EventTracker.getInstance().event(AppContextHolder.getInstance().getApplication(), eventName, params);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	public static void reportEvent(String eventName, HashMap<String, String> properties){
		try{
			// The caller's map is passed through without conversion or a null check.
			EventTracker.getInstance().event( AppContextHolder.getInstance().getApplication(), eventName, properties);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	public static void reportDeviceEvent(String eventId){
		try{
			// TextUtils.equals accepts null, so a null eventId simply falls to the else branch.
			if(TextUtils.equals(eventId, SessionReporter.decode(new byte[]{}, 234)) ){
				HashMap<String, String> event = new HashMap<String, String>();
				event.put(SessionReporter.decode(new byte[]{}, 226), RemoteConfig.getValue(SessionReporter.decode(new byte[]{}, 2)));
				event.put(SessionReporter.decode(new byte[]{}, 162), RemoteConfig.getValue(SessionReporter.decode(new byte[]{}, 200)));
				event.put(StringDecoder3.decode(new byte[]{}, 141), RemoteConfig.getValue(StringDecoder3.decode(new byte[]{}, 73)));
				event.put(StringDecoder3.decode(new byte[]{}, 195), RemoteConfig.getValue(SessionReporter.decode(new byte[]{}, 39)));
				EventTracker.getInstance().event( AppContextHolder.getInstance().getApplication(), eventId, event);
			}else {
				// Any other id uses the tracker overload that sends no parameters.
				EventTracker.getInstance().event( AppContextHolder.getInstance().getApplication(), eventId);
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
}
