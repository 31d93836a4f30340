/*
 * Stand-in for the LeCloud SDK's log store (com.lecloud.common.base.util.LogUtils), which no
 * registry serves: it keeps the lines that Logger writes until clearLog.
 */
package com.lecloud.common.base.util;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {
    private static final int MAX_LINES = 500;
    private static final List<String> sLines = new ArrayList<String>();

    static synchronized void add(String line) {
        if (sLines.size() == MAX_LINES) {
            sLines.remove(0);
        }
        sLines.add(line);
    }

    public static synchronized void clearLog() {
        sLines.clear();
    }
}
