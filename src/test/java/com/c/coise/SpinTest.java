/*
 * Tests the Spin Wheel and Lucky Spin screens: the spin count kept in PrefHelper under
 * PREF_SPIN_KEY, win and lose outcomes, doubling through a video, the lucky number rule, sign-in
 * after the session ends, and collecting while offline. Outcomes are random, so the tests either
 * branch on what a spin produced or spin repeatedly with spinToReward until a win shows.
 */
package com.c.coise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.c.coise.activity.LoginActivity;
import com.c.coise.activity.LuckySpinActivity;
import com.c.coise.activity.MainActivity;
import com.c.coise.activity.SpinActivity;
import com.c.coise.views.Constant;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import khangtran.preferenceshelper.PrefHelper;

public class SpinTest extends AppTestBase {
    /** Spins once; the wheel and the pointer turn for 6.9 seconds. */
    static void spin(Activity activity) {
        // Clearing the shadows first makes dialog() and the latest toast refer only to this spin.
        ShadowDialog.reset();
        ShadowToast.reset();
        click(activity.findViewById(R.id.rotate));
        // Eight seconds passes the 6.9-second turn, so the outcome has run.
        idleFor(8);
    }

    /** Picks the lucky number at the given place of Lucky Spin's list. */
    static void pickNumber(Activity lucky, int position) {
        // Tapping the number field shows the number list.
        click(lucky.findViewById(R.id.txtno));
        TwoWayView numbers = lucky.findViewById(R.id.calendar_grid);
        assertEquals(View.VISIBLE, numbers.getVisibility());
        // Idling lets the list lay out its children before one is clicked. At position 2 the
        // chosen number reads "3".
        idle();
        numbers.performItemClick(numbers.getChildAt(position), position, position);
    }

    /** Spins until the reward dialog shows; a Spin Wheel spin wins with nine chances in ten, a Lucky Spin one with two. */
    static Dialog spinToReward(Activity activity) {
        // Eighty stored spins keep the count from running out inside the loop.
        PrefHelper.setVal(Constant.PREF_SPIN_KEY, 80);
        // A Lucky Spin win comes two times in ten, so all 80 spins failing has odds of 0.8^80,
        // about 1.8 in 100 million.
        for (int i = 0; i < 80; i++) {
            if (activity instanceof LuckySpinActivity) {
                pickNumber(activity, 2);
            }
            spin(activity);
            // The title is checked because Lucky Spin also shows a dialog on a loss, titled "BAD
            // LUCK".
            if (dialog() != null && dialog().isShowing() && text(dialog(), R.id.tv_dialog_title).equals("CONGRATULATIONS")) {
                return dialog();
            }
        }
        throw new AssertionError("no reward in 80 spins");
    }

    @Test
    public void spinTakesOneOfThreeSpinsAndWinsTheSlice() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        clickThroughAd(main.findViewById(R.id.iv_spin_wheel));
        Activity spin = openNext();
        assertEquals(SpinActivity.class, spin.getClass());
        // A new user starts with three spins.
        assertEquals("3", shown(spin, R.id.txt_remainspin));

