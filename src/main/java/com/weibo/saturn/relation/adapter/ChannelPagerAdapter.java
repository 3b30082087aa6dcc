/*
 * Feeds a ViewPager with one RecommendUserFragment per channel, titled by the channel name and
 * keyed by container_id. setChannels replaces the list in place and notifies the pager.
 * FragmentStatePagerAdapter then calls getItem for pages it needs and saves or destroys fragment
 * state as pages leave.
 */
package com.weibo.saturn.relation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.weibo.saturn.feed.model.ChannelItem;
import com.weibo.saturn.relation.page.RecommendUserFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Owned by the adapter; setChannels copies into it rather than keeping the caller's list.
     */
    private List<ChannelItem> channels;

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
        channels = new ArrayList<>();
    }

    public void setChannels(ArrayList<ChannelItem> channels) {
        this.channels.clear();
        // Copying means later edits to the caller's list do not change the pages; a null argument
        // throws here.
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return RecommendUserFragment.newInstance(channels.get(position).container_id, false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result is POSITION_UNCHANGED, so after setChannels, pages already created
        // keep their current fragments.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    /**
     * Returns the same id that getItem gave this page's fragment.
     */
    public String getContainerId(int position) {
        return channels.get(position).container_id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
