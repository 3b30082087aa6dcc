package com.syrenor.saturn.settings.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syrenor.saturn.settings.R;
import com.weibo.saturn.core.util.DensityUtils;

/**
 * 个人设置的view
 */
public class MineSettingItem {
    Integer itemId;
    String title;
    String subtitle;
    Integer subImageRes = -1;

    Boolean hasSwitch;

    int marginTop = 0;
    int marginLeft = 0;
    int marginBottom = 0;
    int marginRight = 0;

    private Switch switchView;
    private boolean switchChecked = false;

    private TextView subtitleView;
    private ItemListener listener;

    public MineSettingItem(int itemId, String title, String subTitle, int subImgRes, boolean hasSwitch) {
        this.itemId = itemId;
        this.title = title;
        this.subImageRes = subImgRes;
        this.subtitle = subTitle;
        this.hasSwitch = hasSwitch;
        this.marginLeft = DensityUtils.dp2px(15.0F);
    }

    public MineSettingItem(int itemId, String title, String subTitle) {
        this(itemId, title, subTitle, -1);
    }

    public MineSettingItem(int itemId, String title, String subTitle, int subImgRes) {
        this(itemId, title, subTitle, subImgRes, false);
    }

    public MineSettingItem(int itemId, String title, String subTitle, boolean hasSwitch) {
        this(itemId, title, subTitle, -1, hasSwitch);
    }

    public MineSettingItem setMargins(int top, int left, int bottom, int right) {
        this.marginTop = top;
        this.marginLeft = left;
        this.marginBottom = bottom;
        this.marginRight = right;

        return this;
    }

    public MineSettingItem setListener(ItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置Switch切换的状态
     */
    public MineSettingItem setSwitchChecked(boolean isChecked) {
        if (switchView != null) {
            switchView.setChecked(isChecked);
        }

        switchChecked = isChecked;

        return this;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * 动态设置subtitle
     */
    public void setSubtitle(String text) {
        subtitleView.setText(text);
    }

    /**
     * 调用这个函数才真正生成该View，该View带一个Switch(视hasSwitch的开关而定) + subtitle
     */
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sub_view = inflater.inflate(R.layout.mine_settings_sublayout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        sub_view.setLayoutParams(layoutParams);

        if (itemId != null) {
            sub_view.setId(itemId);
        }

        TextView TV_title = (TextView)sub_view.findViewById(R.id.settingTitle);

        subtitleView = (TextView)sub_view.findViewById(R.id.settingSubtitle);
        ImageView subImage = (ImageView)sub_view.findViewById(R.id.settingImg);
        switchView = (Switch)sub_view.findViewById(R.id.switch1);
        View contentLayout = sub_view.findViewById(R.id.itemLinearLayout);

        TV_title.setText(title);

        if (hasSwitch) {
            switchView.setVisibility(View.VISIBLE);

            switchView.setChecked(switchChecked);
            switchView.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onSwitchChanged(itemId, isChecked);
                    }
                }
            });
        } else {
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(itemId);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
        }

        if (subImageRes > 0) {
            subImage.setVisibility(View.VISIBLE);
            subImage.setImageResource(subImageRes);
        }

        return sub_view;
    }

    public interface ItemListener {
        void onSwitchChanged(int viewId, boolean isChecked);
        void onItemClick(int viewId);
    }
}
