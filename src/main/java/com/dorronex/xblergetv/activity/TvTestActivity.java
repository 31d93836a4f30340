/*
 * Test screen that fills a CardGallery with ten sample cards and keeps a highlight image framed
 * around the card the gallery reports. onCreate finds the views and builds the cards. It then
 * installs a listener that turns each card into a view, and a shadow listener that moves and
 * resizes imgShadow from the position and size arrays it receives. Tapping the text view replaces
 * its text with the gallery's info.
 */
package com.dorronex.xblergetv.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.tv.CardGallery;
import com.dorronex.xblergetv.tv.CardView;

import java.util.ArrayList;

public class TvTestActivity extends Activity implements View.OnClickListener {

	private CardGallery gallery;
	private ImageView imgShadow;
	/**
	 * Builds a view for a card whenever the gallery calls it; kept as a field after being handed
	 * to the gallery.
	 */
	private CardGallery.OnRefreshCardViewListener listener;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_activity_test);

		gallery = (CardGallery) findViewById(R.id.tv_card_gallery);
		imgShadow = (ImageView) findViewById(R.id.tv_img_shadow);
		tv = (TextView) findViewById(R.id.tv);
		tv.setOnClickListener(this);

		ArrayList<CardView.Card> cards = new ArrayList<>();
		// Ten cards share one image resource and differ only by their index, which their label
		// shows.
		for (int i = 0; i < 10; i++) {
			SubItem item = new SubItem(R.mipmap.tv_img_song, i);
			cards.add(item);
		}

		listener = new CardGallery.OnRefreshCardViewListener() {
			@Override
			public CardView getCardView(CardView cardView, CardView.Card card, int position) {
				// A view passed in is reused; either way a full-size image and a text label are
				// added to it.
				if (cardView == null) {
					cardView = new CardView(TvTestActivity.this);
				}
				ImageView img = new ImageView(cardView.getContext());
				img.setImageResource(card.res);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				// This local tv shadows the activity's tv field, so the label never touches the
				// clickable text view.
				TextView tv = new TextView(cardView.getContext());
				tv.setText(card.toString());
				tv.setTextColor(Color.WHITE);
				img.setLayoutParams(lp);
				cardView.addView(img);
				cardView.addView(tv, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				return cardView;
			}
		};
		gallery.setListener(listener);
		gallery.addCardList(cards);
		gallery.setShadowViewListener(new CardGallery.OnRefreshShadowViewListener() {
			@Override
			public void onRefreshShadowVisitable(int[] position, int[] size) {
				Drawable draw = getResources().getDrawable(R.drawable.highlight, null);
				Rect rect = new Rect();
				draw.getPadding(rect);
				// The highlight's padding is taken off the card's position and added twice to its
				// size, so the frame surrounds the card: a 200x100 card at (50,40) with left
				// padding 10 and top padding 8 gives a 220x116 shadow at margins (40,32).
				int left = position[0] - rect.left;
				int top = position[1] - rect.top;

				imgShadow.setImageDrawable(draw);
				imgShadow.setScaleType(ImageView.ScaleType.FIT_XY);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size[0] + rect.left * 2, size[1] + rect.top * 2);
				lp.setMargins(left, top, 0, 0);
				imgShadow.setLayoutParams(lp);
			}
		});
	}

	/**
	 * Shows the gallery's info in the same text view that was tapped.
	 */
	@Override
	public void onClick(View v) {
		StringBuffer info = gallery.getInfo();
		tv.setText(info);
	}

	/**
	 * Sample card; res belongs to CardView.Card, and i is the index shown by toString.
	 */
	class SubItem extends CardView.Card {
		int i;

		public SubItem(int res, int i) {
			this.res = res;
			this.i = i;
		}

		@Override
		public String toString() {
			return "第" + i + "个活动卡片";
		}
	}

}
