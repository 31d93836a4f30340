/*
 * Single-bit flags combined with |: margins take 0x1 to 0x8, width and height take 0x10 and 0x20,
 * so every combination is distinct.
 */
package com.dorronex.xblergetv.util;

public class ViewFixposType {
   public static final int width = 0x00000010;
   public static final int height = 0x00000020;
   public static final int leftMargin = 0x00000001;
   public static final int topMargin = 0x00000002;
   public static final int rightMargin = 0x00000004;
   public static final int bottomMargin = 0x00000008;
}
