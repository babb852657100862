package com.zenledor.cn.anjieyu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The load-more list: scrolled to its end it asks for more and shows loading; new rows end the
 * load, none shows the end text, no answer in time shows the error text, and tapping that retries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RRecyclerViewTest {
    private final List<String> rows = new ArrayList<>();
    private RRecyclerView list;
    private Rows adapter;
    private int loads;
    private int retries;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setConfig(new RStyleConfig.Build().setTipLoading("loading").setTipError("error").setTipEnd("end").build());
        list.setOnLoadMoreListener(new RRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries++;
            }
        });
        addRows(20);
        adapter = new Rows();
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 500));
        settle();
    }

    @Test
    public void loadMoreStates() {
        scrollToEnd();
        assertEquals(1, loads);
        assertEquals("loading", footer());

        int before = rows.size();
        addRows(5);
        adapter.notifyItemRangeInserted(before, 5);
        settle();
        assertEquals(rows.size(), list.getAdapter().getItemCount());

        scrollToEnd();
        assertEquals(2, loads);
        adapter.notifyDataSetChanged();
        settle();
        assertEquals("end", footer());
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void noAnswerShowsErrorAndTapRetries() {
        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();
        assertEquals("error", footer());

        footerView().performClick();
        settle();
        assertEquals(1, retries);
        assertEquals("loading", footer());
    }

    private void addRows(int n) {
        int start = rows.size();
        for (int i = 0; i < n; i++) {
            rows.add("row " + (start + i));
        }
    }

    private void scrollToEnd() {
        list.scrollBy(0, 100000);
        settle();
        list.scrollBy(0, 100000);
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
    }

    private TextView footerView() {
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals(rows.size(), last);
        return (TextView) list.findViewHolderForAdapterPosition(last).itemView;
    }

    private String footer() {
        return footerView().getText().toString();
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
