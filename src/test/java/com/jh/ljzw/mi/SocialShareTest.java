/*
 * Drives the game screen and SocialManager under Robolectric. One test clicks the Share views and,
 * after a native event, reads the result from the last TextView in the tree. The other puts a stub
 * ActivityHandler into the singleton manager's private agents list, checks stored user info and
 * the login result, calls the remaining methods, and takes the stub out again in finally.
 */
package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.NativeBridge;
import com.bl.m.ActivityHandler;
import com.torletor.share.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.common.text.codec.strings.StringDecoder;
import sdk.social.callback.SocialResult;

@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

    /**
     * Walks the tree depth-first with children after their parent, so the TextView found last
     * wins: a layout holding a label and then a Button returns the Button, and a tree with no
     * TextView gives null.
     */
    private static TextView lastText(View view) {
        TextView found = view instanceof TextView ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = lastText(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    @Test
    public void shareFromTheGameAndNativeEventsReachTheGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View root = game.findViewById(android.R.id.content);
        for (View button : root.getTouchables()) {
            // The cast needs every touchable view on the screen to be a TextView, such as a
            // Button.
            if ("Share".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        // Runs the tasks posted to the main thread so the share result is on screen before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("share: no social agent answered", lastText(root).getText().toString());

        NativeBridge.dispatchEvent(7, "level", "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("event 7: level, 3", lastText(root).getText().toString());
    }

    @Test
    public void agentAnswersComeBackAndItsCallbacksReturn() throws Exception {
        // agents are named by a hidden setting: put one in as the manager's registration would
        HashMap<String, String> login = new HashMap<>(Map.of("openid", "p1"));
        // Answers getAdapter with a success result holding the login map, which getLoginResult(0)
        // is expected to return.
        ActivityHandler agent = new ActivityHandler() {
            @Override
            public SocialResult getAdapter() {
                return new SocialResult(true, login);
            }
        };
        SocialManager social = SocialManager.getInstance();
        Field field = SocialManager.class.getDeclaredField("agents");
        field.setAccessible(true);
        List<ActivityHandler> agents = (List<ActivityHandler>) field.get(social);
        agents.add(agent);
        // The finally block removes the stub even if an assertion fails, so the singleton's list
        // is as it was for later tests.
        try {
            social.setUserInfo(0, new HashMap<>(Map.of("name", "player")));
            assertEquals(Map.of("name", "player"), social.getUserInfo(0));
            assertEquals(login, social.getLoginResult(0));

            HashMap<String, String> share = new HashMap<>();
            share.put(StringDecoder.decode(new byte[]{}, 173), "title");
            share.put(StringDecoder.decode(new byte[]{}, 175), "0");
            social.share(share);
            social.login(0);
            social.login(0, 1);
            social.askPeopleForSomething(1, new String[]{"friends"}, "", "", 0);
            social.updateUserInfo(0, 5);
            social.updateUserInfo(0, 0);
            shadowOf(Looper.getMainLooper()).idle();  // each agent's (failed) answer reaches its callback
        } finally {
            agents.remove(agent);
        }
    }
}
