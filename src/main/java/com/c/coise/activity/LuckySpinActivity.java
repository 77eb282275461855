/*
 * Runs a ten-slice lucky wheel game where the user picks a number and then spins. Tapping the spin
 * button picks a random slice index from 1 to 10. It then starts two animations at once: a
 * rotation of the img_round view in rotateTo, and the LuckyWheelView's own spin to that index.
 * When the wheel reports the landed index, the listener maps it to slice text and compares it with
 * the chosen number. A match shows the reward dialog, and a miss shows the bad-luck dialog.
 * Collecting a reward pushes a coin record to Firebase Realtime Database in addreward, and
 * "double" goes through a rewarded video first. The checkrorate flag blocks new spins and the back
 * button until a result dialog or the choose-number dialog resets it.
 */
package com.c.coise.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.coise.R;
import com.c.coise.model.Model;
import com.c.coise.views.Constant;
import com.c.coise.views.MyBounceInterpolator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

import org.lucasr.twowayview.TwoWayView;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class LuckySpinActivity extends BaseActivity {

    /**
     * Choices shown in the number picker: "1" to "10". The slice texts are "1" to "9" and "0".
     */
    static final String[] numbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Wheel slices in display order. Its size (10) sets both the random index range and the angle
     * per slice (360 / 10 = 36 degrees) in the rotation math.
     */
    public static List<LuckyItem> arr_luckyspindata;
    TextView point;
    public static DatabaseReference mDatabase;
    public static FirebaseAuth mFirebaseAuth;
    public static String mUserId;
    TwoWayView gridView;
    /**
     * Spin gate. It is cleared when a spin starts and set again only by the result listener, the
     * choose-number dialog, the no-user branch, or the counter-reset branch. onBackPressed also
     * reads it.
     */
    boolean checkrorate = true;
    ImageView img_round;
    TextView txt_title;
    private LuckyWheelView luckyWheelView;
    /**
     * Full turns added to the img_round rotation. It is set to 6 before each rotateTo call.
     */
    private int mRoundOfNumber;
    /**
     * Target slice index kept for getAngleOfIndexTarget, which rotateTo calls right after storing
     * it.
     */
    private int mTargetIndex;
    /**
     * Spins started since the last reset. When it reaches 5, the next tap only resets it to 0 and
     * reopens the gate without spinning.
     */
    int intadcount;
    /**
     * True while the img_round rotation animation runs. rotateTo ignores new targets until
     * onAnimationEnd clears it.
     */
    private boolean isRunning = false;
    TextView no;
    ProgressDialog progressDialog;
    public static FirebaseUser mFirebaseUser;
    public RewardedVideoAd AM_rewardedVideoAd;
    /**
     * Arguments of the last ShowRewardDailod call, kept so the doubled dialog can be rebuilt after
     * the rewarded video finishes.
     */
    String fbr_title, fbr_btn_text, fbr_desc, fbr_reward_amount;
    Dialog reward_dialog;
    boolean fbr_showadd;

    /**
     * Builds the screen: it starts loading the rewarded video and the banner, fills the ten
     * slices, and resolves the signed-in user. setupspin is called last because it needs the
     * filled slice list and the "no" view.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spin);
        LoadAMRewardedVideo();
        AdView mAdView = findViewById(R.id.adView);
        ShowAMBanner(mAdView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Slices alternate between two colours. Their texts run "1" to "9", then "0" for the tenth
        // slice, which is the one the listener maps from index 10.
        arr_luckyspindata = new ArrayList<>();
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "1";
        luckyItem.icon = R.drawable.sad;
        luckyItem.color = Color.parseColor("#401662");
        arr_luckyspindata.add(luckyItem);

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "2";
        luckyItem1.icon = R.drawable.two;
        luckyItem1.color = Color.parseColor("#FF6992");
        arr_luckyspindata.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "3";
        luckyItem2.icon = R.drawable.three;
        luckyItem2.color = Color.parseColor("#401662");
        arr_luckyspindata.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "4";
        luckyItem3.icon = R.drawable.four;
        luckyItem3.color = Color.parseColor("#FF6992");
        arr_luckyspindata.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "5";
        luckyItem4.icon = R.drawable.five;
        luckyItem4.color = Color.parseColor("#401662");
        arr_luckyspindata.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "6";
        luckyItem5.icon = R.drawable.six;
        luckyItem5.color = Color.parseColor("#FF6992");
        arr_luckyspindata.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "7";
        luckyItem6.icon = R.drawable.one;
        luckyItem6.color = Color.parseColor("#401662");
        arr_luckyspindata.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "8";
        luckyItem7.icon = R.drawable.two;
        luckyItem7.color = Color.parseColor("#FF6992");
        arr_luckyspindata.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "9";
        luckyItem8.icon = R.drawable.three;
        luckyItem8.color = Color.parseColor("#401662");
        arr_luckyspindata.add(luckyItem8);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "0";
        luckyItem9.icon = R.drawable.saven;
        luckyItem9.color = Color.parseColor("#FF6992");
        arr_luckyspindata.add(luckyItem9);

        point = findViewById(R.id.point);
        // Shares this TextView with BaseActivity through its static field, then shows getPoint().
        BaseActivity.point = point;
        point.setText("" + getPoint());

        no = findViewById(R.id.txtno);
        no.setText("--");

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclicksound();
                onBackPressed();
            }
        });

        img_round = findViewById(R.id.img_round);

        progressDialog = new ProgressDialog(this);

        // getUid() throws when there is no current user. mFirebaseAuth is assigned before that, so
        // the click handlers can still call getCurrentUser() on it.
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUserId = mFirebaseUser.getUid();

        } catch (Exception e) {
            // no signed-in user yet
        }


        // Tapping the chosen-number label swaps it for the number picker. Picking an item swaps
        // back in setupspin.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclicksound();
                mFirebaseUser = mFirebaseAuth.getCurrentUser();
                gridView.setVisibility(View.VISIBLE);
                no.setVisibility(View.GONE);
            }
        });


        setupspin();
    }

    /**
     * Wires the number picker, the wheel data, the spin button and the result listener. It must
     * run after arr_luckyspindata is filled and the "no" view is found.
     */
    private void setupspin() {

        gridView = findViewById(R.id.calendar_grid);
        gridView.setVisibility(View.GONE);

        no.setVisibility(View.VISIBLE);
        // Each grid cell shows one entry of numbers, so a click position indexes straight into
        // that array.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(
                this, R.layout.grid_item, numbers);
        gridView.setAdapter(aa);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                no.setText(numbers[position]);
                gridView.setVisibility(View.GONE);
                no.setVisibility(View.VISIBLE);
            }
        });

        luckyWheelView = findViewById(R.id.luckyspin);
        luckyWheelView.setData(arr_luckyspindata);

        // Number of turns the LuckyWheelView itself makes, matching the mRoundOfNumber of 6 used
        // for img_round.
        luckyWheelView.setRound(6);

        img_round = findViewById(R.id.img_round);

        ImageView iv_starw = findViewById(R.id.rotate);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Lucky Spin");

        iv_starw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps are ignored while a spin, the result dialog or the choose-number dialog is
                // pending. The gate is closed right after the bounce animation starts.
                if (checkrorate) {
                    playclicksound();
                    Setanimation(view);
                    checkrorate = false;

                    if (intadcount == 5) {
                        intadcount = 0;
                        checkrorate = true;
                    } else {
                        // The user is re-read on each tap. Without a user, the gate is reopened
                        // and login is opened instead of spinning.
                        mFirebaseUser = mFirebaseAuth.getCurrentUser();
                        if (mFirebaseUser != null) {
                            mUserId = mFirebaseUser.getUid();

                            // "--" means no number has been chosen yet. The dialog keeps the gate
                            // closed until its button is pressed.
                            if (no.getText().toString().equals("--")) {
                                ShowChooseLuckyNumdialog();
                            } else {
                                playspinsound();
                                // The same index drives both animations, so the img_round rotation
                                // and the wheel stop on the same slice position.
                                int index = getRandomIndex();
                                mRoundOfNumber = 6;
                                rotateTo(index, img_round);
                                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                                intadcount++;
                            }
                        } else {
                            checkrorate = true;
                            Intent intent = new Intent(LuckySpinActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }

                }

            }
        });


        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {

            // Kept across calls. An index outside 1–10 would reuse the previous spin's value.
            String item = "";

            @Override
            public void LuckyRoundItemSelected(int index) {
                // Indices are 1-based: 1–9 give "1"–"9" and 10 gives "0", matching the slice texts
                // at list positions 0–9.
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

                // Both branches reset the chosen number to "--" and reopen the gate, so the user
                // must choose a number again before the next spin.
                stopspinsound();
                // the "0" slice always wins
                if ((item.equalsIgnoreCase(no.getText().toString()) || item.equals("0"))) {
                    // The reward amount is the slice text. For example, choosing 7 and landing on
                    // "7" shows "7 Coins!" with the double option enabled.
                    ShowRewardDailod("CONGRATULATIONS", item, "COLLECT", "Luckyspin Wheel", true);
                    no.setText("--");
                    checkrorate = true;
                } else {
                    // An empty amount makes the dialog show "Better Luck Next Time".
                    ShowbadluckDailod("BAD LUCK", "", "TRY AGAIN", "Luckyspin Wheel");
                    checkrorate = true;
                    no.setText("--");
                }
            }
        });
    }

    /**
     * Returns a slice index from 1 to 10 inclusive.
     */
    private int getRandomIndex() {
        Random rand = new Random();
        // size() - 1 + 1 is 10, so nextInt gives 0–9 and adding 1 shifts the range to 1–10.
        int rand_int1 = rand.nextInt(arr_luckyspindata.size() - 1 + 1) + 1;
        return rand_int1;
    }

    /**
     * Plays the bounce animation on the tapped button as click feedback. It does not affect the
     * spin logic.
     */
    public void Setanimation(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 10);
        myAnim.setInterpolator(interpolator);
        view.startAnimation(myAnim);
    }

    /**
     * True only when an active network exists and reports itself connected. addreward uses it to
     * decide between writing the reward and showing the retry snackbar.
     */
    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        return netinfo != null && netinfo.isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unlike onBackPressed, this finishes without checking the spin gate.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Rotates wheelContainer so the target slice ends under the pointer, after mRoundOfNumber full
     * turns.
     */
    public void rotateTo(int targetIndex, View wheelContainer) {
        if (isRunning) {
            return;
        }
        this.mTargetIndex = targetIndex;
        // Rotation restarts from 0 each time, so the target angle below is absolute rather than
        // added to the previous spin.
        wheelContainer.setRotation(0);

        // full rounds plus the offset that brings the target slice under the pointer
        float rotation = 270 + (mRoundOfNumber * 360) - getAngleOfIndexTarget() + (((360 / arr_luckyspindata.size()) / 2));
        // The decelerating interpolator slows the wheel to a stop. Duration grows 1 s per turn:
        // 900 + 6 × 1000 = 6900 ms.
        wheelContainer.animate().setInterpolator(new DecelerateInterpolator())
                .setDuration(900 + (mRoundOfNumber * 1000))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Only the start and end callbacks touch isRunning. A cancelled animation
                        // still reaches onAnimationEnd, which clears it.
                        isRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .rotation(rotation)
                .start();
    }

    /**
     * Angle of the target slice's edge, in degrees.
     */
    private float getAngleOfIndexTarget() {
        // Index 0 is treated as 1, so the angle is never 0.
        int targetIndex = mTargetIndex == 0 ? 1 : mTargetIndex;
        // Integer division happens first: 360 / 10 = 36, so index 3 gives 108. Plugged into
        // rotateTo that gives 270 + 2160 − 108 + 18 = 2340 degrees.
        return 360 / arr_luckyspindata.size() * targetIndex;
    }

    /**
     * Shown when a spin is attempted with no chosen number. Since it cannot be cancelled, its
     * button is the only way to reopen the spin gate.
     */
    public void ShowChooseLuckyNumdialog() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view1 = inflater.inflate(R.layout.choose_no_alert_dialog, null);
        TextView mButton1 = view1.findViewById(R.id.btn_done);
        final Dialog dialog = new Dialog(this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view1);
        dialog.setCancelable(false);
        dialog.show();


        mButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                checkrorate = true;
                dialog.dismiss();
            }
        });
    }

    /**
     * Back, including the iv_back button that calls this, does nothing while a spin or the
     * choose-number dialog is pending.
     */
    @Override
    public void onBackPressed() {
        if (checkrorate) {
            super.onBackPressed();
        }
    }

    /**
     * Reuses the reward layout with the collect button, the video icon and the "you win" text
     * hidden. Only the tv_double_point button remains, labelled with fbr_btn_text, and it just
     * closes the dialog.
     */
    public void ShowbadluckDailod(String fbr_title, String fbr_reward_amount, String fbr_btn_text, String fbr_desc) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view1 = inflater.inflate(R.layout.reward_dialog, null);

        TextView tv_dialog_title = view1.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(fbr_title);
        ImageView iv_videoico = view1.findViewById(R.id.iv_video);
        TextView tv_reward_coin = view1.findViewById(R.id.tv_reward_coin);
        TextView tv_youwin = view1.findViewById(R.id.tv_youwin);
        tv_youwin.setVisibility(View.GONE);

        // A non-empty amount leaves whatever text the layout provides.
        if (fbr_reward_amount.equals("")) {
            tv_reward_coin.setText("Better Luck Next Time");
        }

        FrameLayout fl_spin_reward = view1.findViewById(R.id.fl_collect);
        fl_spin_reward.setVisibility(View.GONE);

        TextView tv_spin_reward = view1.findViewById(R.id.tv_collect);
        tv_spin_reward.setVisibility(View.GONE);


        iv_videoico.setVisibility(View.GONE);


        TextView tv_doubblepoint = view1.findViewById(R.id.tv_double_point);
        tv_doubblepoint.setText(fbr_btn_text);

        final Dialog dialog = new Dialog(this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view1);
        dialog.show();


        tv_doubblepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                dialog.dismiss();

            }
        });
    }

    /**
     * Registers the rewarded-video listener, then requests the first ad. Only video completion
     * triggers app logic.
     */
    private void LoadAMRewardedVideo() {
        AM_rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AM_rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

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
            public void onRewardedVideoCompleted() {

                // Requests the next ad before handling the reward, so a later double request can
                // find one loaded.
                NewAMRewardedVideoAd();
                PassRewaredActivity();

            }
        });
        // First load. Later loads come from completion or from displayALTRewarded when none is
        // ready.
        NewAMRewardedVideoAd();
    }


    /**
     * Skips the request when an ad is already loaded, so repeated calls do not replace a ready ad.
     */
    private void NewAMRewardedVideoAd() {
        if (!AM_rewardedVideoAd.isLoaded()) {
            AM_rewardedVideoAd.loadAd(getString(R.string.admob_reward), new AdRequest.Builder().build());
        }
    }

    private void PassRewaredActivity() {

        // Acts only when the double button set the flag. It then swaps the open reward dialog for
        // the doubled one, built from the fields stored by ShowRewardDailod.
        if (Constant.adreard.equals("LuckyDoublepoint")) {
            if (reward_dialog != null) {
                reward_dialog.dismiss();
            }
            ShowFBRewardDailod(fbr_title, fbr_reward_amount, fbr_btn_text, fbr_desc);
            // Clearing the flag stops a later video completion from reopening the doubled dialog.
            Constant.adreard = "";
        }

    }

    /**
     * Shows the doubled reward. It has no collect button, and its tv_double_point button credits
     * twice the amount.
     */
    public void ShowFBRewardDailod(String fbr_title, final String fbr_reward_amount, String fbr_btn_text, final String fbr_desc) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view1 = inflater.inflate(R.layout.reward_dialog, null);

        TextView tv_dialog_title = view1.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(fbr_title);
        ImageView iv_videoico = view1.findViewById(R.id.iv_video);
        TextView tv_reward_counter = view1.findViewById(R.id.tv_reward_coin);
        FrameLayout fl_collect = view1.findViewById(R.id.fl_collect);

        // For example, an amount of "7" reads "7X 2 Coins!". An empty amount replaces this with
        // "Better Luck Next Time" below.
        tv_reward_counter.setText(fbr_reward_amount + "X 2 Coins!");
        fl_collect.setVisibility(View.GONE);

        if (fbr_reward_amount.equals("")) {
            tv_reward_counter.setText("Better Luck Next Time");
        }

        TextView tv_collect = view1.findViewById(R.id.tv_collect);
        tv_collect.setVisibility(View.GONE);

        iv_videoico.setVisibility(View.GONE);


        TextView tv_doubblepoint = view1.findViewById(R.id.tv_double_point);
        tv_doubblepoint.setText(fbr_btn_text);

        final Dialog dialog = new Dialog(this, R.style.RewardDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view1);
        dialog.show();


        tv_doubblepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                if (!fbr_reward_amount.equals("")) {
                    // The amount must be an integer string here. For example, "7" becomes 14,
                    // which is written as "14".
                    int doublecoins = Integer.parseInt(fbr_reward_amount) * 2;
                    // The dialog stays open when addreward returns false (no network), so the user
                    // can press again after reconnecting.
                    if (addreward(String.valueOf(doublecoins), fbr_desc)) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /** Returns false while the coins wait for the network; the reward dialog then stays open. */
    boolean addreward(final String couins, final String method) {

        // Uses the mFirebaseUser field as last refreshed by onCreate or the spin and label taps.
        // Without a user, it opens login, finishes this activity and returns true.
        if (mFirebaseUser != null) {
            if (isNetworkAvailable()) {
                // Records are stamped with the day only, formatted like 05-03-2024.
                String datetime = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

                Model transactionData = null;
                // "1k" is stored as "1000". Any other amount is stored as given.
                if (couins.equals("1k")) {
                    transactionData = new Model(method, datetime, "1000");
                } else {
                    transactionData = new Model(method, datetime, couins);
                }

                // push() creates a new child with a generated key under users/<uid>/coin. Each
                // credit is a separate record instead of an overwrite of a running total.
                DatabaseReference newPost = mDatabase.child("users").child(mUserId).child("coin").push();
                newPost.setValue(transactionData);
                setPoint();
                Toast.makeText(this, "Your Points Added Successfully!", Toast.LENGTH_LONG).show();
            } else {
                // The snackbar stays until acted on. RETRY relaunches this activity's own intent
                // with FLAG_ACTIVITY_CLEAR_TOP.
                Snackbar.make(LuckySpinActivity.this.findViewById(android.R.id.content), "No Network connection..!!", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playclicksound();
                                Intent i = getIntent();
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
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
     * Shows the win dialog and stores its arguments. PassRewaredActivity needs them after the
     * video to rebuild the doubled dialog.
     */
    public void ShowRewardDailod(String fbr_title, final String fbr_reward_amount, String fbr_btn_text, final String fbr_desc, boolean fbr_showadd) {
        this.fbr_btn_text = fbr_btn_text;
        this.fbr_desc = fbr_desc;
        this.fbr_reward_amount = fbr_reward_amount;
        this.fbr_showadd = fbr_showadd;
        this.fbr_title = fbr_title;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view1 = inflater.inflate(R.layout.reward_dialog, null);

        TextView tv_dialog_title = view1.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(fbr_title);
        TextView tv_reward_coin = view1.findViewById(R.id.tv_reward_coin);
        ImageView iv_videoico = view1.findViewById(R.id.iv_video);

        tv_reward_coin.setText(fbr_reward_amount + " Coins!");

        final TextView tv_spin_reward = view1.findViewById(R.id.tv_collect);
        FrameLayout fl_spin_reward = view1.findViewById(R.id.fl_collect);
        final TextView tv_doubblepoint = view1.findViewById(R.id.tv_double_point);
        LinearLayout ll_double = view1.findViewById(R.id.ll_double);
        // With fbr_showadd false, the double row is hidden and only collect remains.
        if (!fbr_showadd) {
            ll_double.setVisibility(View.GONE);
        }
        reward_dialog = new Dialog(this, R.style.RewardDialogStyle);
        reward_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reward_dialog.setContentView(view1);
        // Cannot be cancelled, so it closes only through a successful collect or the dismissal in
        // PassRewaredActivity.
        reward_dialog.setCancelable(false);
        reward_dialog.show();

        if (fbr_reward_amount.equals("")) {
            tv_reward_coin.setText("Better Luck Next Time");
        }

        // The collect label is the fbr_btn_text argument, for example "COLLECT".
        tv_spin_reward.setText(fbr_btn_text);

        tv_doubblepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pending video as a double request. PassRewaredActivity checks and
                // clears this after the video completes.
                Constant.adreard = "LuckyDoublepoint";
                displayALTRewarded();
            }
        });

        tv_spin_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                // Collect does nothing for an empty amount. Otherwise the dialog closes only when
                // addreward reports the coins written or the user sent to login.
                if (!fbr_reward_amount.equals("") && addreward(fbr_reward_amount, fbr_desc)) {
                    reward_dialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows a loading spinner for 1 s and then plays the rewarded video when one is loaded.
     * Otherwise it requests one and tells the user to try later.
     */
    public void displayALTRewarded() {

        if (AM_rewardedVideoAd.isLoaded()) {

            // The spinner cannot be cancelled, so it blocks taps until the delayed runnable
            // dismisses it.
            final AlertDialog dialog = new SpotsDialog(this, R.style.Custom);

            dialog.setCancelable(false);
            dialog.show();

            final Handler handler = new Handler();
            // The Handler is created on the main thread here, so the runnable runs there after
            // 1000 ms.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if ((dialog != null)) {
                        dialog.dismiss();
                    }
                    AM_rewardedVideoAd.show();
                }
            }, 1000);

        } else {
            // Requests a load only. The user must tap double again once it is ready.
            NewAMRewardedVideoAd();
            Toast.makeText(this, "Video Not Available now Try again letter", Toast.LENGTH_SHORT).show();
        }
    }

}
