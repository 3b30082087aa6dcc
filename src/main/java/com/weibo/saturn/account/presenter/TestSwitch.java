/*
 * Shows the test_switch layout and answers each switch tap with a short toast naming the switch's
 * new state.
 */
package com.weibo.saturn.account.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.syrenor.saturn.R;

public class TestSwitch extends Activity {
    private final String TAG = "MAINACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_switch);
    }

    public void swtich1Click(View view){
        // The cast assumes the view is a Switch; any other view throws ClassCastException.
        Switch sw = (Switch) view;

        // The state is read after the toggle, so a just-checked switch shows the first message.
        boolean isChecked=sw.isChecked();

        if(isChecked)
            Toast.makeText(this, "开启", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, "关闭", Toast.LENGTH_SHORT).show();
    }
}
