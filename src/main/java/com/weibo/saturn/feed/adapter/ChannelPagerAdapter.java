/*
 * Supplies one feed-list page per channel to a view pager. Each page's fragment is built from the
 * channel's container_id, and its tab title comes from the channel name. setChannels replaces the
 * channel list and notifies the pager, and the state-saving superclass then creates and destroys
 * fragments as pages come and go.
 */
package com.weibo.saturn.feed.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.weibo.saturn.feed.FeedListFragment;
import com.weibo.saturn.feed.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This is the adapter's own list, filled by copying the caller's elements in setChannels.
     */
    private List<ChannelItem> channels = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannels(ArrayList<ChannelItem> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return FeedListFragment.newInstance(channels.get(position).container_id);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    /**
     * The superclass result treats every existing page as unchanged, so the notify in setChannels
     * does not recreate fragments the pager already holds.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    public String getContainerId(int position) {
        return channels.get(position).container_id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
