/*
 * Robolectric tests of the CardGallery screen. Each one builds TvTestActivity from an explicit
 * intent and idles 100 ms so the first layout runs. Clicking the info text writes each slot's
 * index and card into it. The first test moves through the screen with keys and a swipe. The
 * second one swaps in card lists of three, zero and one cards through addCardList.
 */
package com.dorronex.xblergetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.tv.CardGallery;
import com.dorronex.xblergetv.tv.CardView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The CardGallery test screen, started by an intent (it has no launcher): three of its ten cards
 * show, the keys move the focus from the gallery to the info text and OK there lists the cards in
 * their slots; a swipe on the centre card moves the cards one slot.
 */
@RunWith(RobolectricTestRunner.class)
public class TvTestActivityTest {

    @Test
    public void galleryShowsItsCardsAndMoves() {
        // Touch mode is off so keys can move the focus, as they do on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TvTestActivity.class.getName());
        TvTestActivity screen = Robolectric.buildActivity(TvTestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CardGallery gallery = screen.findViewById(R.id.tv_card_gallery);
        TextView info = screen.findViewById(R.id.tv);
        assertEquals(CardGallery.MAX_CARD_NUM, gallery.getChildCount());
        // A positive shadow width shows the first layout has placed the shadow.
        assertTrue(screen.findViewById(R.id.tv_img_shadow).getLayoutParams().width > 0);

        assertTrue(gallery.isFocused());
        // The gallery returns false for DOWN, so the key is left to the window's focus search done
        // on the next line.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        gallery.focusSearch(View.FOCUS_DOWN).requestFocus(); // as the window does with an unhandled arrow
        assertTrue(info.isFocused());
        // OK is sent as a down event and then an up event, a full key press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("0: 第0个活动卡片\n1: 第1个活动卡片\n2: 第2个活动卡片\n", info.getText().toString());

        // Index 1 of the three views is the centre card.
        View centre = gallery.getCardViewList().get(1);
        long now = SystemClock.uptimeMillis();
        // The swipe runs from x 400 to x -400 within 100 ms, 800 px to the left.
        centre.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 50, 0));
        centre.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, -400, 50, 0));
        centre.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, -400, 50, 0));
        // Lets the move animation finish before the slots are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        info.performClick();
        // Each card moved one slot left, and card 0 wrapped round into slot 2.
        assertEquals("0: 第1个活动卡片\n1: 第2个活动卡片\n2: 第0个活动卡片\n", info.getText().toString());
    }

    @Test
    public void galleryTakesANewListOfAnyLength() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TvTestActivity.class.getName());
        TvTestActivity screen = Robolectric.buildActivity(TvTestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CardGallery gallery = screen.findViewById(R.id.tv_card_gallery);
        TextView info = screen.findViewById(R.id.tv);

        gallery.addCardList(cards(screen, 7, 3)); // the gallery's views show the new cards
        assertEquals(CardGallery.MAX_CARD_NUM, gallery.getChildCount());
        info.performClick();
        // The three views now show cards 7, 8 and 9.
        assertEquals("0: 第7个活动卡片\n1: 第8个活动卡片\n2: 第9个活动卡片\n", info.getText().toString());

        gallery.addCardList(new ArrayList<CardView.Card>());
        gallery.showNext(false); // as the auto-play's next step does
        // An empty list leaves no child views, even after a step.
        assertEquals(0, gallery.getChildCount());

        gallery.addCardList(cards(screen, 4, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first layout, which places the shadow
        // With a single card, a step keeps card 4 in the only slot.
        gallery.showNext(false);
        info.performClick();
        assertEquals("0: 第4个活动卡片\n", info.getText().toString());
    }

    /**
     * Builds count cards numbered from first, so cards(screen, 7, 3) gives cards 7, 8 and 9.
     * SubItem is an inner class, so each card needs the screen as its enclosing instance.
     */
    private static ArrayList<CardView.Card> cards(TvTestActivity screen, int first, int count) {
        ArrayList<CardView.Card> cards = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            cards.add(screen.new SubItem(R.mipmap.tv_img_song, i));
        }
        return cards;
    }
}
