/*
 * Lets the user request a payout, converting the coin count from the intent extra "coin" to
 * dollars at 10,000 coins per dollar and allowing a request only at 400 dollars or more. A valid
 * request sends an ACTION_SEND email with the name, email and amount, targeting a specific mail
 * package's activity when one is installed. It then records a Payment_model under
 * users/<uid>/payment, removes the children of users/<uid>/coin and zeroes the display. Below the
 * minimum, a dialog states the points required. The user, user id and database reference are set
 * in onCreate and read by the click handler and DeletFromFirebase.
 */
package com.c.coise.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.coise.R;
import com.c.coise.model.Payment_model;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaymentActivity extends BaseActivity {
    /**
     * Minimum payout in dollars, compared against r; it is set to 400 in onCreate.
     */
    int doller;
    /**
     * Dollar value of the coins passed in, reset to 0 after a request is sent.
     */
    float r;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    public String mUserId;
    EditText paypal_id, name;
    /**
     * This point field shadows the one in BaseActivity; onResume copies it across.
     */
    TextView tv_withdraw, tv_coin, point, tv_rs;

    public DatabaseReference mDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ShowAMBanner(findViewById(R.id.adView));
        name = findViewById(R.id.user_name);
        paypal_id = findViewById(R.id.email);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_coin = findViewById(R.id.coin);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclicksound();
                onBackPressed();
            }
        });
        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Payment");
        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when the key is absent from the extras.
        int coin = bundle.getInt("coin");
        tv_rs = findViewById(R.id.tv_rs);
        doller = 400;
        ImageView iv_paymantmode = findViewById(R.id.iv_paymantmode);
        iv_paymantmode.setImageResource(R.drawable.paypal);
        // Example: 4,000,000 coins gives 400.0, exactly the minimum, shown as "400 $". 123,456
        // coins gives 12.3456, shown as "12.3456 $", because the pattern keeps up to five decimals
        // and drops trailing zeros.
        r = (float) (coin) / 10000.0F;
        tv_rs.setText(new DecimalFormat("##.#####").format(r) + " $");

        // If there is no current user, getUid throws and the catch opens login, but the rest of
        // onCreate still runs.
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mUserId = mFirebaseUser.getUid();
        } catch (Exception e) {
            startActivity(new Intent(PaymentActivity.this, LoginActivity.class));
        }

        tv_coin.setText("" + coin);
        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclicksound();
                // Compares dollars, not coins, so 4,000,000 coins is the smallest count that
                // passes.
                if (r >= doller) {
                    if (name.getText().toString().equals("")) {
                        Toast.makeText(PaymentActivity.this, "Please enter your name..", Toast.LENGTH_SHORT).show();
                    } else if (paypal_id.getText().toString().equals("")) {
                        Toast.makeText(PaymentActivity.this, "Please enter email..", Toast.LENGTH_SHORT).show();
                    } else {
                        String str = "Your Total $ " + r + ". \n" + "Name : " + name.getText().toString() + "\n" + "Email : " + paypal_id.getText().toString();
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/html");
                        String gmail = null;
                        // Scans every activity able to handle the send intent for one in package
                        // com.google.android.gm and targets it directly if found; otherwise the
                        // intent stays implicit.
                        List<ResolveInfo> matches = getApplicationContext().getPackageManager().queryIntentActivities(i, 0);
                        for (ResolveInfo info : matches) {
                            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                                gmail = info.activityInfo.name;
                                if (gmail != null && !gmail.isEmpty()) {
                                    break;
                                }
                            }
                        }
                        if (gmail != null) {
                            i.setClassName("com.google.android.gm", gmail);
                        }
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"payments@mail.example"}); // Here Add your Email Address
                        i.putExtra(Intent.EXTRA_SUBJECT, "Payment Request"); // Add Subject Here
                        i.putExtra(Intent.EXTRA_TEXT, str);
                        startActivity(i);
                        finish();
                        // The date stored in the record has day precision, in dd-MM-yyyy form.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        String currentDateTimeString1 = sdf1.format(new Date());// current date
                        // Stores the displayed dollar text rather than r, so the saved amount is a
                        // formatted string such as "400 $".
                        Payment_model nc = new Payment_model(tv_rs.getText().toString(), "PayPal",
                                name.getText().toString(), currentDateTimeString1);
                        // push() gives each request its own generated child key, so earlier
                        // payment records are kept.
                        mDatabase.child("users").
                                child(mUserId).
                                child("payment").
                                push().
                                setValue(nc);
                        // The removal runs asynchronously after a single read; the on-screen
                        // values are zeroed immediately without waiting for it.
                        DeletFromFirebase();
                        tv_coin.setText("0");
                        tv_rs.setText("0 $.");
                        r = 0;
                    }
                } else {
                    // custom dialog
                    final Dialog dialog = new Dialog(PaymentActivity.this, R.style.RewardDialogStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflaters = LayoutInflater.from(PaymentActivity.this);
                    View view1 = inflaters.inflate(R.layout.dialog_nocoin, null);
                    TextView txt_dialogmsg = view1.findViewById(R.id.txt_dialogmsg);
                    // With doller at 400, this reads 4000000 Points to get 400 $.
                    txt_dialogmsg.setText("You must have at \n least " + doller * 10000 + " Points \n" + "to get " + doller + " $.");
                    final TextView btnnok = view1.findViewById(R.id.tv_ok);
                    dialog.setContentView(view1);
                    dialog.show();
                    btnnok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            playclicksound();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Reads users/<uid>/coin once and removes each child under it; an empty node removes nothing,
     * and read errors are ignored. Does nothing when no user was signed in at onCreate.
     */
    public void DeletFromFirebase() {
        if (mFirebaseUser != null) {
            // Takes the id and a fresh root reference from the user stored in onCreate.
            mUserId = mFirebaseUser.getUid();
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.child("users")
                    .child(mUserId)
                    .child("coin")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot coinSnapshot : dataSnapshot.getChildren()) {
                                coinSnapshot.getRef().removeValue();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points both this class's field and the static BaseActivity.point at this screen's
        // R.id.point view, then fills it from getPoint().
        point = findViewById(R.id.point);
        BaseActivity.point = point;
        point.setText("" + getPoint());
    }

}
