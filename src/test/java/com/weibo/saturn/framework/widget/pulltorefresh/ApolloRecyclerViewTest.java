package com.weibo.saturn.framework.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weibo.saturn.framework.R;
import com.weibo.saturn.framework.widget.AppBottomNavigationBar;
import com.weibo.saturn.framework.widget.BottomTabItem;
import com.weibo.saturn.framework.widget.PullToRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The list asks its screen to refresh, load the next page and retry it, as the user acts; rows and tabs as shown. */
@RunWith(RobolectricTestRunner.class)
public class ApolloRecyclerViewTest {

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void refreshLoadMoreAndRetryReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApolloRecyclerView list = new ApolloRecyclerView(activity);
        list.setAdapter(new Rows());
        list.setPullToRefreshListener(new PullToRefreshListener() {
            public void onRefresh() { calls.append("refresh "); }
            public void onLoadMore() { calls.append("more "); }
            public void onLoadMoreRetry() { calls.append("retry "); }
        });
        activity.setContentView(list);

        list.setLoadError();
        idle();
        ((View) activity.findViewById(R.id.load_error_layout).getParent().getParent()).performClick();
        list.setNormal();
        list.showLoadMoreLoading();
        idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.showLoadMoreRetry();
        idle();
        ((View) activity.findViewById(R.id.tv_load_more_error).getParent().getParent()).performClick();

        assertEquals("refresh more retry ", calls.toString());
    }

    @Test
    public void aTapWhileRefreshingStartsNoSecondRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApolloRecyclerView list = new ApolloRecyclerView(activity);
        list.setAdapter(new Rows());
        list.setPullToRefreshListener(new PullToRefreshListener() {
            public void onRefresh() { calls.append("refresh "); }
            public void onLoadMore() { }
            public void onLoadMoreRetry() { }
        });
        activity.setContentView(list);

        list.startRefresh();
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        list.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("refresh ", calls.toString());
    }

    @Test
    public void aRowMovedWithoutARebindReportsItsNewPositionWhenClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApolloRecyclerView list = new ApolloRecyclerView(activity);
        Rows rows = new Rows();
        rows.setOnItemClickListener(new ItemClickAdapter.ItemClickListener() {
            public void onItemClick(int position) { calls.append("click ").append(position); }
            public void onItemLongClick(int position) { }
        });
        list.setAdapter(rows);
        activity.setContentView(list);
        idle();
        View first = list.findViewHolderForAdapterPosition(3).itemView;

        rows.notifyItemMoved(0, 1);
        idle();
        first.performClick();

        assertEquals("click 1", calls.toString());
    }

    @Test
    public void tabsTakeTheDefaultInactiveColor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppBottomNavigationBar bar = new AppBottomNavigationBar(activity);
        bar.addItem(new BottomTabItem(R.mipmap.d_hehe, R.mipmap.d_haha, "首页"))
                .addItem(new BottomTabItem(R.mipmap.d_hehe, R.mipmap.d_haha, "我的")).buildItemViews();
        assertEquals(Color.WHITE, ((TextView) bar.getChildAt(1).findViewById(R.id.bottom_item_text)).getCurrentTextColor());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class Rows extends ItemClickAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setHeight(100);
            return new ItemViewHolder(view) { };
        }

        @Override
        public void onBindItem(ItemViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 50;
        }
    }
}
