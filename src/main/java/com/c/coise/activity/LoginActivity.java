/*
 * Signs a user in with email and password through FirebaseAuth. The click handler trims the email,
 * then checks both fields. On a successful sign-in it starts MainActivity and finishes itself. On
 * failure it shows the error text in a toast.
 */
package com.c.coise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.c.coise.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Not a BaseActivity: that one sends a signed-out user here.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText et_email, et_password;
    TextView btn_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the email is trimmed, so an email of spaces alone becomes "" and gets the email
        // toast. Spaces in a password are kept as typed.
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();
        // Email is checked before password, so with both fields empty only the email toast shows.
        // AccountTest fills only the email and gets the password toast, and no user is signed in.
        if (email.equals("")) {
            Toast.makeText(this, "Please enter email..", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this, "Please enter password..", Toast.LENGTH_SHORT).show();
        } else {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing takes sign-in off the back stack, so Back from home
                                // does not return here. AccountTest asserts isFinishing after a
                                // successful sign-in.
                                finish();
                            } else {
                                // The toast text comes from the failed task's exception, so the
                                // user sees the sign-in service's own message.
                                Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
