/*
 * Lets the user type a remark and hands it back to the calling activity with result code 2 under
 * the "remark" extra. Leaving with the back key closes the screen without setting a result.
 */
package com.briletro.account.jzb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class RemarkActivity extends AppCompatActivity {
    private EditText remark_write;
    private TextView remark_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initview();
    }

    private void initview() {
        remark_ok = (TextView) findViewById(R.id.remark_ok);
        remark_write = (EditText) findViewById(R.id.remark_write);
        remark_write.setFocusable(false);
        // Making the field focusable in touch mode and requesting focus leaves it active when the
        // screen opens.
        remark_write.setFocusableInTouchMode(true);
        remark_write.requestFocus();
        remark_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String write = remark_write.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("remark", write);
                // The caller receives code 2 in onActivityResult, and the text may be empty.
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen, and key repeats are ignored. The
        // event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
