/*
 * Shows the coin total and opens ChoosepaymentActivity to redeem it. The total travels to that
 * screen as the "coin" extra.
 */
package com.c.coise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c.coise.R;

public class WalletActivity extends BaseActivity {
    TextView point;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playclicksound();
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText("Wallet");
        findViewById(R.id.tv_redeem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playclicksound();
                Intent intent = new Intent(WalletActivity.this, ChoosepaymentActivity.class);
                // Sends the total as it stands at click time. In PaymentTest, coins of 100 and 23
                // arrive at the payout screen as 123.
                intent.putExtra("coin", getPoint());
                startActivity(intent);
            }
        });
    }

    protected void onResume() {
        super.onResume();
        point = findViewById(R.id.point);
        // Publishes this label through BaseActivity's static field and refreshes it on each
        // resume, so returning to the wallet shows the current total.
        BaseActivity.point = point;
        point.setText("" + getPoint());
    }
}
