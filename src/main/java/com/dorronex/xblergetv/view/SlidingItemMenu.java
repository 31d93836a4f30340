/*
 * Lets one row of a list slide left to reveal a menu behind it. Each row is a horizontal scroll
 * view with one LinearLayout child: the content at index 0, sized to the screen width, and the
 * menu at index 1, sized to the static mMenuWidth. Scrolling to mMenuWidth shows the menu, and
 * scrolling to 0 hides it. Static fields shared by all rows keep only one row sliding or open at a
 * time. mLastItem is the open row, mCurrentItem is the last row touched, isDispatch blocks a
 * second concurrent slide, and isSlideFunction turns sliding off everywhere. A touch passes
 * through dispatchTouchEvent, then onInterceptTouchEvent, which closes another open row, then
 * onTouchEvent, which lets the scroll view drag and snaps open or shut on release. The static
 * helpers let the list owner reset or close rows.
 */
package com.dorronex.xblergetv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.xblergetv.R;

/**
 * 带侧滑删除操作的ListView Item
 * */
public class SlidingItemMenu extends HorizontalScrollView {
    /**
     * 菜单项的宽度
     */
    public static int mMenuWidth;

    /**
     * Taken from AppConst.SCREEN_WIDTH in the three-argument constructor and used as the content
     * width.
     */
    private int mScreenWidth;
    /**
     * Snap threshold: a release scrolled at least this far opens the menu.
     */
    private int mHalfMenuWidth;

    /**
     * Becomes true after the first layout that reports a change; from then on onMeasure stops
     * resizing the children.
     */
    private boolean once;
    // 右边留出菜单项的空隙.
    private int mMenuRightPadding;
    
    /**
     * Set on every intercepted touch; dragPosition keeps this row open.
     */
    private static SlidingItemMenu mCurrentItem = null;  // 当前被触摸的Item
    /**
     * The row most recently opened; onScrollChanged clears it once that row scrolls back to 0.
     */
    private static SlidingItemMenu mLastItem = null;
    
    /**
     * Set by the first touch-down on a closed item. While set, until that gesture ends (up or
     * cancel), touch-downs on other closed items are refused, so only one item slides at a time.
     */
    public static boolean isDispatch = false;
    /**
     * Cleared by disableSlideFunction and set again only by initPosition.
     */
    private static boolean isSlideFunction = true;   // 是否允许侧滑
    
