/*
 * Shows the user's coin total and shares a plain-text invitation through the system chooser. The
 * back icon and the share button each play the click sound first. The total is reloaded on every
 * resume.
 */
package com.c.coise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c.coise.R;

public class ReferFriendActivity extends BaseActivity {
    TextView point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        // Hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playclicksound();
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText("Refer a Friend");
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playclicksound();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The link is built from getPackageName(), so it points at this build's own store
                // listing. PaymentTest checks that it ends with the package id.
                intent.putExtra(Intent.EXTRA_TEXT, "Earn coins with " + getString(R.string.app_name)
                        + ": https://play.google.com/store/apps/details?id=" + getPackageName());
                // Wrapping the intent in createChooser means the system always asks which app to
                // use. The started intent is ACTION_CHOOSER, with the send intent carried in
                // EXTRA_INTENT.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }

    protected void onResume() {
        super.onResume();
        point = findViewById(R.id.point);
        // Stores this screen's label in BaseActivity's static point field, as WalletActivity does
        // too. The field therefore refers to the label of whichever of these screens resumed last.
        BaseActivity.point = point;
        // The "" + turns the total into text. If getPoint() returns an int, passing it bare would
        // select setText(int), which expects a string resource id.
        point.setText("" + getPoint());
    }
}
