/*
 * Stand-in for reco.frame.tv's TvTabHost (a TV view library that no registry serves): a row of
 * focusable tab titles (children 0, 1, ... in the order of addPage) above the pages, which are
 * fragments. A focused title shows its page. On a title, the left key listener is told of every
 * left key press, and the key is used up if it moved the focus; the down and right key listeners
 * use the key up by returning true.
 */
package reco.frame.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TvTabHost extends RelativeLayout {
    private final List<Fragment> fragList = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();
    private FragmentManager fragmentManager;
    private int currentPage = -1;
    private ScrollPageChangerListener pageChangeListener;
    private OnTopBarFocusChange topBarFocusChange;
    private OnTabHostItemLeftKeyListener leftKeyListener;
    private OnTabHostItemDownKeyListener downKeyListener;
    private OnTabHostItemRightKeyListener rightKeyListener;

    public TvTabHost(Context context) {
        super(context);
    }

    public TvTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPage(FragmentManager manager, Fragment page, String title) {
        fragmentManager = manager;
        fragList.add(page);
        titles.add(title);
    }

    /** Adds a title for each page and the pages below them, all hidden. */
    public void buildLayout() {
        int previousId = View.NO_ID;
        for (int i = 0; i < titles.size(); i++) {
            TextView title = buildTitle(titles.get(i), i);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (previousId != View.NO_ID) {
                lp.addRule(RIGHT_OF, previousId);
            }
            addView(title, i, lp);
            previousId = title.getId();
        }
        FrameLayout pages = new FrameLayout(getContext());
        pages.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(BELOW, previousId);
        addView(pages, lp);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment page : fragList) {
            transaction.add(pages.getId(), page);
            transaction.hide(page);
        }
        transaction.commit();
    }

    private TextView buildTitle(String text, final int page) {
        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setText(text);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        title.setPadding(2 * pad, pad, 2 * pad, pad);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(0xFF2E8BD8));
        background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0xFF1B4F7A));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        title.setBackground(background);
        title.setFocusable(true);
        title.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setCurrentPage(page);
                }
                if (topBarFocusChange != null) {
                    topBarFocusChange.onFocusChange(hasFocus, page);
                }
            }
        });
        title.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (leftKeyListener != null) {
                        leftKeyListener.onTabHostItemLeft(page);
                        return !v.hasFocus();
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return downKeyListener != null && downKeyListener.onTabHostItemDown(page);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return rightKeyListener != null && rightKeyListener.onTabHostItemRight(page);
                default:
                    return false;
                }
            }
        });
        return title;
    }

    /** Shows the page and hides the others; its title is marked selected. */
    public void setCurrentPage(int page) {
        if (page == currentPage || page < 0 || page >= fragList.size()) {
            return;
        }
        currentPage = page;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragList.size(); i++) {
            if (i == page) {
                transaction.show(fragList.get(i));
            } else {
                transaction.hide(fragList.get(i));
            }
            getChildAt(i).setSelected(i == page);
        }
        transaction.commit();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(page);
        }
    }

    public List<Fragment> getFragList() {
        return fragList;
    }

    public void setOnPageChangeListener(ScrollPageChangerListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTopBarFocusChangeListener(OnTopBarFocusChange listener) {
        this.topBarFocusChange = listener;
    }

    public void setOnTabHostItemLeftKeyListener(OnTabHostItemLeftKeyListener listener) {
        this.leftKeyListener = listener;
    }

    public void setOnTabHostItemDownKeyListener(OnTabHostItemDownKeyListener listener) {
        this.downKeyListener = listener;
    }

    public void setOnTabHostItemRightKeyListener(OnTabHostItemRightKeyListener listener) {
        this.rightKeyListener = listener;
    }

    public interface ScrollPageChangerListener {
        void onPageSelected(int page);
    }

    public interface OnTopBarFocusChange {
        void onFocusChange(boolean hasFocus, int position);
    }

    public interface OnTabHostItemLeftKeyListener {
        void onTabHostItemLeft(int page);
    }

    public interface OnTabHostItemDownKeyListener {
        boolean onTabHostItemDown(int page);
    }

    public interface OnTabHostItemRightKeyListener {
        boolean onTabHostItemRight(int page);
    }
}
