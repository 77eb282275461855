/*
 * Tests the scratch card screen. Scratching the whole card reveals the prize in a reward dialog,
 * and collecting stores it. The video button doubles the prize, and a big jump in scratch progress
 * still reveals it. The prize can be collected even when no video is loaded.
 */
package com.c.coise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.c.coise.activity.MainActivity;
import com.c.coise.activity.ScratchActivity;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public class ScratchTest extends AppTestBase {
    /** Drags a finger over the whole card, row by row, and returns the prize that it hid. */
    static int scratchAll(Activity scratch) {
        // The prize is read before scratching, because its text is already set under the card.
        String prize = shown(scratch, R.id.tv_scrachcash_point);
        View card = scratch.findViewById(R.id.scratchCard);
        long time = SystemClock.uptimeMillis();
        // Every event carries the same timestamp; only the positions change.
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Steps of 10 pixels over the card's laid-out size reach every region. A card of zero size
        // would get no move events at all.
        for (int y = 0; y < card.getHeight(); y += 10) {
            for (int x = 0; x < card.getWidth(); x += 10) {
                card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        // Keeps only the digits, so a label with words around 12 parses as 12.
        return Integer.parseInt(prize.replaceAll("\\D", ""));
    }

    @Test
    public void scratchingShowsThePrizeAndCollectAddsIt() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.iv_scratch_card));
        Activity scratch = openNext();
        assertEquals(ScratchActivity.class, scratch.getClass());

        int prize = scratchAll(scratch);
        // The prize falls between 10 and 15 coins.
        assertTrue(prize >= 10 && prize <= 15);
        // Many move events pass the reveal point, but the reward dialog shows only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog reward = dialog();
        assertEquals("SCRATCH REWARD", text(reward, R.id.tv_dialog_title));
        assertEquals(prize + " Coins!", text(reward, R.id.tv_reward_coin));

        clickThroughAd(reward.findViewById(R.id.tv_collect));
        // Collecting stores exactly the prize, and the screen's total shows it.
        assertEquals(prize, storedCoins());
        assertEquals(String.valueOf(prize), shown(scratch, R.id.point));
        // The old screen instance is destroyed after collecting, which the test treats as a new
        // card being dealt.
        assertTrue("a new card is dealt", scratch.isDestroyed());
    }

    @Test
    public void theVideoDoublesThePrize() {
        signIn();
        ScratchActivity scratch = open(ScratchActivity.class, new Intent());
        int prize = scratchAll(scratch);
        Dialog reward = dialog();
        clickThroughAd(reward.findViewById(R.id.tv_double_point));
        assertFalse(reward.isShowing());
        Dialog doubled = dialog();
        // The doubled offer labels the prize with "X 2": a prize of 12 reads "12X 2 Coins!", and
        // 24 coins are stored.
        assertEquals(prize + "X 2 Coins!", text(doubled, R.id.tv_reward_coin));
        click(doubled.findViewById(R.id.tv_double_point));
        assertEquals(2 * prize, storedCoins());
    }

    @Test
    public void aFastStrokePastFortyPercentStillShowsThePrize() {
        signIn();
        ScratchActivity scratch = open(ScratchActivity.class, new Intent());
        ScratchCardLayout card = scratch.findViewById(R.id.scratchCard);
        // Progress of 35 stays under the reveal point.
        scratch.onScratchProgress(card, 35);
        assertNull(dialog());
        // One report of 50 passes it without any step in between, and the reward still shows.
        scratch.onScratchProgress(card, 50);
        assertEquals("SCRATCH REWARD", text(dialog(), R.id.tv_dialog_title));
    }

    @Test
    public void withNoVideoLoadedThePrizeCanStillBeCollected() {
        signIn();
        ScratchActivity scratch = open(ScratchActivity.class, new Intent());
        int prize = scratchAll(scratch);
        Dialog reward = dialog();
        // A fresh ad object with nothing loaded makes the double button fall back to a toast.
        scratch.AM_rewardedVideoAd = new RewardedVideoAd();
        click(reward.findViewById(R.id.tv_double_point));
        assertEquals("Video Not Available now Try again letter", ShadowToast.getTextOfLatestToast());
        // The reward dialog stays open, so the prize can still be collected.
        assertTrue(reward.isShowing());
        click(reward.findViewById(R.id.tv_collect));
        assertEquals(prize, storedCoins());
    }
}
