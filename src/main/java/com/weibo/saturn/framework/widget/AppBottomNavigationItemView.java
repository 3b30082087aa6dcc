/*
 * One tab cell that shows a BottomTabItem's icon and label and turns taps into two kinds of
 * callback. The touch listener cancels any pending message on every touch event, and on ACTION_UP
 * it posts a delayed message. The handler then calls onItemSelect for a single tap or onItemClick
 * for a second tap, and clears clickPending. bindItem must run before setViewState, because
 * setViewState reads the bound item's image ids.
 */
package com.weibo.saturn.framework.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weibo.saturn.framework.R;

public class AppBottomNavigationItemView extends LinearLayout {

    private ImageView icon;
    private TextView label;
    /**
     * Set from a first ACTION_UP until a handler message runs. A tap that ends inside that window
     * counts as a click.
     */
    private boolean clickPending = false;
    private TouchActionListener touchListener;
    private BottomTabItem itemData;
    /**
     * Message 0 means a single tap, forwarded as onItemSelect. Message 1 means a second tap,
     * forwarded as onItemClick.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (touchListener != null) {
                        touchListener.onItemSelect(AppBottomNavigationItemView.this);
                    }
                    break;
                case 1:
                    if (touchListener != null) {
                        touchListener.onItemClick(AppBottomNavigationItemView.this);
                    }
                    break;
            }
            // Resetting here lets the next tap start a fresh select.
            clickPending = false;
        }
    };

    public AppBottomNavigationItemView(Context context) {
        this(context, null);
    }

    public AppBottomNavigationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBottomNavigationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.bottom_navigation_item_layout,
                this, true);
        icon = (ImageView) view.findViewById(R.id.bottom_item_iamge);
        label = (TextView) view.findViewById(R.id.bottom_item_text);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    // Clearing both messages on every event drops the first tap's pending select,
                    // so a double tap delivers only onItemClick. Example: an up at 0 ms schedules
                    // a select for 200 ms. A second tap at 150 ms cancels it on ACTION_DOWN, and
                    // its up schedules a click about 100 ms later.
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                } catch (Exception e) {

                }
                // ACTION_MOVE leaves the pressed look as it is. Every other action, up and cancel
                // included, clears it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                } else {
                    setPressed(false);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // A first tap schedules a select; a second tap before it fires
                        // replaces it with a click.
                        if (!clickPending) {
                            clickPending = true;
                            handler.sendEmptyMessageDelayed(0, 200);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 100);
                        }
                    }
                }
                // Returning true consumes every event, so this view gets the whole gesture and no
                // click listener runs.
                return true;
            }
        });
    }

    public void bindItem(BottomTabItem itemData) {
        icon.setImageResource(itemData.getImageId());
        label.setText(itemData.getTitle());
        this.itemData = itemData;
    }

    public void setTouchActionListener(TouchActionListener listener) {
        this.touchListener = listener;
    }

    public void setViewState(boolean active, int textColorRes) {
        // textColorRes is a resource id resolved here. The icon switches between the item's
        // selected and normal image ids.
        icon.setImageResource(active? itemData.getSelectId() : itemData.getImageId());
        label.setTextColor(getResources().getColor(textColorRes));
    }

    public interface TouchActionListener {
        void onItemClick(View itemView);

        void onItemSelect(View itemView);
    }
}
