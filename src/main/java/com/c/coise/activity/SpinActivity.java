/*
 * Runs a ten-slice prize wheel that writes winnings as coin entries to Firebase Realtime Database.
 * The spin balance is kept in PrefHelper and topped up by watching AdMob rewarded videos. A tap on
 * the rotate button picks a random slice, turns both the library wheel and an overlay image toward
 * it, and spends one stored spin. The wheel's selected-item callback then shows either a reward
 * dialog or a "Try Again!" toast. The shared flag checkrorate blocks new taps and the back button
 * until each step finishes, and the static tags Constant.adreard and Constant.adint route what
 * happens after a rewarded video completes or an interstitial closes.
 */
package com.c.coise.activity;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.coise.R;
import com.c.coise.model.Model;
import com.c.coise.views.Constant;
import com.c.coise.views.MyBounceInterpolator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import khangtran.preferenceshelper.PrefHelper;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

/**
 * Registers itself as the rewarded-video listener, so the completion callback below is where a
 * watched video turns into extra spins or doubled coins.
 */
public class SpinActivity extends BaseActivity implements RewardedVideoAdListener {
    private LuckyWheelView luckyWheelView;
    /**
     * Built in onCreate; its size sets both the random index range and the angle per slice in the
     * rotation math.
     */
    public static List<LuckyItem> arr_spindata;
    /**
     * Slice index the overlay rotation aims at; rotateTo sets it and getAngleOfIndexTarget reads
     * it.
     */
    private int mTargetIndex;
    /**
     * Number of full turns for the overlay animation; it also sets the duration at one second per
     * turn plus 900 ms.
     */
    private int mRoundOfNumber;
    private InterstitialAd am_interstitialAd;
    private ImageView rotate;
    /**
     * Both handles open the same preferences file, named after the package; the spin balance
     * itself is read and written through PrefHelper.
     */
    SharedPreferences prefs = null, prefs_daily = null;
    /**
     * spin_count mirrors the stored spin balance and is re-read before each spin; intadcount
     * counts the accepted taps that decide when a tap only bounces (see the rotate listener).
     */
    int spin_count = 0, intadcount;
    /**
     * Gate for the rotate button and back press: it is false from a tap until the result, dialog
     * or redirect for that tap has been handled.
     */
    boolean checkrorate = true;
    private RewardedVideoAd AM_rewardedVideoAd;
    TextView point;
    TextView txt_remainspin, txt_title;
    /**
     * True while the overlay animation runs, so rotateTo ignores a second call mid-turn.
     */
    private boolean isRunning = false;
    ImageView img_round;
    /**
     * Dialog from ShowRewardDailod, kept so the doubled-coin path can dismiss it after the video.
     */
    Dialog reward_dialog;
    /**
     * Arguments of the last ShowRewardDailod call, saved so PassRewaredActivity can rebuild the
     * doubled dialog once a rewarded video finishes.
     */
    String fbr_title, fbr_btn_text, fbr_desc, fbr_reward_amount;
    boolean fbr_showadd;
    public static FirebaseAuth mFirebaseAuth;
    public static FirebaseUser mFirebaseUser;
    public static DatabaseReference mDatabase;
    /**
     * Set in onCreate from the signed-in user; addreward writes coins under this id.
     */
    public static String mUserId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // All three ad formats start loading here so rewarded and interstitial ads have time to
        // load before a spin ends.
        ShowAMBanner(findViewById(R.id.adView));
        LoadAMRewardedVideo();
        loadAMInterstitialAd();
        // Ten slices with texts 1 to 9 and then 0, in two alternating colours; the selected-item
        // listener maps positions 1 to 10 onto these same texts, and the 0 slice gives no reward.
        arr_spindata = new ArrayList<>();
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "1";
        luckyItem1.icon = R.drawable.sad;
        luckyItem1.color = Color.parseColor("#401662");
        arr_spindata.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "2";
        luckyItem2.icon = R.drawable.two;
        luckyItem2.color = Color.parseColor("#FF6992");
        arr_spindata.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "3";
        luckyItem3.icon = R.drawable.three;
        luckyItem3.color = Color.parseColor("#401662");
        arr_spindata.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "4";
        luckyItem4.icon = R.drawable.four;
        luckyItem4.color = Color.parseColor("#FF6992");
        arr_spindata.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "5";
        luckyItem5.icon = R.drawable.five;
        luckyItem5.color = Color.parseColor("#401662");
        arr_spindata.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "6";
        luckyItem6.icon = R.drawable.saven;
        luckyItem6.color = Color.parseColor("#FF6992");
        arr_spindata.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "7";
        luckyItem7.icon = R.drawable.one;
        luckyItem7.color = Color.parseColor("#401662");
        arr_spindata.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "8";
        luckyItem8.icon = R.drawable.six;
        luckyItem8.color = Color.parseColor("#FF6992");
        arr_spindata.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "9";
        luckyItem9.icon = R.drawable.two;
        luckyItem9.color = Color.parseColor("#401662");
        arr_spindata.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "0";
        luckyItem10.icon = R.drawable.three;
        luckyItem10.color = Color.parseColor("#FF6992");
        arr_spindata.add(luckyItem10);
        // Stored spin balance, defaulting to 3 when nothing has been saved yet.
        spin_count = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                onBackPressed();
            }
        });
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefs_daily = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        txt_remainspin = findViewById(R.id.txt_remainspin);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_remainspin.setText(PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3) + "");

        // getCurrentUser returns null when no one is signed in, so getUid then throws and the
        // catch leaves mUserId unchanged; the rotate listener checks the user again and sends the
        // player to LoginActivity.
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {
        }
        // Wheel setup comes last because it binds views and uses the slice list built above.
        setupspin();
    }

    private void LoadAMRewardedVideo() {
        AM_rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AM_rewardedVideoAd.setRewardedVideoAdListener(this);
        NewAMRewardedVideoAd();
    }

    private void NewAMRewardedVideoAd() {
        AM_rewardedVideoAd.loadAd(getString(R.string.admob_reward), new AdRequest.Builder().build());
    }

    /**
     * Binds the wheel and overlay to the slice list and installs the tap and result listeners that
     * drive each spin.
     */
    private void setupspin() {
        luckyWheelView = findViewById(R.id.normalWheel);
        luckyWheelView.setData(arr_spindata);
        // Same six rounds that the rotate listener gives the overlay through mRoundOfNumber.
        luckyWheelView.setRound(6);
        img_round = findViewById(R.id.img_round);
        rotate = findViewById(R.id.rotate);

        rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each accepted tap closes the gate first; every branch below either reopens it or
                // leaves that to the wheel's result callback.
                if (checkrorate) {
                    playclicksound();
                    Setanimation(v);
                    checkrorate = false;
                    // Every sixth accepted tap only bounces the button. intadcount starts at 0,
                    // taps one to five raise it to 5 and spin, and tap six resets it to 0 and
                    // reopens the gate without spinning.
                    if (intadcount == 5) {
                        intadcount = 0;
                        checkrorate = true;
                    } else {
                        intadcount++;
                        // Re-read from storage so that spins granted by a rewarded video are
                        // counted.
                        spin_count = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);
                        if (spin_count != 0) {
                            // Fetched again because the player may have signed in on LoginActivity
                            // since onCreate.
                            mFirebaseUser = mFirebaseAuth.getCurrentUser();
                            if (mFirebaseUser != null) {
                                playspinsound();
                                // Index from 1 to 10 for ten slices; the same index aims both the
                                // overlay image and the library wheel.
                                int index = getRandomIndex();
                                mRoundOfNumber = 6;
                                rotateTo(index, img_round);
                                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                                // The spin is spent and saved when the wheel starts, before the
                                // result is known; for example, a balance of 3 becomes 2 and the
                                // label shows 2.
                                spin_count--;
                                PrefHelper.setVal(Constant.PREF_SPIN_KEY, spin_count);
                                txt_remainspin.setText(PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3) + "");
                            } else {
                                checkrorate = true;
                                Intent intent = new Intent(SpinActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // With no spins left, a rewarded video is offered; its OK button sets
                            // the GetSpin tag so that a completed video adds five spins in
                            // PassRewaredActivity.
                            View alertLayout = LayoutInflater.from(SpinActivity.this).inflate(R.layout.addspin_dialog, null);
                            final TextView tv_ok = alertLayout.findViewById(R.id.alert_btn_ok);
                            final TextView tv_cancel = alertLayout.findViewById(R.id.tv_cancle);

                            final Dialog dialog = new Dialog(SpinActivity.this, R.style.RewardDialogStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(alertLayout);
                            dialog.show();

                            tv_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playclicksound();
                                    Constant.adreard = "GetSpin";
                                    displayALTRewarded();
                                    // The gate reopens as soon as the video is requested, without
                                    // waiting for it to finish.
                                    checkrorate = true;
                                    dialog.dismiss();
                                }
                            });
                            // Back or a touch outside the dialog also reopens the gate; without
                            // this the button would stay locked.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    checkrorate = true;
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    checkrorate = true;
                                }
                            });
                        }
                    }
                }
            }
        });
        // Result callback of the library wheel, fired with the chosen position; this is where a
        // spin's gate is normally reopened.
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            // Kept across calls, so a position outside 1 to 10 reuses the previous result.
            String item = "";

            @Override
            public void LuckyRoundItemSelected(int index) {
                // Positions 1 to 9 give their own number as the coin amount, and position 10 gives
                // 0, the losing slice.
                switch (index) {
                    case 1:
                        item = "1";
                        break;
                    case 2:
                        item = "2";
                        break;
                    case 3:
                        item = "3";
                        break;
                    case 4:
                        item = "4";
                        break;
                    case 5:
                        item = "5";
                        break;
                    case 6:
                        item = "6";
                        break;
                    case 7:
                        item = "7";
                        break;
                    case 8:
                        item = "8";
                        break;
                    case 9:
                        item = "9";
                        break;
                    case 10:
                        item = "0";
                        break;
                }
                // Stops the sound that playspinsound started on the tap.
                stopspinsound();
                if (!item.equalsIgnoreCase("0")) {
                    try {
                        // Opens the non-cancelable reward dialog with the slice number as the coin
                        // amount and the double-by-video option on; landing on 7 offers 7 coins,
                        // or 14 after a video.
                        ShowRewardDailod("CONGRATULATIONS", item, "COLLECT", "Spin Wheel", true);
                        checkrorate = true;
                    } catch (Exception e) {
                        checkrorate = true;
                    }
                } else {
                    checkrorate = true;
                    Toast.makeText(SpinActivity.this, "Try Again!", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * Plays the bounce animation on the tapped view through a MyBounceInterpolator; it is only
     * visual and runs on every accepted tap, including taps that do not spin.
     */
    public void Setanimation(View v) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 10);
        myAnim.setInterpolator(interpolator);
        v.startAnimation(myAnim);
    }

    /**
     * Online means an active network exists and reports connected; addreward checks this before
     * writing coins.
     */
    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Rebinds the points label on every resume and hands it to BaseActivity.point, so point
     * updates made through the base class reach this screen's view.
     */
    protected void onResume() {
        super.onResume();
        point = findViewById(R.id.point);
        BaseActivity.point = point;
        point.setText(getPoint() + "");
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * nextInt(size) gives 0 to size-1, and +1 shifts that to 1 to size; with ten slices that is 1
     * to 10, each equally likely, matching the result callback's cases.
     */
    private int getRandomIndex() {
        Random rand = new Random();
        return rand.nextInt((arr_spindata.size() - 1) - 0 + 1) + 1;
    }

    /**
     * Turns the view from 0 degrees to an angle that ends on the target slice, using
     * mRoundOfNumber full turns with deceleration; it returns without effect while a previous turn
     * is still running.
     */
    public void rotateTo(int index, View v) {
        if (isRunning) {
            return;
        }

        mTargetIndex = index;
        // Reset first so the end angle is absolute, not added onto the last spin's angle.
        v.setRotation(0);
        // full rounds plus the offset that brings the target slice under the pointer
        float toDegrees = mRoundOfNumber * 360 + 270 - getAngleOfIndexTarget() + (360 / arr_spindata.size() / 2);
        // With ten slices and 6 rounds, target 3 gives 6*360 + 270 - 108 + 18 = 2340 degrees,
        // where 360/10/2 is integer division giving 18; the duration is 6*1000 + 900 = 6900 ms.
        v.animate()
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(mRoundOfNumber * 1000 + 900)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // isRunning is set when the animation actually starts and cleared when it
                        // ends.
                        isRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .rotation(toDegrees)
                .start();
    }

    /**
     * Angle of the target slice in whole slice widths: 360/size is integer division, 36 for ten
     * slices, so index 3 gives 108; index 0 is treated as 1.
     */
    private float getAngleOfIndexTarget() {
        float angle = 0f;
        int targetIndex = mTargetIndex == 0 ? 1 : mTargetIndex;
        angle = (360 / arr_spindata.size()) * targetIndex;
        return angle;
    }

    /**
     * Back is ignored while checkrorate is false, so the player cannot leave mid-spin or before a
     * pending dialog step reopens the gate.
     */
    @Override
    public void onBackPressed() {
        if (checkrorate) {
            super.onBackPressed();
        }
    }

    /**
     * Grants the reward named by the Constant.adreard tag after a rewarded video completes, then
     * clears the tag. GetSpin adds five stored spins, so 0 becomes 5. SpinDoublepoint swaps the
     * first reward dialog for the doubled one built from the saved fbr_ fields. Any other tag does
     * nothing.
     */
    public void PassRewaredActivity() {
        if (Constant.adreard.equals("GetSpin")) {
            int spincount = PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3);
            Toast.makeText(this, "Spin Increase successfully", Toast.LENGTH_SHORT).show();
            PrefHelper.setVal(Constant.PREF_SPIN_KEY, spincount + 5);
            txt_remainspin.setText(PrefHelper.getIntVal(Constant.PREF_SPIN_KEY, 3) + "");
            Constant.adreard = "";
        } else if (Constant.adreard.equals("SpinDoublepoint")) {
            if (reward_dialog != null) {
                reward_dialog.dismiss();
            }
            ShowFBRewardDailod(fbr_title, fbr_reward_amount, fbr_btn_text, fbr_desc);
            Constant.adreard = "";
        }
    }

    /**
     * Shows the doubled-coin dialog, hiding the collect frame, collect text and video icon and
     * leaving one button that credits twice the amount, so "7" becomes 14 coins. An empty amount
     * shows "Better Luck Next Time", and the button then does nothing. The dialog closes only when
     * addreward returns true.
     */
    public void ShowFBRewardDailod(String fbr_title, String fbr_reward_amount, String fbr_btn_text, String fbr_desc) {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.reward_dialog, null);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(fbr_title);

        final ImageView iv_video = view.findViewById(R.id.iv_video);
        TextView tv_reward_coin = view.findViewById(R.id.tv_reward_coin);
        FrameLayout fl_collect = view.findViewById(R.id.fl_collect);

        tv_reward_coin.setText(fbr_reward_amount + "X 2 Coins!");
        fl_collect.setVisibility(View.GONE);

        if (fbr_reward_amount.equals("")) {
            tv_reward_coin.setText("Better Luck Next Time");
        }

        TextView tv_collect = view.findViewById(R.id.tv_collect);
        tv_collect.setVisibility(View.GONE);
        iv_video.setVisibility(View.GONE);

        final TextView tv_double_point = view.findViewById(R.id.tv_double_point);
        tv_double_point.setText(fbr_btn_text);
        final Dialog dialog = new Dialog(this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        tv_double_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                if (!fbr_reward_amount.equals("")) {
                    int amount;
                    amount = (Integer.parseInt(fbr_reward_amount) * 2);
                    if (addreward(String.valueOf(amount), fbr_desc)) {
                        dialog.dismiss();
                    }
                }
            }
        });


    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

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

    /**
     * Loads the next video before granting, so the following request already has an ad on the way;
     * the reward is granted here on completion, and onRewarded is left empty.
     */
    @Override
    public void onRewardedVideoCompleted() {
        NewAMRewardedVideoAd();
        PassRewaredActivity();

    }

    /**
     * Shows the first reward dialog and saves its arguments for the doubled path; it is not
     * cancelable, so it closes only through collect or the doubled flow. Collect credits the
     * amount through addreward and, on success, sets adint to "c" and shows an interstitial, after
     * which PassActivity recreates the screen. The double button tags the request SpinDoublepoint
     * and asks for a rewarded video; the double row is hidden when fbr_showadd is false.
     */
    public void ShowRewardDailod(String fbr_title, String fbr_reward_amount, String fbr_btn_text, String fbr_desc, boolean fbr_showadd) {
        this.fbr_btn_text = fbr_btn_text;
        this.fbr_desc = fbr_desc;
        this.fbr_reward_amount = fbr_reward_amount;
        this.fbr_showadd = fbr_showadd;
        this.fbr_title = fbr_title;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.reward_dialog, null);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(fbr_title);
        final TextView tv_reward_coin = view.findViewById(R.id.tv_reward_coin);
        final ImageView iv_video = view.findViewById(R.id.iv_video);
        tv_reward_coin.setText(fbr_reward_amount + " Coins!");
        TextView tv_collect = view.findViewById(R.id.tv_collect);
        FrameLayout fl_collect = view.findViewById(R.id.fl_collect);
        final TextView tv_double_point = view.findViewById(R.id.tv_double_point);
        final LinearLayout ll_double = view.findViewById(R.id.ll_double);
        if (!fbr_showadd) {
            ll_double.setVisibility(View.GONE);
        }
        reward_dialog = new Dialog(this, R.style.RewardDialogStyle);
        reward_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reward_dialog.setContentView(view);
        reward_dialog.setCancelable(false);
        reward_dialog.show();

        if (fbr_reward_amount.equals("")) {
            tv_reward_coin.setText("Better Luck Next Time");
        }
        tv_collect.setText(fbr_btn_text);
        tv_double_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.adreard = "SpinDoublepoint";
                displayALTRewarded();
            }
        });

        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                if (!fbr_reward_amount.equals("") && addreward(fbr_reward_amount, fbr_desc)) {
                    reward_dialog.dismiss();

                    Constant.adint = "c";
                    displayALTInterstitial();
                }
            }
        });
    }

    /** Returns false while the coins wait for the network; the reward dialog then stays open. */
    boolean addreward(String reward, String descri) {
        // With no signed-in user, the player is sent to LoginActivity, this screen finishes, and
        // the method still returns true, so callers dismiss their dialog.
        if (mFirebaseUser != null) {
            if (isNetworkAvailable()) {
                // Each entry stores the description, the day as dd-MM-yyyy and the amount as text;
                // "1k" is stored as "1000".
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String date = df.format(new Date());
                Model m = null;
                if (reward.equals("1k"))
                    m = new Model(descri, date, "1000");
                else
                    m = new Model(descri, date, reward);

                // push() adds a child under a new generated key, so every reward becomes a
                // separate entry under users/<uid>/coin instead of replacing a total.
                mDatabase.child("users").child(mUserId).child("coin").push().setValue(m);
                setPoint();
                Toast.makeText(this, "Your Points Added Successfully!", Toast.LENGTH_LONG).show();
            } else {
                // The indefinite snackbar's RETRY action restarts this activity's own intent with
                // FLAG_ACTIVITY_CLEAR_TOP.
                Snackbar.make(findViewById(android.R.id.content), "No Network connection..!!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playclicksound();
                                Intent intent = getIntent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).show();
                return false;
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        return true;
    }

    /**
     * Creates and loads the interstitial once; its close listener reloads the next ad and runs
     * PassActivity, so closing the ad after a collection recreates the screen.
     */
    private void loadAMInterstitialAd() {
        am_interstitialAd = new InterstitialAd(this);
        am_interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        am_interstitialAd.loadAd(new AdRequest.Builder().build());

        am_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                NewAMIntertitial();
                PassActivity();
            }
        });
    }

    /**
     * A loaded ad is shown after a one-second non-cancelable spinner; otherwise a reload is
     * requested and PassActivity runs at once, so the screen is recreated after a collection with
     * or without an ad.
     */
    public void displayALTInterstitial() {
        if (am_interstitialAd.isLoaded()) {
            final AlertDialog alertDialog = new SpotsDialog(this, R.style.Custom);
            alertDialog.setCancelable(false);
            alertDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                    am_interstitialAd.show();
                }
            }, 1000);
        } else {
            NewAMIntertitial();
            PassActivity();
        }
    }

    /**
     * Requests a new ad only when none is loaded, so an ad that is already ready is kept.
     */
    public void NewAMIntertitial() {
        if (!am_interstitialAd.isLoaded()) {
            am_interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows a loaded rewarded video after a one-second spinner; otherwise it requests a reload and
     * shows a toast, leaving Constant.adreard as the caller set it.
     */
    public void displayALTRewarded() {
        if (AM_rewardedVideoAd.isLoaded()) {
            final AlertDialog alertDialog = new SpotsDialog(this, R.style.Custom);
            alertDialog.setCancelable(false);
            alertDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    AM_rewardedVideoAd.show();
                }
            }, 1000);
        } else {
            NewAMRewardedVideoAd();
            Toast.makeText(this, "Video Not Available now Try again letter", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recreates the activity only when adint is "c", the value set after a collection, and then
     * clears it; recreate builds a fresh instance, so per-instance counters such as intadcount
     * start over and the spin label is reloaded from storage.
     */
    public void PassActivity() {
        if (Constant.adint.equals("c")) {
            recreate();
            Constant.adint = "";
        }
    }
}
