/*
 * Counts timer ticks and calls the listener's onTimeout once a set number of ticks has passed
 * since the last start or reset. A java.util.Timer thread fires every interval after delay and
 * posts a NORMAL message to a Handler, so counting and the callback run on the Handler's thread.
 * reset() rewinds the count without rescheduling, which pushes the deadline back; stop() cancels
 * the task and rewinds as well.
 */
package com.dorronex.xblergetv.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CanResetTimer {
    private static final int STOP = 1;
    private static final int RESET = 2;
    private static final int NORMAL = 0 ;
    private Timer mTimer ;
    private TimerTask  mTimerTask;
    private long delay;
    private long interval;
    private final int totalTicks;
    
    public CanResetTimer( long delay , long interval){
        this.delay = delay;
        this.interval = interval;
        totalTicks = 5 ;
        
        mTimer = new Timer();
    }
    
    public CanResetTimer( long delay , long interval  , int totalTicks){
        this.delay = delay;
        this.interval = interval;
        this.totalTicks = totalTicks;
        
        mTimer = new Timer();
    }
    
    public void destroy()
    {
        stop();
        mTimer.cancel();
    }
    
    int count = 0;
    /**
     * Handler() binds to the looper of the constructing thread, so the timer must be created on a
     * thread that has one. Example: delay 0, interval 1000 and totalTicks 5 fire onTimeout on the
     * fifth tick, about 4000 ms after start. With totalTicks of zero or less, the count never
     * equals it.
     */
    private Handler mTimerHander = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case NORMAL:  
                count++;
                if(count == totalTicks){
                    stop();
                    if(null!=mlistener){
                        mlistener.onTimeout();
                    }
                }
                break;  
                
            default:  
                break;  
            }  
        }  
    }; 
    
    public void reset()
    {
        count = 0;
    }
    
    private OnTimingListener mlistener;
    
    public void setOnTimingListener(OnTimingListener listener)
    {
        this.mlistener = listener;
    }
     
     public static interface OnTimingListener {
          public abstract void onTimeout();
     }
    
     
     public void start(){
         count = 0 ;
         if(mTimerTask!=null){
             mTimerTask.cancel();
         }  
         mTimerTask = new TimerTask(){
            @Override  
            public void run() {  
                Message message = new Message();  
                message.what = NORMAL;  
                mTimerHander.sendMessage(message);  
            } 
         };  
         // Timer.schedule throws IllegalStateException once destroy() has cancelled mTimer.
         mTimer.schedule(mTimerTask, delay , interval);  
     }
     
     public void stop(){
         if(mTimerTask!=null){
             mTimerTask.cancel();
         }
         reset();
     }
}