        spin(spin);
        assertEquals("2", shown(spin, R.id.txt_remainspin));
        // The spin may lose; a loss shows the "Try Again!" toast instead of a dialog.
        if (dialog() == null) {
            assertEquals("Try Again!", ShadowToast.getTextOfLatestToast());
            return;
        }
        String won = text(dialog(), R.id.tv_reward_coin).replace(" Coins!", "");
        // A win pays between 1 and 9 coins.
        assertTrue(Integer.parseInt(won) >= 1 && Integer.parseInt(won) <= 9);
        clickThroughAd(dialog().findViewById(R.id.tv_collect));
        assertEquals(Integer.parseInt(won), storedCoins());
        assertEquals(won, shown(spin, R.id.point));
    }

    @Test
    public void withNoSpinsLeftTheVideoGivesFive() {
        signIn();
        // With no spins left, spinning brings the offer dialog, and the count stays at 0.
        PrefHelper.setVal(Constant.PREF_SPIN_KEY, 0);
        SpinActivity spin = open(SpinActivity.class, new Intent());
        spin(spin);
        assertEquals("0", shown(spin, R.id.txt_remainspin));
        Dialog offer = dialog();
        clickThroughAd(offer.findViewById(R.id.alert_btn_ok));
        assertFalse(offer.isShowing());
        assertEquals("Spin Increase successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("5", shown(spin, R.id.txt_remainspin));
        // The video sets the stored count to 5. The default 3 applies only if the key were
        // missing.
        assertEquals(5, PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3));
    }

    @Test
    public void theVideoDoublesAWin() {
        signIn();
        SpinActivity spin = open(SpinActivity.class, new Intent());
        Dialog reward = spinToReward(spin);
        int won = Integer.parseInt(text(reward, R.id.tv_reward_coin).replace(" Coins!", ""));
        clickThroughAd(reward.findViewById(R.id.tv_double_point));
        assertFalse(reward.isShowing());
        Dialog doubled = dialog();
        // The doubled offer reads, for example, "7X 2 Coins!", and 14 coins are stored.
        assertEquals(won + "X 2 Coins!", text(doubled, R.id.tv_reward_coin));
        click(doubled.findViewById(R.id.tv_double_point));
        assertEquals(2 * won, storedCoins());
    }

    @Test
    public void luckySpinNeedsANumberAndPaysOnItOrOnZero() {
        signIn();
        addCoins("17");
        LuckySpinActivity lucky = open(LuckySpinActivity.class, new Intent());
        // The 17 stored coins show on opening.
        assertEquals("17", shown(lucky, R.id.point));

        spin(lucky);
        // Spinning before choosing a number only brings a notice, closed with its done button.
        click(dialog().findViewById(R.id.btn_done));
        assertFalse(dialog().isShowing());

        pickNumber(lucky, 2);
        assertEquals("3", shown(lucky, R.id.txtno));

        spin(lucky);
        String title = text(dialog(), R.id.tv_dialog_title);
        // After a spin the chosen number resets to "--", so the next spin needs a new choice.
        assertEquals("--", shown(lucky, R.id.txtno));
        if (title.equals("BAD LUCK")) {
            assertEquals("TRY AGAIN", text(dialog(), R.id.tv_double_point));
            // A loss offers TRY AGAIN and leaves the 17 coins as they were.
            assertEquals(17, storedCoins());
            return;
        }
        assertEquals("CONGRATULATIONS", title);
        String won = text(dialog(), R.id.tv_reward_coin).replace(" Coins!", "");
        // A win pays the chosen number, 3, or 0; collecting gives 20 or 17 in total.
        assertTrue(won.equals("3") || won.equals("0"));
        click(dialog().findViewById(R.id.tv_collect));
        assertEquals(17 + Integer.parseInt(won), storedCoins());
        assertEquals(String.valueOf(17 + Integer.parseInt(won)), shown(lucky, R.id.point));
    }

    @Test
    public void afterTheSessionEndsEachSpinAsksForSignIn() {
        for (Class<? extends Activity> type : Arrays.asList(SpinActivity.class, LuckySpinActivity.class)) {
            // The user is signed in again for each screen type, because the previous pass signed
            // out.
            signIn();
            Activity screen = open(type, new Intent());
            FirebaseAuth.getInstance().signOut();
            for (int i = 0; i < 2; i++) {
                // Each of two spins sends the user to the sign-in screen, not just the first one.
                spin(screen);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(type.getSimpleName(), LoginActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void offlineCollectKeepsTheRewardAndOffersRetry() {
        for (Class<? extends Activity> type : Arrays.asList(SpinActivity.class, LuckySpinActivity.class)) {
            signIn();
            // Clears the coins the previous screen type stored, so each pass starts from 0.
            user().removeValue();
            Activity screen = open(type, new Intent());
            Dialog reward = spinToReward(screen);
            int won = Integer.parseInt(text(reward, R.id.tv_reward_coin).replace(" Coins!", ""));
            ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Keeps the current network so it can be restored afterwards.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            click(reward.findViewById(R.id.tv_collect));
            List<String> texts = visibleTexts(screen.getWindow().getDecorView());
            // While offline, the screen shows the no-network message and RETRY. The reward dialog
            // stays open and nothing is stored.
            assertTrue(texts.toString(), texts.contains("No Network connection..!!") && texts.contains("RETRY"));
            assertTrue(type.getSimpleName(), reward.isShowing());
            assertEquals(0, storedCoins());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Once the network is back, the same collect button stores the win and closes the
            // dialog.
            click(reward.findViewById(R.id.tv_collect));
            assertFalse(reward.isShowing());
            assertEquals(won, storedCoins());
        }
    }
}
