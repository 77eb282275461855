/*
 * Tests sign-in, the home coin total, logout and the exit prompt. Each test drives real screens
 * through AppTestBase, then checks toasts, FirebaseAuth's current user and which screen the app
 * starts next.
 */
package com.c.coise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.c.coise.activity.BackActivity;
import com.c.coise.activity.LoginActivity;
import com.c.coise.activity.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {
    @Test
    public void signInNeedsBothFieldsThenOpensHome() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_email)).setText("user@mail.example");
        // With only the email filled in, the click stops at the password check and no sign-in
        // starts.
        click(login.findViewById(R.id.btn_login));
        assertEquals("Please enter password..", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        click(login.findViewById(R.id.btn_login));
        // signIn() signs the same account in again and returns its uid. Equality shows the login
        // screen's own sign-in produced that user.
        assertEquals(signIn(), FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class, openNext().getClass());
    }

    @Test
    public void homeShowsTheSumOfTheCoinsThatRead() {
        signIn();
        // Only the numeric entries count: 5 + 10 = 15. The "not a number" coin and the bare string
        // entry must be skipped without breaking the total.
        addCoins("5", "not a number", "10");
        user().child("coin").push().setValue("not an entry");
        MainActivity main = open(MainActivity.class, new Intent());
        assertEquals("15", shown(main, R.id.tv_point));
    }

    @Test
    public void logoutAsksFirstAndProfileOpensSignIn() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.iv_profile));
        // The profile icon leads to the sign-in screen.
        assertEquals(LoginActivity.class, openNext().getClass());

        click(main.findViewById(R.id.iv_logout));
        Dialog dialog = dialog();
        // Cancel only closes the dialog; the user stays signed in.
        click(dialog.findViewById(R.id.tv_cancle));
        assertFalse(dialog.isShowing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        click(main.findViewById(R.id.iv_logout));
        click(dialog().findViewById(R.id.tv_ok));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, openNext().getClass());
        // After logout, exactly one screen starts: the sign-in screen, with no new home screen
        // after it.
        assertNull("home is not started again", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backOnHomeAsksToExit() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        main.onBackPressed();
        Activity back = openNext();
        assertEquals(BackActivity.class, back.getClass());
        // No closes only the exit prompt and leaves home open.
        click(back.findViewById(R.id.btn_no));
        assertTrue(back.isFinishing());
        assertFalse(main.isFinishing());

        // A fresh prompt is opened directly, because the first one is already finishing.
        back = open(BackActivity.class, new Intent());
        click(back.findViewById(R.id.btn_yes));
        assertTrue(back.isFinishing());
    }
}
