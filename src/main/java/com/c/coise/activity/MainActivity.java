/*
 * Shows a home screen of tiles that each open another screen, and refreshes the point count from
 * getPoint() every time the screen resumes. An interstitial ad is loaded at creation and sits
 * between two tiles and their target screens. Each of those tiles stores a key in Constant.adint
 * and calls displayALTInterstitial. Either the ad's close callback or the not-loaded branch then
 * calls NewAMIntertitial, followed by PassActivity, which opens the screen for that key and clears
 * it. Logout asks for confirmation in a dialog, signs out of Firebase and starts the login screen
 * in a new, cleared task.
 */
package com.c.coise.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.coise.R;
import com.c.coise.views.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;

import dmax.dialog.SpotsDialog;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One ad object is reused for every show; its listener is set once in loadAMInterstitialAd, so
     * each close reloads an ad and routes onward.
     */
    private InterstitialAd am_interstitialAd;
    ImageView iv_spin_wheel, iv_scratch_card, iv_lucky_spin_wheel, iv_refer_friend, iv_wallet, iv_profile, iv_logout;
    TextView tv_point;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before any click can reach displayALTInterstitial, which reads
        // am_interstitialAd without a null check.
        loadAMInterstitialAd();
        FindID();
    }

    private void FindID() {

        iv_spin_wheel = findViewById(R.id.iv_spin_wheel);
        iv_spin_wheel.setOnClickListener(this);

        iv_scratch_card = findViewById(R.id.iv_scratch_card);
        iv_scratch_card.setOnClickListener(this);

        iv_lucky_spin_wheel = findViewById(R.id.iv_lucky_spin_wheel);
        iv_lucky_spin_wheel.setOnClickListener(this);

        iv_refer_friend = findViewById(R.id.iv_refer_friend);
        iv_refer_friend.setOnClickListener(this);

        iv_wallet = findViewById(R.id.iv_wallet);
        iv_wallet.setOnClickListener(this);

        iv_profile = findViewById(R.id.iv_profile);
        iv_profile.setOnClickListener(this);

        iv_logout = findViewById(R.id.iv_logout);
        iv_logout.setOnClickListener(this);

        tv_point = findViewById(R.id.tv_point);
        // Stores the TextView in the inherited point field, which onResume also writes through.
        point = tv_point;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on every resume so that point refers to this screen's counter again; another
        // activity may have set it to its own view, as PaymentActivity does in its onResume.
        tv_point = findViewById(R.id.tv_point);
        point = tv_point;
        // Rereads getPoint() every time this screen returns to the foreground.
        point.setText("" + getPoint());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logout:
                playclicksound();
                LayoutInflater inflaterret = LayoutInflater.from(this);
                View dialogViewret = inflaterret.inflate(R.layout.dialog_logout, null);
                final TextView btnnup = dialogViewret.findViewById(R.id.tv_ok);
                final TextView btnncancle = dialogViewret.findViewById(R.id.tv_cancle);

                final Dialog dialog1 = new Dialog(this, R.style.RewardDialogStyle);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(dialogViewret);
                dialog1.show();
                btnnup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playclicksound();
                        FirebaseAuth.getInstance().signOut();
                        Toast.makeText(MainActivity.this, "You have successfully logged out.", Toast.LENGTH_SHORT).show();
                        // This activity finishes before login starts; with NEW_TASK and CLEAR_TASK
                        // the whole task is replaced, so pressing back from login cannot return
                        // here.
                        finish();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        dialog1.dismiss();
                    }
                });
                btnncancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playclicksound();
                        dialog1.dismiss();
                    }
                });
                break;
            case R.id.iv_spin_wheel:
                playclicksound();
                // The key tells PassActivity which screen to open once the ad is closed or
                // skipped.
                Constant.adint = "spinwheel";
                displayALTInterstitial();
                break;
            case R.id.iv_scratch_card:
                playclicksound();
                startActivity(new Intent(MainActivity.this, ScratchActivity.class));
                break;
            case R.id.iv_lucky_spin_wheel:
                playclicksound();
                startActivity(new Intent(MainActivity.this, LuckySpinActivity.class));
                break;
            case R.id.iv_refer_friend:
                playclicksound();
                Constant.adint = "referfriend";
                displayALTInterstitial();
                break;
            case R.id.iv_wallet:
                playclicksound();
                startActivity(new Intent(MainActivity.this, WalletActivity.class));
                break;
            case R.id.iv_profile:
                playclicksound();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                break;
        }
    }

    private void loadAMInterstitialAd() {
        am_interstitialAd = new InterstitialAd(this);
        am_interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        am_interstitialAd.loadAd(adRequest);
        // The listener handles only the close event; a failed load leaves isLoaded false, so the
        // next tap takes the fallback branch in displayALTInterstitial.
        am_interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad before routing, so a later tap may find one ready.
                NewAMIntertitial();
                PassActivity();
            }
        });
    }

    /**
     * When an ad is loaded, shows a non-cancelable progress dialog for 1000 ms and then the ad,
     * leaving the routing to onAdClosed. With no ad ready, it requests one and routes at once.
     * Either way a tap leads to one PassActivity call.
     */
    public void displayALTInterstitial() {
        if (am_interstitialAd.isLoaded()) {
            final AlertDialog dialog = new SpotsDialog(this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();
            // The Handler is created on the thread handling the click, so the dismiss and the show
            // run there after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    am_interstitialAd.show();
                }
            }, 1000);
        } else {
            NewAMIntertitial();
            PassActivity();
        }
    }

    public void NewAMIntertitial() {
        // Skips the request when an ad is already waiting, so a ready ad is not replaced.
        if (!am_interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            am_interstitialAd.loadAd(adRequest);
        }
    }

    public void PassActivity() {
        // A key that matches neither case opens nothing. The key is cleared afterwards, so a later
        // ad close without a new tap does not reopen the same screen.
        switch (Constant.adint) {
            case "spinwheel":
                startActivity(new Intent(MainActivity.this, SpinActivity.class));
                break;
            case "referfriend":
                startActivity(new Intent(MainActivity.this, ReferFriendActivity.class));
                break;
        }
        Constant.adint = "";
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it opens BackActivity on top of it.
        startActivity(new Intent(MainActivity.this, BackActivity.class));
    }
}
