/*
 * List adapter that shows one row per album directory, with its cover image, name and image count.
 * getView inflates layout_item_album only when no recycled view is offered. It caches the three
 * child views in a ViewHolder stored as the view's tag, then binds them from the list entry at the
 * given position.
 */
package com.weibo.saturn.account.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenor.saturn.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAlbumAdapter extends BaseAdapter {

    private List<AlbumDirectory> albumsList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so changes made to it appear once notifyDataSetChanged is
     * called.
     */
    public ImageAlbumAdapter(SelectPhotoActivity selectPhotoActivity, List<AlbumDirectory> list) {
        this.albumsList = list;
        this.inflater = LayoutInflater.from(selectPhotoActivity);
        this.context = selectPhotoActivity;
    }

    @Override
    public int getCount() {
        return albumsList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_item_album, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_directory_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_directory_name);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_directory_nums);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled view still shows the previous
        // row's data.
        Glide.with(context).load(albumsList.get(position).cover).into(holder.thumbnail);
        holder.nameText.setText(albumsList.get(position).name);
        // Concatenating with an empty string turns the count into text; passing an int straight to
        // setText would be read as a string resource id.
        holder.countText.setText("" + albumsList.get(position).imageCount);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;
    }
}
