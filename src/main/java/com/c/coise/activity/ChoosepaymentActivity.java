/*
 * Payment choice screen that receives a coin amount in the coin extra and forwards it to
 * PaymentActivity after an interstitial ad. Tapping PayPal sets the shared Constant.adint flag to
 * payment and shows the ad if it has loaded. Either the ad closing or an unloaded ad leads to
 * PassActivity, which acts only while that flag is set and then clears it.
 */
package com.c.coise.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.coise.R;
import com.c.coise.views.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dmax.dialog.SpotsDialog;

public class ChoosepaymentActivity extends BaseActivity implements View.OnClickListener {
    private InterstitialAd am_interstitialAd;
    /**
     * Hides BaseActivity.coin; it holds the amount passed in, not the fetched total.
     */
    int coin;
    ImageView iv_paypal;
    TextView point;

    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choosepayment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ShowAMBanner(findViewById(R.id.adView));
        loadAMInterstitialAd();
        // getExtras must not be null, so the starting intent has to carry the coin extra.
        coin = getIntent().getExtras().getInt("coin");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChoosepaymentActivity.this.playclicksound();
                ChoosepaymentActivity.this.onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText("Choose Payment");
        iv_paypal = findViewById(R.id.iv_paypal);
        iv_paypal.setOnClickListener(this);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_paypal) {
            Constant.adint = "payment";
            displayALTInterstitial();
        }
    }

    public void displayALTInterstitial() {
        if (am_interstitialAd.isLoaded()) {
            // A spinner that cannot be cancelled shows for 1000 ms, then the ad opens; closing the
            // ad triggers PassActivity through the listener.
            final AlertDialog dialog = new SpotsDialog(this, R.style.Custom);
            dialog.setCancelable(false);
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    am_interstitialAd.show();
                }
            }, 1000);
            return;
        }
        // Without a loaded ad, the screen requests one for later and moves on at once.
        NewAMIntertitial();
        PassActivity();
    }

    private void loadAMInterstitialAd() {
        am_interstitialAd = new InterstitialAd(this);
        am_interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        am_interstitialAd.loadAd(new AdRequest.Builder().build());
        am_interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                PassActivity();
            }
        });
    }

    protected void onResume() {
        super.onResume();
        point = findViewById(R.id.point);
        // Pointing the shared label at this screen's view lets the fetch started in
        // BaseActivity.onResume write the total here once the read finishes.
        BaseActivity.point = point;
        // Shows the previous total immediately; the fetch callback overwrites it when the read
        // finishes.
        this.point.setText("" + getPoint());
    }

    public void NewAMIntertitial() {
        if (!am_interstitialAd.isLoaded()) {
            am_interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void PassActivity() {
        if (Constant.adint.equals("payment")) {
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("coin", coin);
            startActivity(intent);
            finish();
            // Clearing the flag stops a later ad close from launching PaymentActivity again.
            Constant.adint = "";
        }
    }
}
