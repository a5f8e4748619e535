/*
 * Shows the phone number received under the "name" extra and offers a login button that opens
 * LoginActivity with the same number pre-filled.
 */
package com.briletro.account.jzb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RoleActivity extends AppCompatActivity implements View.OnClickListener {
    private String Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role);
        Phone = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.role_phone)).setText(Phone);
        ((Button) findViewById(R.id.role_login)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.role_login:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("name", Phone);
                // With CLEAR_TOP, if a LoginActivity is already in the task, the activities above
                // it are removed rather than a new login screen being pushed on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
