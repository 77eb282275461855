/*
 * Follows the coin total from home through the wallet, the payment choice and the payout screen.
 * It then checks the payout rules: a 4000000-coin minimum, name then email required, a mailed
 * request, a stored payment record and cleared coins. It also checks the refer screen's share
 * intent. The expected texts imply 10000 coins per dollar: 123 coins read 0.0123 $, and 4000000
 * read 400 $.
 */
package com.c.coise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.c.coise.activity.ChoosepaymentActivity;
import com.c.coise.activity.MainActivity;
import com.c.coise.activity.PaymentActivity;
import com.c.coise.activity.ReferFriendActivity;
import com.c.coise.activity.WalletActivity;
import com.c.coise.model.Payment_model;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTestBase {
    static PaymentActivity payment(int coins) {
        // Opens the payout screen with the "coin" extra that WalletActivity passes on.
        return open(PaymentActivity.class, new Intent().putExtra("coin", coins));
    }

    /** Asks for a payout of $400 as Ann. */
    static void requestPayout() {
        // Exactly the minimum, so the request goes through if the name and email are filled in.
        PaymentActivity payment = payment(4000000);
        ((EditText) payment.findViewById(R.id.user_name)).setText("Ann");
        ((EditText) payment.findViewById(R.id.email)).setText("ann@mail.example");
        click(payment.findViewById(R.id.tv_withdraw));
    }

    @Test
    public void walletCarriesTheTotalToPayment() throws Exception {
        signIn();
        addCoins("100", "23");
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.iv_wallet));
        Activity wallet = openNext();
        assertEquals(WalletActivity.class, wallet.getClass());
        assertEquals("123", shown(wallet, R.id.point));

        click(wallet.findViewById(R.id.tv_redeem));
        Activity choose = openNext();
        assertEquals(ChoosepaymentActivity.class, choose.getClass());
        // The PayPal choice sits behind an ad, so it needs clickThroughAd before the payout screen
        // starts.
        clickThroughAd(choose.findViewById(R.id.iv_paypal));
        Activity payment = openNext();
        assertEquals(PaymentActivity.class, payment.getClass());
        assertEquals("123", shown(payment, R.id.coin));
        // 123 / 10000 = 0.0123, shown with a dollar sign.
        assertEquals("0.0123 $", shown(payment, R.id.tv_rs));
    }

    @Test
    public void withdrawUnderFourHundredDollarsExplainsTheMinimum() {
        signIn();
        // One coin under the minimum brings the explanation dialog instead of a request.
        PaymentActivity payment = payment(3999999);
        click(payment.findViewById(R.id.tv_withdraw));
        assertEquals("You must have at \n least 4000000 Points \nto get 400 $.", text(dialog(), R.id.txt_dialogmsg));
    }

    @Test
    public void withdrawNeedsNameAndEmail() {
        signIn();
        PaymentActivity payment = payment(4000000);
        click(payment.findViewById(R.id.tv_withdraw));
        assertEquals("Please enter your name..", ShadowToast.getTextOfLatestToast());
        ((EditText) payment.findViewById(R.id.user_name)).setText("Ann");
        click(payment.findViewById(R.id.tv_withdraw));
        assertEquals("Please enter email..", ShadowToast.getTextOfLatestToast());
        // A missing field only shows a toast: the screen stays open and no dialog appears.
        assertTrue(!payment.isFinishing() && dialog() == null);
    }

    @Test
    public void withdrawMailsTheRequestRecordsItAndClearsTheCoins() throws Exception {
        signIn();
        addCoins("3000000", "1000000");
        // Registers a compose activity that accepts ACTION_SEND with text/html, so the app's mail
        // intent can resolve to that app.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gmail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/html");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gmail, filter);

        requestPayout();

        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With that activity present, the request is sent straight to it rather than through a
        // chooser.
        assertEquals(gmail, mail.getComponent());
        assertEquals("payments@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Payment Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // 4000000 coins become a total of 400.0 in the mail body.
        assertEquals("Your Total $ 400.0. \nName : Ann\nEmail : ann@mail.example", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Stored coins of 3000000 + 1000000 are all removed after the request.
        assertEquals(0, storedCoins());
        final StringBuilder recorded = new StringBuilder();
        user().child("payment").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    Payment_model request = child.getValue(Payment_model.class);
                    recorded.append(request.getAmount()).append(";").append(request.getName());
                }
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // A single payment record holds the amount as text with a dollar sign, together with the
        // name.
        assertEquals("400 $;Ann", recorded.toString());
    }

    @Test
    public void withoutGmailAnotherMailAppSendsTheRequest() {
        signIn();
        addCoins("4000000");
        requestPayout();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Without the registered compose activity, the send intent has no fixed component, so any
        // mail app can take it; the coins are still cleared.
        assertNull(mail.getComponent());
        assertEquals("Payment Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(0, storedCoins());
    }

    @Test
    public void referSharesTheStoreLink() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        // The refer screen also opens behind an ad.
        clickThroughAd(main.findViewById(R.id.iv_refer_friend));
        Activity refer = openNext();
        assertEquals(ReferFriendActivity.class, refer.getClass());
        click(refer.findViewById(R.id.tv_share));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the tail is checked, because the link ends with this app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.c.coise"));
        // Sharing starts the chooser and nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
