package com.weibo.saturn.account.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.weibo.saturn.account.datasource.SystemMessage;
import com.weibo.saturn.framework.widget.pulltorefresh.ItemViewHolder;

public class SystemMessageViewHolder extends ItemViewHolder {

    private TextView contentView;
    private TextView moreView;
    private TextView dateView;
    private View endLine;
    private View rootLayout;

    public SystemMessageViewHolder(View itemView) {
        super(itemView);

        contentView = (TextView)itemView.findViewById(R.id.message_content);
        moreView = (TextView)itemView.findViewById(R.id.more_text);
        dateView = (TextView)itemView.findViewById(R.id.message_date);
        endLine = itemView.findViewById(R.id.end_line);
        rootLayout = itemView.findViewById(R.id.message_root_layout);
    }


    public void bind(SystemMessage message, int unreadCount) {
        contentView.setText(message.content);
        if(unreadCount > 0){
            moreView.setText("●");
        }else{
            moreView.setText("");
        }
        dateView.setText(message.ctime);
    }

    public void resetMargins() {
        moreView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;

        rootLayout.setLayoutParams(params);
    }

}
