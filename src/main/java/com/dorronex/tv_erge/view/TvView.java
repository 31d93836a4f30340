/*
 * Holds three int scroll modes, fill, gallery and edge, numbered 0 to 2.
 */
package com.dorronex.tv_erge.view;

/**
 * Scroll mode constants.
 */
public class TvView {

    public static final int SCROLL_FILL = 0;

    public static final int SCROLL_GALLERY = 1;

    public static final int SCROLL_EDGE = 2;


}
