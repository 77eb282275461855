/*
 * Base for the Robolectric tests. Its helpers open screens from intents, click views and then
 * drain the main looper, and seed or read the signed-in user's records under users/<uid> in the
 * Firebase database. Call signIn first, since user(), addCoins and storedCoins all read the
 * current user's uid. Then use open or openNext for screens, and click or clickThroughAd to act on
 * them.
 */
package com.c.coise;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c.coise.model.Model;
import com.c.coise.views.Constant;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user would: screens open from the intents the app starts, and the main
 * thread runs what the app posts to it. The process's shared state starts empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void freshProcess() {
        // FirebaseAuth, FirebaseDatabase and Constant's static fields outlive a single test.
        // Without this reset, an earlier test's sign-in, stored coins or pending ad move would
        // leak into the next one.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().child("users").removeValue();
        Constant.adint = "";
        Constant.adreard = "";
    }

    static void idle() {
        // Runs every main-thread task that is due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward by the given seconds, running delayed posts that
        // fall due. SpinTest uses 8 seconds to outlast a 6.9-second spin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible. The
        // idle then runs whatever it posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the app started last. */
    @SuppressWarnings("unchecked")
    static Activity openNext() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened once. A second call returns the screen started after it, or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Builds the screen class from the intent's component name and passes the intent on, so
        // extras such as "coin" reach it.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void click(View view) {
        // Idling after the click lets handlers that post work, or that finish on a database
        // callback, complete before the test checks results.
        view.performClick();
        idle();
    }

    /** Clicks where the app shows its progress dialog, then an ad a second later. */
    static void clickThroughAd(View view) {
        view.performClick();
        // Dismisses the progress dialog the click showed, before time is advanced.
        ShadowDialog.getLatestDialog().dismiss();
        // Two seconds covers the one-second delay before the ad step, so the action behind the ad
        // runs.
        idleFor(2);
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user@mail.example", "secret");
        // Reads the current user right after the call without waiting on the returned task, so it
        // relies on the sign-in having taken effect by then.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DatabaseReference user() {
        return FirebaseDatabase.getInstance().getReference().child("users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    static void addCoins(String... coins) {
        for (String coin : coins) {
            // push() creates a new child key on each call, so equal values are stored as separate
            // entries. For example, addCoins("5", "5") stores two entries totalling 10.
            user().child("coin").push().setValue(new Model("test", "01-01-2026", coin));
        }
    }

    /** The coins stored for the user, read as the app reads them. */
    static int storedCoins() {
        // A one-element array lets the anonymous listener add to a local the method then returns.
        final int[] sum = {0};
        user().child("coin").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Integer.parseInt throws on a coin that is not a whole number, so use this
                    // only after storing numeric coins.
                    sum[0] += Integer.parseInt(child.getValue(Model.class).getCoin());
                }
            }

            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // Draining the main looper lets the listener's callback fill the sum before it is
        // returned.
        idle();
        return sum[0];
    }

    /** The texts that show on the screen, in order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view drops its whole subtree, so text inside a gone container never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so a blank box with a hint reports the hint.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in order after their parent's own text, giving depth-first
                // on-screen order.
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
