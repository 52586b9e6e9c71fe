package com.callenor.hindivideo.daily.freereward.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.callenor.hindivideo.daily.freereward.adapter.EarnWheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel: shows visibleItems item views of its adapter, one above the other, with the current item
 * in the middle. scroll() turns it by a number of items over a given time.
 */
public class EarnWheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(EarnWheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(EarnWheelView wheel);

        void onScrollingFinished(EarnWheelView wheel);
    }

    private EarnWheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * The current item sits at slot visibleItems / 2. With 5 slots, items current − 2 to current +
     * 2 show.
     */
    private int visibleItems = 5;
    private boolean isCyclic = false;
    private final List<View> itemViews = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public EarnWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * A row wider than the reel is narrowed to it, so that its item shows whole.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Re-measured with exact sizes so a wide row is cut to the content width. Its height
            // stays as first measured.
            row.measure(MeasureSpec.makeMeasureSpec(Math.min(row.getMeasuredWidth(), width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(row.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setViewAdapter(EarnWheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. On a cyclic wheel any index wraps into range; otherwise an index
     * out of range is ignored.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the current item stays as it is.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo brings negatives into range. With 10 items, −3 gives (−3 % 10 +
            // 10) % 10 = 7.
            index = (index % count + count) % count;
        }
        // Listeners and the redraw run only on a real change.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            showItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    /**
     * Turns the wheel by itemsToScroll items (negative: the other way) over timeMs, slowing down
     * towards the end. Listeners hear the start and the finish once, and each item passed.
     */
    public void scroll(int itemsToScroll, int timeMs) {
        final int start = currentItem;
        // Animates how many items have been passed, from 0 to itemsToScroll, not the item index.
        ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll);
        animator.setDuration(timeMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int passed = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The value can jump several items between frames. Stepping one at a time lets
                // listeners hear each item passed.
                while (passed != value) {
                    passed += Integer.signum(value - passed);
                    setCurrentItem(start + passed);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(EarnWheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the final item even when the last frame fell short of it, and also when the
                // run is cancelled. On a non-cyclic wheel, indexes past either end are ignored, so
                // the wheel stops at the edge.
                setCurrentItem(start + itemsToScroll);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(EarnWheelView.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Lays out the visible items around the current one, reusing the item views made before.
     */
    private void showItems() {
        // Rows are detached and added again each time. The views are kept in itemViews so the
        // adapter can reuse them.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int slot = 0; slot < visibleItems; slot++) {
            // For example, current 7 with 5 slots shows indexes 5 to 9.
            int index = currentItem - visibleItems / 2 + slot;
            // A cyclic wheel wraps. A non-cyclic one leaves slots past either end empty, so fewer
            // rows show near the ends.
            if (isCyclic && count > 0) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // The view made before for this slot, if any, is offered to the adapter for reuse.
            View view = viewAdapter.getItem(index, slot < itemViews.size() ? itemViews.get(slot) : null, this);
            if (slot < itemViews.size()) {
                itemViews.set(slot, view);
            } else {
                itemViews.add(view);
            }
            addView(view);
        }
    }
}
