/*
 * Hands the caller's adapter to RecyclerView inside a FooterAdapter, whose count has one extra row
 * after the inner items whenever mState is not idle. A downward scroll that shows the last item
 * calls startLoad, which records the inner count, shows loading, arms a timeout and asks the
 * listener. The FooterAdapter's observer forwards the inner adapter's notices and then calls
 * onItemsChanged, which clears the timeout and picks end or idle by comparing counts. All state
 * changes go through setState, which notifies the footer row's insert, change or removal, and it
 * does nothing until an adapter is set.
 */
package com.zenledor.cn.anjieyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for more when it is scrolled to its last item, and shows the state of that
 * request in a footer row (texts from RStyleConfig):
 * - loading, until the adapter reports a change: with new items the footer goes, with none it
 *   shows the end text and no more is asked for until the data changes again;
 * - error, when no change came within the app's request timeout; tapping it calls the retry
 *   listener (or asks for more again) and shows loading.
 */
public class RRecyclerView extends RecyclerView {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_END = 3;
    /**
     * The footer's view type; the inner adapter must not use this value for its own rows, or they
     * would be built and bound as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * Milliseconds from the start of a load until the footer shows the error text: 10 s.
     */
    private static final long LOAD_TIMEOUT = 10000;

    private RStyleConfig mConfig = new RStyleConfig.Build().build();
    private OnLoadMoreListener mOnLoadMoreListener;
    private View.OnClickListener mOnRetryListener;
    private FooterAdapter mFooterAdapter;
    private int mState = STATE_IDLE;
    /**
     * The inner adapter's item count when the current load began; onItemsChanged compares against
     * it.
     */
    private int mCountAtLoad;

    /**
     * Posted by startLoad and removed by onItemsChanged and setAdapter; running means no change
     * came in time.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ERROR);
        }
    };

    public RRecyclerView(Context context) {
        this(context, null);
    }

    public RRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls in the idle state ask for more, so the end and error
                // states hold until the data changes or the footer is tapped.
                if (dy > 0 && mState == STATE_IDLE && mOnLoadMoreListener != null && isAtLastItem()) {
                    // started after the scroll, since the footer changes the adapter
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the state may have changed between the post
                            // and its run.
                            if (mState == STATE_IDLE) {
                                startLoad(false);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setConfig(RStyleConfig config) {
        mConfig = config;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        mOnRetryListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new adapter cancels any pending timeout; mState is set directly, not through setState,
        // because the new wrapper has no footer row to notify.
        removeCallbacks(mTimeout);
        mState = STATE_IDLE;
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    private boolean isAtLastItem() {
        // Without an adapter or any laid-out child there is no last item to see.
        if (mFooterAdapter == null || getChildCount() == 0) {
            return false;
        }
        int count = mFooterAdapter.inner.getItemCount();
        // With 20 items the last child must be at adapter position 19 or later (the footer is at
        // 20); an empty list never counts as scrolled to its end.
        return count > 0 && getChildAdapterPosition(getChildAt(getChildCount() - 1)) >= count - 1;
    }

    private void startLoad(boolean retry) {
        // Count, state and timeout are set before the listener runs, because a listener that adds
        // items at once calls onItemsChanged inside this call.
        mCountAtLoad = mFooterAdapter.inner.getItemCount();
        setState(STATE_LOADING);
        postDelayed(mTimeout, LOAD_TIMEOUT);
        // A retry goes to the retry listener, with this view as the clicked view, when one is set;
        // otherwise, and for scroll loads, onLoadMore is called.
        if (retry && mOnRetryListener != null) {
            mOnRetryListener.onClick(this);
        } else if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * The adapter's items were added, removed or replaced.
     */
    private void onItemsChanged() {
        removeCallbacks(mTimeout);
        // Loading from 20 items: a change that leaves 20 or fewer shows the end text, 30 removes
        // the footer. Any change outside loading, even in the end or error state, returns to idle.
        if (mState == STATE_LOADING && mFooterAdapter.inner.getItemCount() <= mCountAtLoad) {
            setState(STATE_END);
        } else {
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        // A repeat of the current state would send a second notice for the same row, so it is
        // skipped.
        if (mFooterAdapter == null || state == mState) {
            return;
        }
        // The footer row exists exactly when the old state is not idle.
        boolean wasShown = mState != STATE_IDLE;
        mState = state;
        // The footer always follows the inner items, so its position is the inner count.
        int footerPosition = mFooterAdapter.inner.getItemCount();
        if (state == STATE_IDLE) {
            mFooterAdapter.notifyItemRemoved(footerPosition);
        } else if (wasShown) {
            mFooterAdapter.notifyItemChanged(footerPosition);
        } else {
            mFooterAdapter.notifyItemInserted(footerPosition);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The caller's adapter with the footer row after its items.
     */
    @SuppressWarnings("unchecked")
    private class FooterAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        FooterAdapter(Adapter adapter) {
            inner = adapter;
            // Inner positions equal wrapper positions, since the inner items come first, so
            // notices are forwarded unchanged. Only notices that can change the count call
            // onItemsChanged; range changes and moves leave a load running.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    onItemsChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                    onItemsChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                    onItemsChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Forwarded one item at a time: moving 2 items from 2 to 5 gives 2→5, then
                    // 3→6.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The footer row counts only while a load is running, has failed or has reached the
            // end.
            return inner.getItemCount() + (mState == STATE_IDLE ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the inner items is the footer.
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                // Views for the inner types come from the inner adapter, so its own holders are
                // returned.
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView tip = new TextView(parent.getContext());
            // 12 dp of padding, truncated to pixels.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tip.setPadding(pad, pad, pad, pad);
            tip.setGravity(Gravity.CENTER);
            tip.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the error text retries; a tap on the loading or end text does nothing.
                    if (mState == STATE_ERROR) {
                        startLoad(true);
                    }
                }
            });
            return new ViewHolder(tip) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Chosen by the holder's type, so an inner holder is bound by the inner adapter at the
            // same position.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            // The loading text is shown for STATE_LOADING, the only other state with a footer.
            String tip = mState == STATE_ERROR ? mConfig.tipError : mState == STATE_END ? mConfig.tipEnd : mConfig.tipLoading;
            ((TextView) holder.itemView).setText(tip);
        }
    }
}
