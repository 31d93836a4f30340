/*
 * Stand-in for the LeCloud SDK's play context (com.letv.controller.PlayContext), which no registry
 * serves: it holds the video view, the definitions the player offers (type to label) and the one
 * chosen.
 */
package com.letv.controller;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayContext {
    private Context context;
    private View videoContentView;
    private boolean usePlayerProxy;
    private final Map<Integer, String> definationsMap = new LinkedHashMap<Integer, String>();
    private int currentDefinationType = -1;

    public PlayContext(Context context) {
        this.context = context;
    }

    public void setVideoContentView(View view) {
        this.videoContentView = view;
    }

    public void setUsePlayerProxy(boolean usePlayerProxy) {
        this.usePlayerProxy = usePlayerProxy;
    }

    public Map<Integer, String> getDefinationsMap() {
        return definationsMap;
    }

    void setDefinations(Map<Integer, String> definations) {
        definationsMap.clear();
        definationsMap.putAll(definations);
    }

    public void setCurrentDefinationType(int type) {
        this.currentDefinationType = type;
    }

    public void destory() {
        definationsMap.clear();
        videoContentView = null;
        context = null;
    }
}