    /**
     * Goes through the three-argument constructor with defStyle 0, so the screen width and
     * rightPadding are read.
     */
    public SlidingItemMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor only calls super, so it reads neither AppConst.SCREEN_WIDTH nor the
     * rightPadding attribute.
     */
    @SuppressLint("NewApi")
    public SlidingItemMenu(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    public SlidingItemMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mScreenWidth = AppConst.SCREEN_WIDTH;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SlidingItemMenu, defStyle, 0);
        // The loop visits only attributes set in XML; if rightPadding is absent, mMenuRightPadding
        // stays 0 and the 50dp default is not applied.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
            case R.styleable.SlidingItemMenu_rightPadding:
                mMenuRightPadding = a.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50f,
                                getResources().getDisplayMetrics()));// 默认为50DP
                break;
            }
        }
        // TypedArray instances are pooled and must be recycled after reading.
        a.recycle();
    }

    public SlidingItemMenu(Context context)
    {
        this(context, null, 0);
    }
    
    /**
     * 显示的设置一个宽度
     */ 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            // Requires the first child to be a LinearLayout holding content at index 0 and menu at
            // index 1; any other layout fails these casts.
            LinearLayout wrapper = (LinearLayout) this.getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(1);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(0);

            // Integer half; for example, a 200-pixel menu gives a threshold of 100, and a
            // 201-pixel menu also gives 100.
            mHalfMenuWidth = mMenuWidth / 2;
            // mMenuWidth is static and must be set before the first measure, or the menu gets
            // width 0.
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = mScreenWidth;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 通过设置偏移量，将menu隐藏
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Resetting the scroll to 0 after each changed layout keeps the menu hidden.
            this.scrollTo(0, 0);
            once = true;
        }
    }

    /**
     * item左滑事件未结束前，不进行父容器的事件分发，直到滑动动画结束消失才注册上下滑动事件
     */
	public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action)
        {   
		case MotionEvent.ACTION_DOWN: {
	        	 // Only a down on a closed row (scroll 0) with sliding enabled is gated; a down on
	        	 // an open row always passes through.
	        	 if( this.getScrollX() == 0 && isSlideFunction) {
	        		 if(isDispatch) {
	        			 // Another row's gesture is still in progress, so this whole gesture is
	        			 // refused and the row gets no further events from it.
	        			 return false;
	        		 } else {
	        			 isDispatch = true;
	        		 }
		     	}
	        }
	     break;
		// The gesture ends here even when a child or the list took it.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isDispatch = false;
			break;
        }
		return super.dispatchTouchEvent(ev);
	};
	
    /**
     * 有item删除按钮处于左滑后显示状态，点击其他item后就隐藏删除按钮
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Defaults to intercepting, so children do not see a touch that closes another row.
    	boolean ret = true;
    	
    	// Another row is open: it is closed and this row takes the event instead of its children,
    	// so the first tap only closes the other menu.
    	if(null != mLastItem && mLastItem != this) {
    		try {
    			mLastItem.closeMenu();     // 这里很容易抛空指针异常，所以在此捕获异常，以便程序能够继续执行
    		 } catch (Exception e) {
    			 
    			 
    		 }
		        
			mCurrentItem = this;
    	} else {
    		mCurrentItem = this;
    		// With no other row open, the scroll view's own drag detection decides whether to
    		// intercept.
    		ret = super.onInterceptTouchEvent(ev);
    	}
    	
		return ret;
    }

    /**
     * 处理滚动事件的逻辑:最后时，若向右滑动距离>菜单宽度的一半时滑动到最右跨（显示菜单），向左滑动距离<菜单宽度的一半时滑动到最左边（隐藏菜单）
     */
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		
		// Touches are consumed only while sliding is enabled and no other row is open; otherwise
		// false is returned and the row does not slide.
		if(isSlideFunction &&(mLastItem == null || mLastItem == this)) {
			int action = ev.getAction();
			switch (action)
			{
			case MotionEvent.ACTION_DOWN: {
				ret = super.onTouchEvent(ev);
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				ret = super.onTouchEvent(ev);
			}
			break;
			case MotionEvent.ACTION_UP:
			{
				// The gesture ends here, which frees the gate for other rows' next touch-down.
				isDispatch = false;
				
				int scrollX = this.getScrollX();
				// Snaps to the nearer end; with a 200-pixel menu, releasing at scroll 120 opens it
				// and releasing at 80 closes it.
				if (scrollX >= mHalfMenuWidth)
				{
					openMenu();
				} else
				{
					closeMenu();
				}
				// The release is consumed here, so the scroll view's own fling handling does not
				// run on it.
				ret = true;
			}
				break;
			default:
				ret = super.onTouchEvent(ev);
				break;
			}
		}

		return ret;
	}

    // 打开菜单
    public void openMenu() {
    	// This row is recorded as the open one before its scroll animation starts, so it is
    	// blocked for touches on other rows straight away.
    	isDispatch = false;
    	
    	mLastItem = this;
        this.smoothScrollTo(mMenuWidth, 0);
    }

    // 关闭菜单
    public void closeMenu() {
    	// mLastItem is not cleared here; onScrollChanged clears it when the scroll actually
    	// reaches 0.
    	isDispatch = false;
    	
        this.smoothScrollTo(0, 0);
    }

    /**
     * Runs for every scroll step, including the smoothScrollTo animations from openMenu and
     * closeMenu.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Only reaching 0 clears the open row, so a partly closed row still blocks touches on
        // other rows until it finishes.
        if( l!= mMenuWidth && l == 0) {
        	mLastItem = null;
        }
    }

    /**
     * 切换菜单状态
     */
    public void toggle() {
        // Only an exact scroll of mMenuWidth counts as open; a row left partly scrolled is opened
        // instead.
        if (this.getScrollX() == mMenuWidth) {
            // 如果Menu已打开，则关闭Menu
            closeMenu();
        } else {
            openMenu();
        }
    }
    
    /**
     * Full reset: clears the gesture gate, re-enables sliding, and closes and forgets any open
     * row.
     */
    public static void initPosition() {   
    	isDispatch = false;
    	isSlideFunction = true;
        if(null != mLastItem) {
        	mLastItem.closeMenu();
        	mLastItem = null;
        }
        
    }
    
    /**
     * Closes the open row unless it is also the last row touched; the sliding switch is left
     * unchanged.
     */
    public static void dragPosition() {   
    	isDispatch = false;
        
    	if(null != mLastItem && mLastItem != mCurrentItem) {
        	mLastItem.closeMenu();
		     mLastItem = null;
        }
    }
    
    
    /**
     * Any open row is closed and forgotten, and sliding stays off until initPosition is called.
     */
    public static void disableSlideFunction() {   // 启动活动切换特效后不允许再侧滑
    	isSlideFunction = false;
    	
        if(null != mLastItem) {
        	mLastItem.closeMenu();
        	mLastItem = null;
        }
        
    }
}
