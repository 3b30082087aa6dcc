package com.weibo.saturn.share.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weibo.saturn.core.util.DensityUtils;
import com.weibo.saturn.share.ShareChannel;
import com.weibo.saturn.share.action.ShareAction;

import java.util.ArrayList;

/**
 * 分享面板：每个渠道一行操作，点击执行操作并关闭面板
 */
public class ShareDialog extends BottomSheetDialog {

    public ShareDialog(Context context, ArrayList<ShareChannel> channels) {
        super(context);
        int pad = DensityUtils.dp2px(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (ShareChannel channel : channels) {
            TextView name = new TextView(context);
            name.setText(channel.name);
            name.setPadding(pad, pad, pad, 0);
            root.addView(name);
            LinearLayout row = new LinearLayout(context);
            for (final ShareAction action : channel.actions) {
                TextView item = new TextView(context);
                item.setText(action.title);
                item.setGravity(Gravity.CENTER);
                item.setCompoundDrawablesWithIntrinsicBounds(0, action.iconRes, 0, 0);
                item.setPadding(pad, pad, pad, pad);
                item.setAlpha(action.enabled ? 1f : 0.4f);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.execute();
                        dismiss();
                    }
                });
                row.addView(item);
            }
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.addView(row);
            root.addView(scrollView);
        }
        setContentView(root);
    }

    public void showDialog() {
        show();
    }
}
