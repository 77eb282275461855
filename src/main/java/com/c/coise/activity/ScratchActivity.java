/*
 * Runs a scratch-card screen that awards a random 10 to 15 points and stores them under the
 * signed-in user's "coin" list in Firebase Realtime Database. onCreate starts the banner, rewarded
 * and interstitial ads and resolves the Firebase user, sending the user to LoginActivity if there
 * is none. FindID then wires the views, and SetScrachview draws the reward. Scratching far enough
 * opens a reward dialog: Collect writes the points and shows an interstitial whose close, or
 * absence, recreates the screen, while the double button plays a rewarded video whose completion
 * opens a second dialog that writes twice the amount. The fbr_* fields carry the first dialog's
 * arguments to that second dialog, and the Constant.adreard and Constant.adint flags tell the ad
 * callbacks which follow-up to run.
 */
package com.c.coise.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.coise.R;
import com.c.coise.model.Model;
import com.c.coise.views.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dmax.dialog.SpotsDialog;

import in.codeshuffle.scratchcardlayout.listener.ScratchListener;
import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ScratchActivity extends Activity implements View.OnClickListener, ScratchListener {


    ScratchCardLayout scratchCardLayout;

    ImageView iv_back;
    Dialog reward_dialog;
    TextView point;



    private InterstitialAd am_interstitialAd;
    public RewardedVideoAd AM_rewardedVideoAd;


    /**
     * Static, so they outlive this instance; onCreate and setPoint reassign them, and addreward
     * writes to mDatabase under mUserId.
     */
    public static FirebaseAuth mFirebaseAuth;
    public static FirebaseUser mFirebaseUser;
    public static String mUserId;
    public static DatabaseReference mDatabase;
    /**
     * Running total that setPoint rebuilds from zero on every read.
     */
    static int coin = 0;



    /**
     * Set by ShowRewardDailod so PassRewaredActivity can rebuild the doubled dialog after the
     * video ends, when the original arguments are no longer in reach.
     */
    String fbr_btn_text;
    String fbr_desc;
    String fbr_reward_amount;
    boolean fbr_showadd;
    String fbr_title;
    TextView tv_scrachcash_point;
    /**
     * Reward drawn by SetScrachview and read by onScratchProgress when the card is revealed.
     */
    int random;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scrach);

        ShowAMBanner(findViewById(R.id.adView));
        LoadAMRewardedVideo();
        loadAMInterstitialAd();
        // With no signed-in user getUid throws on the null user and the catch swallows it, leaving
        // mFirebaseUser null so the check below sends the user to login.
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {
        }
        if (mFirebaseUser != null) {
            setPoint();
        } else {
            Intent loginActivity = new Intent(ScratchActivity.this, LoginActivity.class);
            // finish does not end onCreate, so the fullscreen flag and FindID below still run for
            // this closing instance.
            finish();
            startActivity(loginActivity);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);FindID();
    }



    public void ShowAMBanner(AdView adView) {


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private void FindID() {
        tv_scrachcash_point = findViewById(R.id.tv_scrachcash_point);

        point = findViewById(R.id.point);
        // Makes BaseActivity.point refer to this screen's balance view; onResume repeats the
        // assignment.
        BaseActivity.point = point;

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);

        TextView tv_title = findViewById(R.id.txt_title);

        tv_title.setText("Scratch Card");
        iv_back = findViewById(R.id.iv_back);

        scratchCardLayout = findViewById(R.id.scratchCard);
        scratchCardLayout.setScratchListener(this);

        SetScrachview();

    }

    private void SetScrachview() {

        // resetScratch re-covers the card and setScratchEnabled(true) lets it accept strokes again
        // after onScratchProgress disabled it.
        scratchCardLayout.animate();
        scratchCardLayout.setScratchEnabled(true);
        scratchCardLayout.resetScratch();

        // nextInt(6) yields 0 to 5, so the reward spans 10 to 15 inclusive; for example nextInt
        // returning 3 gives 13.
        random = new Random().nextInt((15 - 10) + 1) + 10;
        tv_scrachcash_point.setText("You have \n won : "+random+" Points!");

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onScratchStarted() {
    }

    @Override
    public void onScratchProgress(ScratchCardLayout view, int percent) {
        // Reveal the reward once about 40% of the card has been scratched (a fast stroke can
        // report a percent past 41 first); the disabled card reports no more
        if (percent >= 39) {

            view.setScratchEnabled(false);

            // The showadd argument of true keeps the double-points row visible in this dialog.
            ShowRewardDailod("SCRATCH REWARD", String.valueOf(random), "COLLECT", "Scratch Reward", true);
        }

    }

    @Override
    public void onScratchComplete() {
        Toast.makeText(this, "OnscratchComplete", Toast.LENGTH_SHORT).show();

    }


    /**
     * Saves its arguments, then shows a non-cancelable dialog, so the only ways out are Collect
     * succeeding or the double flow replacing it; an empty reward_amount shows a no-win message
     * and makes Collect do nothing.
     */
    public void ShowRewardDailod(String title, final String reward_amount, String btn_text, final String desc, boolean showadd) {


        this.fbr_btn_text = btn_text;
        this.fbr_desc = desc;
        this.fbr_reward_amount = reward_amount;
        this.fbr_showadd = showadd;
        this.fbr_title = title;


        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reward_dialog, null);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);

        TextView tv_reward_cash = view.findViewById(R.id.tv_reward_coin);
        ImageView iv_video = view.findViewById(R.id.iv_video);


        tv_reward_cash.setText(reward_amount + " Coins!");

        TextView tv_collect = view.findViewById(R.id.tv_collect);

        TextView tv_double_point = view.findViewById(R.id.tv_double_point);

        LinearLayout ll_double = view.findViewById(R.id.ll_double);

        // Hides the double-points row when no rewarded-video option is offered.
        if (!showadd) {
            ll_double.setVisibility(View.GONE);
        }

        reward_dialog = new Dialog(this, R.style.RewardDialogStyle);
        reward_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reward_dialog.setContentView(view);
        reward_dialog.setCancelable(false);
        reward_dialog.show();


        if (reward_amount.equals("")) {
            tv_reward_cash.setText("Better Luck Next Time");
        }


        tv_collect.setText(btn_text);

        tv_double_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag read by PassRewaredActivity once the rewarded video completes, so the
                // doubled dialog opens only after a video started from here.
                Constant.adreard = "Doublepoint";
                displayALTRewarded();
            }
        });


        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short-circuit skips the write for an empty amount; the dialog closes only when
                // addreward returns true.
                if (!reward_amount.equals("") && addreward(reward_amount, desc)) {
                    reward_dialog.dismiss();
                    // Tells PassActivity to recreate the screen after the interstitial closes, or
                    // at once if none is loaded.
                    Constant.adint = "scratch";
                    displayALTInterstitial();
                }
            }
        });


    }
    /** Returns false while the coins wait for the network; the reward dialog then stays open. */
    boolean addreward(String amount, String des) {


        // Three outcomes: write and return true, show a retry snackbar and return false, or go to
        // login and return true.
        if (mFirebaseUser != null) {
            if (isNetworkAvailable()) {
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String date = sdf.format(d);

                Model model;

                // Maps the "1k" label to 1000; this screen's own amounts are 10 to 15, or 20 to 30
                // when doubled.
                if (amount.equals("1k")) {

                    model = new Model(des, date, "1000");

                } else {
                    model = new Model(des, date, amount);
                }

                // push adds a child under a new unique key, so each award is a separate entry that
                // setPoint later sums.
                mDatabase.child("users").child(mUserId).child("coin").push().setValue(model);

                setPoint();
                Toast.makeText(this, "Your Points Added Successfully!", Toast.LENGTH_LONG).show();

            } else {
                Snackbar.make(findViewById(android.R.id.content), "No Network connection..!!", Snackbar.LENGTH_INDEFINITE).
                        setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // CLEAR_TOP on this same activity replaces the current instance
                                // with a fresh one, which draws a new random reward rather than
                                // keeping the scratched one.
                                Intent intent = getIntent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).show();
                return false;
            }
        } else {
            // No user: opens login and still returns true, so the caller dismisses its dialog.
            startActivity(new Intent(ScratchActivity.this, LoginActivity.class));
            finish();
        }

        return true;
    }


    public void setPoint() {
        if (mFirebaseUser != null) {
            mUserId = mFirebaseUser.getUid();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.child("users").child(mUserId).child("coin").addListenerForSingleValueEvent(new ValueEventListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Sums the coin string of every child, for example "12" and "26" give 38; a
                    // child whose value fails to load or parse is skipped by the empty catch, and
                    // with no children the label is left unchanged.
                    coin = 0;
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                        try {
                            Model value = dataSnapshot1.getValue(Model.class);
                            coin += Integer.parseInt(value.getCoin());
                            // Updated per child, so the label ends on the full total.
                            point.setText("" + coin);

                        } catch (Exception e) {}


                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

    }




    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /*........................AdMobReward...........................*/

    private void LoadAMRewardedVideo() {

        AM_rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Of these callbacks only completion acts: it reloads the ad, then lets
        // PassRewaredActivity decide whether to show the doubled reward.
        AM_rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {


            }


            @Override
            public void onRewardedVideoAdClosed() {


            }

            @Override
            public void onRewarded(RewardItem rewardItem) {


            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {


            }

            @Override
            public void onRewardedVideoCompleted() {

                NewAMRewardedVideoAd();
                PassRewaredActivity();


            }

            @Override
            public void onRewardedVideoAdLoaded() {


            }
        });

        // First load; later loads happen after each completed video or failed show attempt.
        NewAMRewardedVideoAd();
    }

    private void NewAMRewardedVideoAd() {

        // Loading only when no ad is ready avoids replacing one that is waiting to be shown.
        if (!AM_rewardedVideoAd.isLoaded()) {

            AM_rewardedVideoAd.loadAd(getString(R.string.admob_reward), new AdRequest.Builder().build());
        }
    }


    private void PassRewaredActivity() {
        // Runs only for videos started from the double-points button; clearing the flag afterwards
        // stops later video completions from reopening the dialog.
        if (Constant.adreard.equals("Doublepoint")) {
            if (reward_dialog != null) {
                reward_dialog.dismiss();
            }
            ShowFBRewardDailod(fbr_title, fbr_reward_amount, fbr_btn_text, fbr_desc);
            Constant.adreard = "";
        }
    }


    /**
     * Shows the doubled amount with the collect area, video icon and collect text hidden, leaving
     * tv_double_point as the only button; cancelable is not turned off here, so back dismisses it
     * without adding coins.
     */
    public void ShowFBRewardDailod(String title, final String reward_amount, String btn_text, final String desc) {


        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reward_dialog, null);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        ImageView iv_video = view.findViewById(R.id.iv_video);

        FrameLayout fl_collect = view.findViewById(R.id.fl_collect);

        TextView tv_reward_ammount = view.findViewById(R.id.tv_reward_coin);
        // For a reward of "13" this reads "13X 2 Coins!".
        tv_reward_ammount.setText(reward_amount + "X 2 Coins!");

        if (reward_amount.equals("")) {
            tv_reward_ammount.setText("Better Luck Next Time");
        }

        fl_collect.setVisibility(View.GONE);
        iv_video.setVisibility(View.GONE);

        TextView tv_collect = view.findViewById(R.id.tv_collect);

        tv_collect.setVisibility(View.GONE);

        TextView tv_double_point = view.findViewById(R.id.tv_double_point);


        tv_double_point.setText(btn_text);


        final Dialog dialog = new Dialog(this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();

        tv_double_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!reward_amount.equals("")) {


                    // Doubles the stored amount, for example "13" becomes 26, and writes it as a
                    // new coin entry.
                    int ret = Integer.parseInt(reward_amount) * 2;
                    if (addreward(String.valueOf(ret), desc)) {
                        dialog.dismiss();
                        // Recreating the activity brings up a fresh card with a new reward.
                        recreate();
                    }
                }
            }
        });


    }
