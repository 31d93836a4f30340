/*
 * A carousel of up to three CardViews (left, centre and right) in a FrameLayout, where each view's
 * index in mCardViewList is also its slot. addCardList binds cards through
 * OnRefreshCardViewListener, and updateUiLayoutParams places newly created views. A one-shot
 * layout listener then reports the centre card's window position to OnRefreshShadowViewListener.
 * Only the centre card takes touches: onTouch drags every card through updateUi, and on release it
 * either calls showNext or snaps back with resetUI. showNext animates each card into its neighbour
 * slot and rotates mCardViewList so that index and slot agree again; autoSlidingViewGroup repeats
 * this from a pool thread through the handler.
 */
package com.dorronex.xblergetv.tv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CardGallery extends FrameLayout implements View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Message code the auto-slide loop relies on; the handler compares it with msg.arg1, not
     * msg.what.
     */
    private static final int AUTO_SHOW_NEXT = 0;
    
    /**
     * Card data last passed in; only the first MAX_CARD_NUM items get a view.
     */
    private ArrayList<CardView.Card> mCardList;
    /**
     * Left edge of each slot, sampled from the cards' layout positions on the first showNext and
     * used as leftMargin after every slide; null until then.
     */
    private ArrayList<Integer>  mCardViewMargin;
    private float lastX;// 上次记录x的位置
    /**
     * Screen x at ACTION_DOWN; unlike lastX it is unaffected by the dragged view moving, so it
     * gives drag direction and size.
     */
    private float lastRawX;
    /**
     * Keeps the auto-slide loop alive; clearing it stops the loop after its current sleep.
     */
    private boolean autoSlidingViewGroup = false;
    /**
     * Direction the auto-slide loop hands to showNext: true moves cards right, false moves them
     * left.
     */
    private boolean slidingDirection = false;
    private final int AUTOSLIDINGDELAY = 8000; // 自动轮播时延，8s
    private final int PIC_WIDTH = 490;// 图像的宽、高；
    private final int PIC_HEIGHT = 252;
    private final float BOUNCE = 1.5f;// 弹性系数
    private final int DURATION = 300;// 滑动开销时间
    /**
     * 定义背景图像的上下左右边界距离
     */
    private final int MARGIN_TOP = 10;
    private final int MARGIN_BOTTOM = 10;
    private final int MARGIN_LEFT_AND_RIGHT = 30;
    private boolean isSlidingCardView=false;    //CardView滑动过程中置为true
    /**
     * With one thread, a second submitted loop only starts after the running one has ended.
     */
    ExecutorService pool = Executors.newFixedThreadPool(1);// 单线程，用于自动轮播
    /**
     * Index equals slot (0 left, 1 centre, 2 right); showNext rotates the list to keep this true
     * after every slide.
     */
    private ArrayList<CardView> mCardViewList = new ArrayList<CardView>();// 用于存放cardview
    public OnRefreshCardViewListener listener;// 刷新接口
    private OnRefreshShadowViewListener shadowViewListener;
    /**
     * Target scale and alpha for each slot, indexed like mCardViewList.
     */
    private UIProperty[] mUIProperty;
    private OnCardViewDispatchEventCallBack mOnCardViewDispatchEventCallBack;
    /**
     * 自动循环播放的handle
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
            case AUTO_SHOW_NEXT:
                showNext(slidingDirection);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Set once a non-empty list has been bound; until then the auto-slide loop only sleeps.
     */
    private boolean isInit = false;
    private boolean shadowVisitable;
    private boolean isSlidingRight;

    public void setShadowVisitable(boolean shadowVisitable) {
        this.shadowVisitable = shadowVisitable;
    }

    /**
     * Every key goes to the callback and super is not called, so without a callback each key is
     * reported as unhandled.
     */
    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        if (mOnCardViewDispatchEventCallBack != null) {
            return mOnCardViewDispatchEventCallBack.onKey(event);
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        
    }

    public interface OnCardViewDispatchEventCallBack {
        public boolean onKey(KeyEvent event);
    }
    public CardGallery(Context context) {
        this(context, null);
    }

    public CardGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardGallery(Context context, AttributeSet attrs, int defStyle) {
        // The slot table below takes (top, left, alpha, scale): both sides get alpha 0.4 and scale
        // 0.8, and the centre gets 1 and 1 with a left value 80 larger.
        super(context, attrs, defStyle);
        /**
         * UIProperty={UIProperty:{}, UIProperty:{}, UIProperty:{}...}
         */
        mUIProperty = new UIProperty[] { UIProperty.getUIProperty(MARGIN_TOP, MARGIN_LEFT_AND_RIGHT, 0.4f, 0.8f),
                UIProperty.getUIProperty(MARGIN_TOP, MARGIN_LEFT_AND_RIGHT + 80, 1f, 1f),
                UIProperty.getUIProperty(MARGIN_TOP, MARGIN_LEFT_AND_RIGHT, 0.4f, 0.8f) };
    }
    public void setmCardViewList(ArrayList<CardView> mCardViewList) {
        this.mCardViewList = mCardViewList;
    }
    public OnCardViewDispatchEventCallBack getmOnCardViewDispatchEventCallBack() {
        return mOnCardViewDispatchEventCallBack;
    }
    public void setOnCardViewDispatchEventCallBack(OnCardViewDispatchEventCallBack mOnCardViewDispatchEventCallBack) {
        this.mOnCardViewDispatchEventCallBack = mOnCardViewDispatchEventCallBack;
    }
    /**
     * Returns null, not an empty list, when no views are cached.
     */
    public ArrayList<CardView> getCardViewList() {
        return mCardViewList == null || mCardViewList.size() <= 0 ? null : mCardViewList;
    }
    /**
     * One line per card shown, left to right: its slot and its card.
     */
    public StringBuffer getInfo() {
        StringBuffer info = new StringBuffer();
        for (int i = 0; i < mCardViewList.size(); i++) {
            info.append(i).append(": ").append(mCardViewList.get(i).getmCard()).append('\n');
        }
        return info;
    }

    public void setmCardList(ArrayList<CardView.Card> mCardList) {
        this.mCardList = mCardList;
    }
    /**
     * 初始化数据资源；
     * @param mCardlist
     */
    public void addCardList( ArrayList<CardView.Card> mCardlist) { // 重新赋值；重新校正cardviewlist
        this.mCardList = mCardlist;
        // A non-empty list rebuilds the views and enables auto-slide. A null or empty list drops
        // every child view and the cache, and leaves isInit unchanged. listener must be set
        // beforehand, because updateDataResource does nothing without it.
        if (mCardlist != null && !mCardlist.isEmpty() ) {
            updateDataResource();
            isInit=true;
        } else {
            removeAllViews();
            mCardViewList.clear(); // 无数据cardviewlist统一清空；
        }
    }

    private void updateDataResource() {
        if ((listener != null && mCardList != null) && mCardList.size() != 0) {
        	
            int total=Math.min(mCardList.size(), MAX_CARD_NUM);
            // Cached views are still children from the last list; they are added again below.
            removeAllViews();

            for (int i=0; i<total; i++) {
            	CardView.Card card = mCardList.get(i);
                CardView cardView = null;

                // A reused view is rebound through the listener, and the listener's return value
                // is ignored; it keeps its existing layout params. Only new views get slot params.
                if (i < mCardViewList.size()) { // 复用已有的cardview
                    cardView = mCardViewList.get(i);
                    listener.getCardView(cardView, card, i);
                } else { // 新建cardview
                    // Passing null asks the listener to create the view.
                    cardView = listener.getCardView(null, card, i);
                    updateUiLayoutParams(cardView, i); // 需要索引i;
                    mCardViewList.add(cardView);
                }
                // With three cards, the children end up ordered bottom to top as card 2, card 0,
                // card 1: index 0 goes in first, the centre card goes on top, and card 2 is
                // inserted beneath both.
                if(i==1){
                    this.addView(cardView, this.getChildCount());// 中间的CARDVIEW置于最上层并响应触摸
                    cardView.setOnTouchListener(this);
                }else{
                    this.addView(cardView, 0);// 两侧的CARDVIEW置于底层
                }
                cardView.setmCard(card);

            }
            // 页面加载完毕后，添加中间CARDVIEW的阴影
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first, so the shadow is reported once per rebuild, after the
                    // new views have been laid out.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    addFlyShadow();
                }
            });
        }
    }

    public void setShadowViewListener(OnRefreshShadowViewListener shadowViewListener) {
        this.shadowViewListener = shadowViewListener;
    }

    private void addFlyShadow() {
        // Needs a centre card. It sends that card's window position and its layout-param width and
        // height, which do not reflect the current scale.
        if (shadowViewListener != null && mCardViewList.size() > 1) {
            CardView targetView = mCardViewList.get(1);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) targetView.getLayoutParams();
            int targetPoint[] = new int[2];
            int targetSize[] = new int[] { lp.width, lp.height };
            targetView.getLocationInWindow(targetPoint);

            shadowViewListener.onRefreshShadowVisitable(targetPoint, targetSize);
        }
    }

    /**
     * 依据UI参数为cardview配置Layout
     *
     * @param cardView
     * @param i
     */
    private void updateUiLayoutParams(View cardView, int i) {
        if (cardView != null) {
            int width = ScreenParameter.getFitWidth(getContext(), PIC_WIDTH);
            int height = ScreenParameter.getFitWidth(getContext(), PIC_HEIGHT);
            // The slot index also selects the UIProperty, so i must be 0 to 2; MAX_CARD_NUM keeps
            // it within that range.
            UIProperty mProperty = mUIProperty[i];
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            // Gravity places a card only until its first slide. The animation end then switches it
            // to NO_GRAVITY with an explicit leftMargin.
            switch (i) {
            case 0:
                lp.gravity = Gravity.LEFT;
                break;
            case 1:
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                lp.gravity = Gravity.RIGHT;
                break;
            default:
                break;
            }
            lp.topMargin=ScreenParameter.getFitWidth(getContext(), MARGIN_TOP);
            lp.bottomMargin=ScreenParameter.getFitWidth(getContext(), MARGIN_BOTTOM);
            // A new side card therefore starts at alpha 0.4 and scale 0.8, and the centre card at
            // 1 and 1.
            cardView.setAlpha(mProperty.alpha);
            cardView.setScaleX(mProperty.scale);
            cardView.setScaleY(mProperty.scale);
            cardView.setLayoutParams(lp);
        }
    }

    public void setListener(OnRefreshCardViewListener listener) {
        this.listener = listener;
    }

    public OnRefreshCardViewListener getListener() {
        return listener;
    }
    /**
     * 处理中间cardview的拖动；松手时位移足够则切换，否则复位；
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastRawX = event.getRawX();
                setShadowVisitable(false);
                break;
            case MotionEvent.ACTION_UP:
                // Switches when the card's x lies left of 30% or right of 80% of its own width.
                // For example, width 490 switches at x < 147 or x > 392; anything between snaps
                // back.
                if (v.getX() < v.getWidth() * 0.3 || v.getX() > v.getWidth() * 0.8) {
                    showNext(v, event);
                } else {
                    resetUI();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                updateUi(v, event);
                break;
            default:
                break;
            }
        }
        // Always consumes the event, so the centre card receives the whole gesture.
        return true;
    }
    public void autoSlidingViewGroup(boolean isAuto) {
        autoSlidingViewGroup = isAuto;
        // Starts the loop after the next layout pass. Each call adds another listener and submits
        // another loop, and the single pool thread runs a queued loop only after the current one
        // exits.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pool.submit( new Runnable() {

                    @Override
                    public void run() {
                        // Sends one message every 8 s once isInit is true. An interrupt is printed
                        // and the loop goes on.
                        while (autoSlidingViewGroup) {
                            try {
                                if(isInit){
                                    handler.sendEmptyMessage(AUTO_SHOW_NEXT);    
                                }
                                Thread.sleep(AUTOSLIDINGDELAY);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     *
     * @return true represents "滑动方向向右";false represents"滑动方向向左"
     */
    private boolean getSlidingDirection(float distance){
        // A distance of exactly zero counts as rightward.
        boolean isMoveRight = true;
        if(distance < 0){
            isMoveRight = false;
        }
        return isMoveRight;
    }
    /**
     *
     * @return true represents "滑动方向向右";false represents"滑动方向向左"
     */
    private boolean getSlidingDirection(MotionEvent event) {
        // Measured from the ACTION_DOWN screen position, so a drag that ends where it began counts
        // as rightward.
        float dx = event.getRawX() - lastRawX;
        return getSlidingDirection(dx);
    }
    /**
     * Animates every card back to its layout x with a 1.5 overshoot over 300 ms and restores slot
     * scale and alpha. size/2 is the centre index when there are three cards.
     */
    private void resetUI() {
        for (int i = 0; i < mCardViewList.size(); i++) {
            CardView cardView = mCardViewList.get(i);
            if (i == mCardViewList.size() / 2) {
                cardView.bringToFront();
            }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(cardView, "x", cardView.getLeft());
            ObjectAnimator translationXScaleAnimator = ObjectAnimator.ofFloat(cardView, "scaleX",
                    mUIProperty[i].scale);
            ObjectAnimator translationYScaleAnimator = ObjectAnimator.ofFloat(cardView, "scaleY",
                    mUIProperty[i].scale);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(cardView, "alpha", mUIProperty[i].alpha);
            set.setInterpolator(new OvershootInterpolator(BOUNCE));
            set.playTogether(translationXAnimator, translationXScaleAnimator, translationYScaleAnimator, alphaAnimator);
            set.setDuration(DURATION);
            set.start();
        }
    }

    private void updateUi(View v, MotionEvent event) {
        float distance = 0;
        // dx is measured in the touched view's coordinates and moves the cards; dxRaw is measured
        // on screen and drives scale and direction.
        float dx = event.getX() - lastX;
        float dxRaw = event.getRawX() - lastRawX;
        boolean isMoveRight = getSlidingDirection(dxRaw);
        final float threshold = 5.0f; // 判断是否处在有效位移。
        final float resistance_coefficient = 0.5f; // 阻力系数; 避免图片因绝对位移超前移动。
        // Moves of 5 px or less change nothing. Larger moves put the centre card at its layout
        // left plus half of dx.
        if (Math.abs(dx) > threshold) {
            v.setX(v.getLeft() + dx * resistance_coefficient);
        } else {
            return;
        }
        for (int i = 0; i < mCardViewList.size(); i++) {
            CardView child = mCardViewList.get(i);
            // Scale changes by 0.2 per half card width of drag. For example, width 490 and dxRaw
            // 245 give 0.2, so on a right drag the left card goes from 0.8 to 1.0 and the centre
            // from 1.0 to 0.8.
            distance = ( Math.abs(dxRaw) / (0.5f * child.getWidth() )) * 0.2f;
            switch (i) {
            case 0:
                child.setX(child.getLeft() + dx * resistance_coefficient);
                
                // 左view放大
                if (isMoveRight) {
                    distance =mUIProperty[i].scale + distance;    //左图放大，最大1；
                    distance = Math.min(1f, distance);
                }
                //向左移动，缩小
                else {
                    distance = mUIProperty[i].scale - distance;    //左图缩小，最小0.6；
                    distance = Math.max(0.6f, distance);
                }
                break;
            case 1:
                distance = Math.abs(dxRaw) / (0.5f * child.getWidth()) * 0.2f;
                distance = mUIProperty[i].scale - distance; // 中图缩小，最小0.8;
                distance = Math.max(0.8f, distance);
                break;
            case 2:
                child.setX(child.getLeft() + dx * resistance_coefficient);
                if (isMoveRight) {
                    distance = mUIProperty[i].scale - distance;//右图缩小，最小0.6;
                    distance = Math.max(0.6f, distance);
                }else {
                    distance = mUIProperty[i].scale + distance;//向左移动，右侧图放大，最大1;
                    distance = Math.min(1f, distance);
                }
                break;
            default:
                distance = 0;
                break;
            }

            // The same value drives scale and alpha, so a side card at scale 0.8 shows alpha 0.8,
            // not its resting 0.4. Any card that reaches 1 is raised above the others.
            child.setScaleX(distance);
            child.setScaleY(distance);
            child.setAlpha(distance);
            if (distance >= 1) {
                child.bringToFront();
            }
        }
    }
    /**
     * Only the drag direction taken from the event is used.
     */
    private void showNext(View currentView, MotionEvent event) {
        if (currentView != null) {
            showNext(getSlidingDirection(event));
        }
    }

    public void showNext(boolean isMoveRight) {
        // With no card in the centre (none, or one) there is nothing to move.
        if (mCardViewList.size() < 2) {
            return;
        }
        // Slot margins are sampled once, from the layout at the first slide; later layout changes
        // do not update them.
        if (mCardViewMargin == null) {
            mCardViewMargin = new ArrayList<Integer>();
            for (int i = 0; i < mCardViewList.size(); i++) {
                int marginLeft=mCardViewList.get(i).getLeft();
                mCardViewMargin.add(marginLeft);
            }
        }
        //true表示向右移动；
        isSlidingRight=isMoveRight;
        // Each card animates to a neighbour slot, wrapping at the ends: with three cards, left
        // sends 0→2, 1→0, 2→1 and right sends 0→1, 1→2, 2→0. All targets are read through getLeft
        // before any layout pass, so they are still the old slot positions.
        for (int i = 0; i < mCardViewList.size(); i++) {
            if (!isMoveRight) {
                /**
                 * 防止数组越界；CARDVIEWLIST[0]要向右移动；计算出的index=-1，防止数组越界；
                 */
                int modified = i - 1 < 0 ? mCardViewList.size() - 1 : i - 1;
                copyLayoutParams(mCardViewList.get(i), modified, i == mCardViewList.size() - 1);
            } else {
                int modified = i + 1 > mCardViewList.size() - 1 ? 0 : i + 1;
                copyLayoutParams(mCardViewList.get(i), modified, i == mCardViewList.size() - 1);
            }
        }
        // Rotation example: moving left, [a,b,c] becomes [a,b,c,a] when a is appended, then
        // [b,c,a] when index 0 is removed. Moving right, c is inserted at 0 and the last entry
        // removed, giving [c,a,b].
        if (!isMoveRight) { //向左移动，mCardViewList索引大小不变，0移动到最末尾（更新索引），1 2位置向左移动一个（更新索引）；
            this.setCardViewArrayListOrder(mCardViewList.size(), mCardViewList.get(0)); // 让1 2自动向左移，0位置向右移到最后；
        } else {
            //向右移动，mCardViewList索引大小不变，最后一个移动到首部（更新索引），1 0位置向右移动一个（更新索引）；
            this.setCardViewArrayListOrder(0, mCardViewList.get(mCardViewList.size() - 1));
        }
        // copyLayoutParams cleared every touch listener, so only the new centre card gets one back
        // and is drawn on top.
        mCardViewList.get(1).setOnTouchListener(this);
        mCardViewList.get(1).bringToFront();
    }
    /**
     * This acts as a rotation only when currentView is the card at the opposite end: the last card
     * with toIndex 0, or the first card with toIndex equal to size.
     */
    public void setCardViewArrayListOrder(int toIndex, CardView currentView) {
        mCardViewList.add(toIndex, currentView);
        int cutoff = (toIndex == 0 ? mCardViewList.size() - 1 : 0);
        mCardViewList.remove(cutoff);// 移除索引值大小；0指向最小；size-1指向最大；
    }
    /**
     * Animates currentView over 400 ms to the x of the card now in slot i and to slot i's scale
     * and alpha. At the end it switches to NO_GRAVITY, sets leftMargin to the saved slot margin
     * and resets translationX, so later layouts keep the card where the animation left it.
     */
    private void copyLayoutParams(View currentView, final int i, boolean isLastView) {
        if (currentView instanceof CardView) {
            final CardView mCardView = (CardView) currentView; // 便于后期变更资源。
            currentView.setOnTouchListener(null);
            
            CardView src = mCardViewList.get(i);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mCardView, "x", src.getLeft());
            ObjectAnimator translationXScaleAnimator = ObjectAnimator.ofFloat(mCardView, "scaleX", mUIProperty[i].scale);
            ObjectAnimator translationYScaleAnimator = ObjectAnimator.ofFloat(mCardView, "scaleY", mUIProperty[i].scale);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mCardView, "alpha", mUIProperty[i].alpha);
            set.setDuration(400);
            set.playTogether(translationXAnimator, translationXScaleAnimator, translationYScaleAnimator, alphaAnimator);
            set.addListener(new MyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(isSlidingCardView){
                        isSlidingCardView=!isSlidingCardView; //CardView停止滑动；
                    }
                    android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) mCardView.getLayoutParams();
                    lp.gravity= Gravity.NO_GRAVITY;
                    lp.leftMargin=mCardViewMargin.get(i);
                    mCardView.setTranslationX(0);
                    mCardView.setLayoutParams(lp);
                }
            });
            isSlidingCardView=true;
            set.start();
        }
    }
    /**
     * Empty AnimatorListener, so callers override only the callbacks they need.
     */
    public class MyAnimatorListener implements Animator.AnimatorListener {
        public void onAnimationStart(Animator animation) {

        }

        public void onAnimationEnd(Animator animation) {
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    }
    /**
     * Called with null to create a view, or with a cached view to rebind it; i is the slot index.
     */
    public static interface OnRefreshCardViewListener {
        // 更新资源接口；便于中间层不同的数据显示时，使用该接口服务不同的用户；
        public abstract CardView getCardView(CardView view, CardView.Card card, int i);
    }
    /**
     * Receives the centre card's window position as {x, y} and its unscaled size as {width,
     * height}.
     */
    public static interface OnRefreshShadowViewListener {
        public void onRefreshShadowVisitable(int[] targetPosition, int[] targetSize);
    }
    public static class UIProperty {
        public int marginLeft;
        public float scale;
        public float alpha;
        public int marginTop;

        /**
         * Arguments run top, left, alpha, scale, so alpha comes before scale.
         */
        public static UIProperty getUIProperty(int mtop, int mleft, float alpha, float scale) {
            UIProperty mProperty = new UIProperty();
            mProperty.marginLeft = mleft;
            mProperty.marginTop = mtop;
            mProperty.scale = scale;
            mProperty.alpha = alpha;
            return mProperty;
        }
    }
    /**
     * Upper bound on the cards bound to views; mUIProperty has entries for exactly this many
     * slots.
     */
    public static final int MAX_CARD_NUM = 3;
}
