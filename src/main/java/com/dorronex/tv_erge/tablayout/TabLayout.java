/*
 * Shows a scrolling row of TextView tabs held in a LinearLayout strip, alongside a list of Tab
 * objects whose positions match the strip's child indexes. setupWithViewPager rebuilds both from
 * the pager adapter and links them both ways: a page change selects its tab, and selecting a tab
 * moves the pager. selectTab is the single place where selection changes. It flips each view's
 * selected state, which drives the text color, and informs the listeners.
 */
package com.dorronex.tv_erge.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronex.tv_erge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of text tabs. setupWithViewPager makes one tab per page, titled by the
 * pager adapter, and keeps the selected tab and the current page in step. A clicked tab is
 * selected; the listeners hear each selection.
 */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TabLayout mParent;
        private final int mPosition;
        /**
         * Package-visible so that selectTab can switch its selected state.
         */
        final TextView mView;

        Tab(TabLayout parent, int position, TextView view) {
            mParent = parent;
            mPosition = position;
            mView = view;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            mParent.selectTab(this);
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        // Wrapping the width lets the scroll view scroll once the tabs are wider than it; the
        // height fills it.
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Cleared first so that a second setup replaces the tabs rather than adding to them.
        mStrip.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, or one with no pages, no tabs are made, though the page listener below
        // is still added.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView view = createTabView(adapter.getPageTitle(i));
            final Tab tab = new Tab(this, i, view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
            mStrip.addView(view);
            mTabs.add(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // Skips the tab already selected. selectTab sets mSelectedTab before moving the
                // pager, so the onPageSelected it causes lands here and does not fire
                // onTabReselected.
                if (tab != null && tab != mSelectedTab) {
                    selectTab(tab);
                }
            }
        });
        // Starts the strip in step with the pager; with no tabs this is null and nothing is
        // selected.
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes give null instead of throwing; for example, getTabAt(3) with three
        // tabs returns null.
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    protected TextView createTabView(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // The first state set matches selected views and gives white; the empty set matches every
        // other view and gives a partly transparent white.
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, 0x99FFFFFF}));
        view.setBackgroundResource(R.drawable.tab_item_bg);
        // 24 dp in pixels; for example, 48 px at density 2.0.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    void selectTab(Tab tab) {
        if (tab == mSelectedTab) {
            // Each loop walks a copy, so a listener may add listeners during its callback without
            // a ConcurrentModificationException.
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = mSelectedTab;
        mSelectedTab = tab;
        if (previous != null) {
            previous.mView.setSelected(false);
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(previous);
            }
        }
        tab.mView.setSelected(true);
        // The pager moves only when it is on another page, so a selection that came from the pager
        // does not set the page again.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(tab);
        }
    }
}