//............................AdMobInterstitialAd.............................................

    private void loadAMInterstitialAd() {

        am_interstitialAd = new InterstitialAd(this);
        am_interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        am_interstitialAd.loadAd(new AdRequest.Builder().build());

        // On close the next interstitial is requested first, then PassActivity decides whether to
        // recreate the screen.
        am_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                NewAMIntertitial();
                PassActivity();
            }
        });
    }

    public void NewAMIntertitial() {

        if (!am_interstitialAd.isLoaded()) {
            am_interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void displayALTRewarded() {

        // When a video is ready a non-cancelable spinner shows for 1000 ms before the ad;
        // otherwise a reload is requested and the user is told to retry.
        if (AM_rewardedVideoAd.isLoaded()) {
            final android.app.AlertDialog dialog = new SpotsDialog(this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    AM_rewardedVideoAd.show();
                }
            }, 1000);

        } else {
            NewAMRewardedVideoAd();
            Toast.makeText(this, "Video Not Available now Try again letter", Toast.LENGTH_SHORT).show();
        }
    }


    public void displayALTInterstitial() {

        // Same one-second spinner before the interstitial.
        if (am_interstitialAd.isLoaded()) {
            final android.app.AlertDialog dialog = new SpotsDialog(this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    am_interstitialAd.show();
                }
            }, 1000);

        } else {
            // With no interstitial ready, PassActivity runs at once, so the scratch flow still
            // resets.
            NewAMIntertitial();
            PassActivity();
        }
    }


    public void PassActivity() {

        if (Constant.adint.equals("scratch")) {
            // recreate only schedules the rebuild, so the flag is still cleared by the next line.
            recreate();
            Constant.adint = "";

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the balance view and shows BaseActivity.getPoint() each time the screen returns
        // to the foreground.
        point = findViewById(R.id.point);
        BaseActivity.point = point;
        point.setText("" + BaseActivity.getPoint());
    }
}
