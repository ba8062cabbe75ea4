/*
 * Drives the app without assertions: it boots the application as Robolectric does, prints the log
 * lines from start-up and streams all later ones, runs the androidx start-up provider, opens the
 * launcher activity, then carries out each step of the run.steps property. activities is a stack
 * of live controllers with the front screen at the head; start pushes onto it, and idle both opens
 * activities the app asked for and pops finished ones, resuming the one below. Every step is
 * followed by idle() and a check for new toasts, and a failing step is printed instead of ending
 * the run.
 */
package com.jh.ljzw.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command (README): boots the app as Android does, then performs the steps of -Drun.steps,
 * separated by ';': click:TEXT, click:@id, type:id=TEXT, back, idle, wait:MS, screen, png:FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run {
    /**
     * The deque's head is the screen in front; push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Number of toasts already printed, so each toast is reported once.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== started " + app.getClass().getName());
        // Log lines written during application start are printed once here; setting stream
        // afterwards sends every later line straight to stdout.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        // Creates the androidx start-up provider under its standard authority, the package name
        // plus ".androidx-startup", so its initializers run before the first activity opens.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With no property, the run just prints the first screen; empty parts, such as the one
        // after a trailing ';', are skipped.
        for (String step : System.getProperty("run.steps", "screen").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("== " + step);
            try {
                perform(step);
            } catch (Throwable t) {
                System.out.println("!! " + t);
            }
            idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }
    }

    private void perform(String step) throws Exception {
        // The argument is everything after the first colon, so "type:name=a:b" keeps "name=a:b"; a
        // step without a colon gets an empty argument.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View view = find(top(), arg);
            if (view == null) throw new IllegalStateException("no view " + arg);
            view.performClick();
        } else if (step.startsWith("type:")) {
            ((TextView) find(top(), "@" + arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("back")) {
            View root = top();
            // A full down/up pair goes to the root of the front window, so an open dialog receives
            // back before the activity below it.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("wait:")) {
            // The end time is read from the looper's simulated clock, so the real 20 × 25 ms
            // sleeps, which only give background threads time, do not count toward MS; the rest is
            // then idled on the main looper, with Math.max keeping the duration from going
            // negative.
            long end = SystemClock.uptimeMillis() + Long.parseLong(arg);
            for (int i = 0; i < 20; i++) {
                Thread.sleep(25);
                idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        } else if (step.equals("screen")) {
            print(top(), "");
        } else if (step.startsWith("png:")) {
            View root = top();
            // createBitmap rejects a zero size, so a root view that was never laid out still gets
            // a 1 × 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(arg)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + arg);
        } else if (!step.equals("idle")) {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private void start(Intent intent) {
        try {
            // asSubclass throws ClassCastException, a RuntimeException, when the class is not an
            // Activity, so such an intent ends up in the crash branch below.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.push(Robolectric.buildActivity(type, intent).setup());
            System.out.println("== activity " + type.getName());
        } catch (ClassNotFoundException e) {
            System.out.println("!! cannot start " + intent);
        } catch (RuntimeException e) {
            // Android would stop the app here; the start command reports it and goes on with the screen below
            System.out.println("!! " + intent.getComponent().getClassName() + " crashed: " + e);
            // The screen below is paused and resumed again, as it would be when brought back to
            // the front.
            if (!activities.isEmpty()) activities.peek().pause().resume();
        }
    }

    /** Idles the main looper, opens started activities and drops finished ones, as the system would. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Every activity started from the application context is opened.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) start(next);
        }
        // Only the first intent found on an activity is opened before returning, because start()
        // pushes onto activities while this loop iterates over it, and ArrayDeque's iterator fails
        // on that change; any remaining intents, the removal of finished screens and the final
        // idle wait for the next call.
        for (ActivityController<? extends Activity> controller : activities) {
            Intent started;
            while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) { start(started); return; }
            }
        }
        // Finished screens are removed from the top down; each is paused, stopped and destroyed,
        // and the next one is restarted and resumed.
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            activities.pop().pause().stop().destroy();
            System.out.println("== activity finished");
            if (!activities.isEmpty()) activities.peek().restart().resume();
        }
        // Idles again so that work posted by the lifecycle calls above runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the top window: the last one shown, dialogs included. */
    @SuppressWarnings("unchecked")
    private View top() throws Exception {
        // Reads WindowManagerGlobal's private mViews list by reflection; it holds the root view of
        // every window added, oldest first, so the last one shown is the front window, dialogs
        // included.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        // Iterates a copy, so windows added or removed during the walk do not disturb the loop.
        List<View> views = new ArrayList<>((List<View>) field.get(instance));
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        // If no window is shown, this falls back to the top activity's decor view; an empty
        // activities stack makes peek() return null and this line throw.
        return activities.peek().get().getWindow().getDecorView();
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (key.startsWith("@") ? key.substring(1).equals(idName(view))
                : view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Prints only visible views that have an id name or some text, indented two spaces per level;
     * the children of a skipped view are still printed.
     */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " @" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id whose entry name cannot be resolved makes getResourceEntryName throw a
     * RuntimeException, and such a view is treated as having no name.
     */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
