/*
 * Stores a title and a drawable resource id. Each getItem call builds a new settings row view from
 * them.
 */
package com.weibo.saturn.account.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weibo.saturn.account.R;

public class SettingAMtoLoginItemData {
    String title;
    Integer subImg;

    public SettingAMtoLoginItemData(int subImg, String title) {
        this.subImg = subImg;
        this.title = title;

    }

    public View getItem(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root leaves the view unattached, so the caller must add it to a container. The
        // layout params of the XML root are not applied.
        View view = inflater.inflate(R.layout.mine_settings_accountmanagement_tologin_item, null);
        TextView TV_title = (TextView) view.findViewById(R.id.amToLogginTitle);
        ImageView IV_subTitle = (ImageView) view.findViewById(R.id.amToLogginImg);
        TV_title.setText(title);
        IV_subTitle.setImageResource(subImg);
        return view;
    }
}
