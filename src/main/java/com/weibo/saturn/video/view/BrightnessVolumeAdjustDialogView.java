/*
 * Shows an on-screen brightness or volume level indicator. The constructor inflates the layout
 * into this LinearLayout and caches its child views, and setAdjustType records the mode.
 * setRatingBar then pushes a level into VolumeAdjustView and switches which children are visible.
 * setAdjustType must be called before setRatingBar for the volume branch to apply; while the type
 * is still null, the brightness branch runs.
 */
package com.weibo.saturn.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weibo.saturn.video.R;

public class BrightnessVolumeAdjustDialogView extends LinearLayout {
    public enum AdjustType {
        brightness, volume
    }

    private AdjustType adjustType;
    private TextView adjustText;
    private ImageView adjustIcon;
    private TextView muteText;
    private RelativeLayout adjustViewLayout;
    private VolumeAdjustView volumeAdjustView;

    public BrightnessVolumeAdjustDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated children to this view, which lets the lookups in
        // initViews find them, so initViews has to run after inflation.
        LayoutInflater.from(context).inflate(R.layout.brightness_volume_adjust_dialog, this, true);
        initViews();
    }

    private void initViews() {
        adjustText = findViewById(R.id.adjust_text);
        adjustIcon = findViewById(R.id.adjust_icon);
        muteText = findViewById(R.id.mute_text);
        adjustViewLayout = findViewById(R.id.adjustViewLayout);
        volumeAdjustView = findViewById(R.id.volumeAdjustView);
    }

    public void setAdjustType(AdjustType adjustType) {
        this.adjustType = adjustType;
    }

    public void setRatingBar(float value) {
        // The level is truncated for the rating, so 2.7 shows as 2. The zero test below uses the
        // untruncated value, so 0.5 sets rating 0 yet keeps the voice icon and level bar visible.
        volumeAdjustView.setRating((int) value);
        if (AdjustType.volume.equals(adjustType)) {
            if (value == 0) {
                adjustIcon.setBackgroundResource(R.drawable.toast_icon_mute);
                muteText.setVisibility(View.VISIBLE);
                volumeAdjustView.setVisibility(View.GONE);
                adjustViewLayout.setVisibility(View.GONE);
            } else {
                adjustIcon.setBackgroundResource(R.drawable.toast_icon_voice);
                muteText.setVisibility(View.GONE);
                volumeAdjustView.setVisibility(View.VISIBLE);
                adjustViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            muteText.setVisibility(View.GONE);
            volumeAdjustView.setVisibility(View.VISIBLE);
            adjustViewLayout.setVisibility(View.VISIBLE);
        }
    }
}
