/*
 * Turns counts, byte sizes and second totals into short display strings, and swaps full-width
 * punctuation for ASCII. Each method is static and stands alone.
 */
package com.dorronex.xblergetv.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFormatUtil {

    /**
     * Below 10000 the number is returned unchanged. Below 10^8 it becomes whole 万 units by integer
     * division, so 123456 gives 12万. Above that it shows one decimal of 亿, so 250000000 gives
     * 2.5亿.
     */
    public static String formatCountNumber(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }

        if (count < 100000000) {
            return String.format("%d万", count / 10000);
        }

        return String.format("%.1f亿", count / 100000000.0);
    }

    /**
     * Divides by 1024 each time the value is above 900, up to PB. It then prints two decimals
     * under 100 and none otherwise. For example, 1500000 becomes 1464.8 KB and then 1.43MB.
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        String fileSizeString = "";
        float fileSize = fileS;

        String unit = "B";
        if (fileSize > 900) {
            fileSize /= 1024;
            unit = "KB";
        }
        if (fileSize > 900) {
            fileSize /= 1024;
            unit = "MB";
        }
        if (fileSize > 900) {
            fileSize /= 1024;
            unit = "GB";
        }
        if (fileSize > 900) {
            fileSize /= 1024;
            unit = "TB";
        }
        if (fileSize > 900) {
            fileSize /= 1024;
            unit = "PB";
        }

        if (fileSize < 100) {
            fileSizeString = String.format("%.2f%s", fileSize, unit);
        } else {
            fileSizeString = String.format("%.0f%s", fileSize, unit);
        }

        return fileSizeString;
    }

    /**
     * Hours appear only from 3600 seconds up: 3725 gives 01:02:05, while 125 gives 02:05.
     */
    public static String formatTimeSecond(int sec) {
        if (sec < 3600) {
            return String.format("%02d:%02d", sec / 60, sec % 60);
        }

        return String.format("%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60);
    }

    /**
     * str must not be null. Full-width brackets, ! and : become their ASCII forms, 『 and 』 are
     * removed, and the result is trimmed.
     */
    public static String stringFilter(String str) {
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
                .replaceAll("：", ":");

        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }
}
