/*
 * Holds decoded bitmaps in one static LRU cache by key. initialize must run first: until then, get
 * returns null and add does nothing.
 */
package com.dorronex.xblergetv;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images, keyed by URL, using an eighth of the heap.
 */
public class BitmapCache {
	private static LruCache<String, Bitmap> mMemoryCache;

	public static synchronized void initialize() {
		if (mMemoryCache == null) {
			int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
			// The budget is in KB: a 256 MB heap gives 262144 KB, so 32768 KB.
			mMemoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount() / 1024;
				}
			};
		}
	}

	public static Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache == null || key == null ? null : mMemoryCache.get(key);
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// The first bitmap stored for a key is kept; a later one for the same key is dropped
		// rather than replacing it.
		if (mMemoryCache != null && key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}
}
