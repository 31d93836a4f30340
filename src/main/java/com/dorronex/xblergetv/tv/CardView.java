package com.dorronex.xblergetv.tv;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One card of a CardGallery: a frame that the gallery's listener fills for the card it shows.
 */
public class CardView extends FrameLayout {
	private Card mCard;

	public CardView(Context context) {
		super(context);
	}

	public Card getmCard() {
		return mCard;
	}

	public void setmCard(Card card) {
		this.mCard = card;
	}

	/**
	 * The data of a card; res is its image resource.
	 */
	public static class Card {
		public int res;
	}
}
