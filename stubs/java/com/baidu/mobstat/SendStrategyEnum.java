package com.baidu.mobstat;

/**
 * Stand-in for Baidu Mobile Statistics' SendStrategyEnum (when the analytics log is sent), which
 * no run here may use: the called value only.
 */
public enum SendStrategyEnum {
    APP_START
}
