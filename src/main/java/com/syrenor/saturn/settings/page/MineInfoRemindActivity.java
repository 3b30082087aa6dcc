/*
 * Screen whose only behaviour is to inflate the mine_inforemind layout when it is created, relying
 * on BaseLayoutActivity for everything else.
 */
package com.syrenor.saturn.settings.page;

import android.os.Bundle;

import com.syrenor.saturn.settings.R;
import com.weibo.saturn.framework.base.BaseLayoutActivity;

public class MineInfoRemindActivity extends BaseLayoutActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_inforemind);
    }
}
