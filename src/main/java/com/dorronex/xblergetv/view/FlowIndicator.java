package com.dorronex.xblergetv.view;

/*  
 * 这个接口需要外来的指示器去实现 
 */  
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {  
  
    /** 
     * 设置ViewFlow 
     *  
     *  */  
    public void setViewFlow(ViewFlow view);  
  
    /** 
     * 当ViewFlow滚动时调用此函数 
     *  
     *  */  
    public void onScrolled(int h, int v, int oldh, int oldv);  
  
}
