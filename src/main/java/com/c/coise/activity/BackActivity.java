/*
 * Shows a two-button exit prompt. The yes button closes every activity in this task through
 * finishAffinity. The no button runs the default back handling, which closes just this prompt.
 * Both buttons play the click sound first.
 */
package com.c.coise.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.c.coise.R;

public class BackActivity extends BaseActivity implements View.OnClickListener {
    TextView btn_no;
    TextView btn_yes;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_back);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FindID();
    }

    private void FindID() {
        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
    }

    /**
     * Any view other than the two buttons falls through both checks and does nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_no) {
            if (id == R.id.btn_yes) {
                playclicksound();
                finishAffinity();
                return;
            }
            return;
        }
        playclicksound();
        super.onBackPressed();
    }
}
