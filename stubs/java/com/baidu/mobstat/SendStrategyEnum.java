/*
 * Stand-in for Baidu Mobile Statistics' send strategies (com.baidu.mobstat.SendStrategyEnum),
 * whose served SDK posts to its maker's servers. APP_START sends the log when the app starts.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
