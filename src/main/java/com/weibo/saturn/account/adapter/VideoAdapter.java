package com.weibo.saturn.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.syrenor.saturn.R;
import com.weibo.saturn.feed.model.FeedItem;
import com.weibo.saturn.utils.RoundedCornersTransform;
import com.weibo.saturn.utils.VideoActionUtils;

/**
 * 我的页：最近观看的视频（横向列表）
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private OnItemClickListener listener;

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_history_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FeedItem item = VideoActionUtils.videoList.get(position);
        holder.title.setText(item.media_info == null ? "" : item.media_info.title);
        if (item.media_info != null && item.media_info.pic != null && item.media_info.pic.pic_small != null) {
            Glide.with(context).load(item.media_info.pic.pic_small.url).placeholder(R.mipmap.ic_place_holder)
                    .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedCornersTransform(context, 2)})
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.mipmap.ic_place_holder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return VideoActionUtils.videoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.history_video_cover);
            title = (TextView) itemView.findViewById(R.id.history_video_title);
        }
    }
}
