/*
 * Base for the app's screens, holding shared sound playback, the signed-in Firebase user and the
 * user's coin total. onCreate builds the click and spin sound pools and reads the current user
 * into static fields. When nobody is signed in it sends the user to LoginActivity; otherwise it
 * starts a coin fetch. The fetch sums every child under users/<uid>/coin and writes the total into
 * the static point TextView, which a subclass must assign before the read completes for the total
 * to appear. The fetch runs again on every onResume.
 */
package com.c.coise.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.c.coise.R;
import com.c.coise.model.Model;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import khangtran.preferenceshelper.PrefHelper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * Last summed coin total, shared by all instances and rewritten by each completed fetch.
     */
    static int coin;
    public static TextView point;
    public static DatabaseReference mDatabase;
    public static FirebaseAuth mFirebaseAuth;
    public static FirebaseUser mFirebaseUser;
    public static String mUserId;
    SoundPool soundPool;
    SoundPool soundPoolspincound;
    int sp_click_Id;
    int sp_spin_Id;

    public void onCreate(Bundle bundle) {
        // It has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // Up to 5 simultaneous streams, quality 0.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        sp_click_Id = soundPool.load(this, R.raw.click, 1);
        soundPoolspincound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        sp_spin_Id = soundPoolspincound.load(this, R.raw.spin, 1);
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // With no signed-in user, getCurrentUser gives null and getUid throws; the empty catch
            // swallows that so the null check below can redirect to login.
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {
        }
        if (mFirebaseUser == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            // The screen closes and hands over to login without fetching coins.
            finish();
            startActivity(intent);
            return;
        }
        setPoint();
    }

    public void ShowAMBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void playclicksound() {
        // Sound plays only when the pref_sound setting is on, and it counts as off when never set.
        if (PrefHelper.getBooleanVal("pref_sound", false)) {
            if (soundPool == null) {
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                sp_click_Id = soundPool.load(this, R.raw.click, 1);
            }
            // Full volume on both channels, priority 0, no looping, normal rate.
            this.soundPool.play(this.sp_click_Id, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void playspinsound() {
        if (PrefHelper.getBooleanVal("pref_sound", false)) {
            if (soundPoolspincound == null) {
                soundPoolspincound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                sp_spin_Id = soundPoolspincound.load(this, R.raw.spin, 1);
            }
            this.soundPoolspincound.play(this.sp_spin_Id, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    public void stopspinsound() {
        if (soundPoolspincound != null) {
            soundPoolspincound.stop(sp_spin_Id);
        }
    }

    public static void setPoint() {
        if (mFirebaseUser != null) {
            mUserId = mFirebaseUser.getUid();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // The read is one-shot and asynchronous, so this method returns before the total is
            // known.
            mDatabase.child("users").child(mUserId).child("coin").addListenerForSingleValueEvent(new ValueEventListener() {
                @SuppressLint("SetTextI18n")
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Resets and re-sums: children with coin values "10" and "25" give 0, then 10,
                    // then 35, and the label shows 10 and then 35.
                    BaseActivity.coin = 0;
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // A child that cannot be read as Model, or whose coin is not an integer,
                        // throws; the catch skips it and the loop goes on.
                        try {
                            Model model = child.getValue(Model.class);

                            BaseActivity.coin += Integer.parseInt(model.getCoin());
                            point.setText(BaseActivity.coin + "");
                        } catch (Exception e) {
                        }
                    }
                }

                // A cancelled read leaves coin and the label unchanged.
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    /**
     * Starts the same fetch as setPoint without touching the label but returns coin at once, so
     * the caller gets the total from an earlier completed fetch, or 0 before any has finished.
     */
    public static int getPoint() {
        if (mFirebaseUser != null) {
            mUserId = mFirebaseUser.getUid();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.child("users").child(mUserId).child("coin").addListenerForSingleValueEvent(new ValueEventListener() {
                @SuppressLint("SetTextI18n")
                public void onDataChange(DataSnapshot dataSnapshot) {
                    BaseActivity.coin = 0;
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        try {
                            BaseActivity.coin += Integer.parseInt(child.getValue(Model.class).getCoin());
                        } catch (Exception e) {
                        }
                    }
                }

                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
        return coin;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected void onResume() {
        super.onResume();
        // Fetches again so that coins changed on another screen appear after returning here.
        setPoint();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Frees the native resources of both sound pools created in onCreate.
        soundPool.release();
        soundPoolspincound.release();
    }
}
