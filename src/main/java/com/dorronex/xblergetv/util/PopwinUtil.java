/*
 * Builds the app's modal prompts and two popups with Android's AlertDialog and PopupWindow.
 * showDialog picks a layout and wires its buttons by type code, the constants below. Its buttons
 * run the caller's confirm or cancel Runnable, send a broadcast or post a handler message. Every
 * close path in showDialog treats the content view's tag as a one-shot flag: it clears the tag,
 * then dismisses after a delay. showPopwinAboutxbl shows a full-screen animated panel.
 * showPopwinDefinition toggles a small quality menu, whose single instance is held in
 * popupDefinitionWindow and cleared by closePopDefinition and by the menu's own handlers.
 */
package com.dorronex.xblergetv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.xblergetv.R;
import com.dorronex.xblergetv.activity.TVPlayVodActivity;

public class PopwinUtil {
    /**
     * 内存不足
     */
    public static final int MEMORY_INSUFFICENT = 1;

    /**
     * 无WIFI播放
     */
    public static final int NO_WIFI_PLAY = 2;

    /**
     * 无WIFI下载
     */
    public static final int NO_WIFI_DOWNLOAD = 3;

    /**
     * 移动网络播放
     */
    public static final int MOBILE_NET_PLAY = 4;

    /**
     * 移动网络下载
     */
    public static final int MOBILE_NET_DOWNLOAD = 5;

    /*第一次启动下载*/
    public static final int FIRST_DOWNLOAD = 6;

    //3G情况播放,去设置网络开关
    public static final int FORWARD_SETUP_3GPLAY = 7;

    //3G情况下载,去设置网络开关
    public static final int FORWARD_SETUP_3GDOWNLOAD = 8;

    // 电台频道选歌收藏
    public static final int TV_CHANNAL_SONG_FAV = 9;

    /**
     * The one definition menu, or null. showPopwinDefinition treats non-null as open and closes it
     * instead of opening another, so each path that closes the menu sets this back to null.
     */
    private static PopupWindow popupDefinitionWindow;

    /**
     * Synchronized on the class, so two threads cannot build a dialog at the same moment. For the
     * play types, isPlayingFace decides whether closing also broadcasts ACTION_IF_PLAY. For
     * MOBILE_NET_PLAY it also decides whether broadcasts replace the Runnables.
     */
    public synchronized static void showDialog(final Activity context, final int type,
                                               final boolean isPlayingFace, final Runnable confirmR, final Runnable cancelR) {
        final AlertDialog commonDialog = new AlertDialog.Builder(context).create();
        Window window = commonDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.yb_color_11000000);

        commonDialog.show();

        window.setGravity(Gravity.CENTER);

        // The window fills the screen in both directions; the visible box inside it is sized and
        // placed by the inflated layout.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View view = null;
        switch (type) {
            case MEMORY_INSUFFICENT:
            case NO_WIFI_PLAY:
            case NO_WIFI_DOWNLOAD:
                view = View.inflate(context, R.layout.dialog_one_button, null);
                break;
            case MOBILE_NET_PLAY:
            case MOBILE_NET_DOWNLOAD:
            case FORWARD_SETUP_3GPLAY:
            case FORWARD_SETUP_3GDOWNLOAD:
                view = View.inflate(context, R.layout.dialog_two_buttons, null);
                break;
            case FIRST_DOWNLOAD:
                view = View.inflate(context, R.layout.dialog_common, null);
                RelativeLayout rl_dialog_content = (RelativeLayout) view.findViewById(R.id.rl_dialog_content);
                ViewGroup.LayoutParams lp = rl_dialog_content.getLayoutParams();
                // Each size is multiplied before the integer division and both come from the
                // screen width. With SCREEN_WIDTH 1080, width is 1080*53/75 = 763 and height is
                // 1080*495/750 = 712.
                lp.width = AppConst.SCREEN_WIDTH * 53 / 75;
                lp.height = AppConst.SCREEN_WIDTH * 495 / 750;

                View view_image = view.findViewById(R.id.view_image);
                view_image.setBackgroundResource(R.mipmap.picture_download_info);
                break;
        }

        // The content is set only after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        commonDialog.setContentView(view);

        // Every inflated layout must contain container, view_above_button, view_below_button,
        // tv_confirm_button and tv_prompt_info, since these are looked up for every type. The
        // two-button layout also needs tv_cancel_button.
        final View contentView = commonDialog.getWindow().findViewById(R.id.container);

        // A non-null tag means no close has started yet. Each close path checks the tag, clears
        // it, then dismisses after 300 ms, so a second tap or Back press during that delay does
        // nothing.
        contentView.setTag(new Object());

        // Shared close listener. For NO_WIFI_PLAY, FORWARD_SETUP_3GPLAY and MOBILE_NET_PLAY with
        // isPlayingFace, it first broadcasts ACTION_IF_PLAY. It never runs confirmR or cancelR
        // itself.
        final OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView.getTag() != null) {
                    if (isPlayingFace
                            && (type == NO_WIFI_PLAY || type == FORWARD_SETUP_3GPLAY || type == MOBILE_NET_PLAY)) {
                        context.sendBroadcast(new Intent("ACTION_IF_PLAY"));
                    }

                    contentView.setTag(null);
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            commonDialog.dismiss();
                        }
                    }, 300);
                }
            }
        };

        // Both spacer views are made transparent and close the dialog through l, the same way a
        // plain cancel does.
        View view_above_button = contentView.findViewById(R.id.view_above_button);
        view_above_button.setBackgroundColor(Color.TRANSPARENT);

        View view_below_button = contentView.findViewById(R.id.view_below_button);
        view_below_button.setBackgroundColor(Color.TRANSPARENT);

        view_above_button.setOnClickListener(l);
        view_below_button.setOnClickListener(l);

        TextView tv_confirm_button = (TextView) contentView.findViewById(R.id.tv_confirm_button);

        TextView tv_prompt_info = (TextView) contentView.findViewById(R.id.tv_prompt_info);

        switch (type) {
            case MEMORY_INSUFFICENT:
                tv_prompt_info.setText("手机内存不足\n请清理手机内存空间");
                tv_confirm_button.setOnClickListener(l);
                break;
            case NO_WIFI_PLAY:
                tv_prompt_info.setText("网络不给力\n请检查网络设置");
                // On this type the confirm button runs cancelR, not confirmR, and then closes
                // through l. l also broadcasts ACTION_IF_PLAY when isPlayingFace is set.
                tv_confirm_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelR != null) {
                            cancelR.run();
                        }

                        l.onClick(v);
                    }
                });
                break;
            case NO_WIFI_DOWNLOAD:
                tv_prompt_info.setText("网络不给力\n请检查网络设置");
                tv_confirm_button.setOnClickListener(l);
                break;


            // The two 3G types share one branch and differ only in the prompt string.
            // Html.fromHtml turns the font tags into coloured spans.
            case FORWARD_SETUP_3GPLAY:
            case FORWARD_SETUP_3GDOWNLOAD:
                String str = "";

                if (type == FORWARD_SETUP_3GPLAY) {
                    str = "<center><font color='#000000'>未连接Wi-Fi网络，</font><br></center><font color='#000000'>继续播放请打开</font><font color='#ff0000'>网络设置</font><font color='#000000'>开关</font>";
                } else if (type == FORWARD_SETUP_3GDOWNLOAD) {
                    str = "<center><font color='#000000'>未连接Wi-Fi网络，</font><br></center><font color='#000000'>继续下载请打开</font><font color='#ff0000'>网络设置</font><font color='#000000'>开关</font>";
                }

                tv_prompt_info.setText(Html.fromHtml(str));

                TextView tv_cancel_button = (TextView) contentView
                        .findViewById(R.id.tv_cancel_button);
                tv_cancel_button.setText("暂不设置");
                tv_cancel_button.setTextSize(16);
                tv_cancel_button.setOnClickListener(l);

                tv_confirm_button.setTextSize(16);
                tv_confirm_button.setText("立即设置");
                // The settings button closes the dialog under its own tag guard. After the 300 ms
                // delay it sends message 9 to the UI handler, unless the context is a
                // TVPlayVodActivity. No Runnable or broadcast runs on this path.
                tv_confirm_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentView.getTag() != null) {
                            contentView.setTag(null);
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commonDialog.dismiss();
                                    if (!(context instanceof TVPlayVodActivity)) {
                                        AppConst.getUIHandler().sendEmptyMessage(9);
                                    }
                                }
                            }, 300);
                        }
                    }
                });

                break;
            case MOBILE_NET_DOWNLOAD:
                // str and tv_cancel_button reuse the variables declared in the FORWARD_SETUP case,
                // because all cases of a switch share one scope. They must be assigned again here,
                // since that case's assignments did not run.
                str = "<font color='#000000'>当前正使用</font><font color='#ff0000'>移动数据网络</font><font color='#000000'><br>是否继续下载?</font>";
                tv_prompt_info.setText(Html.fromHtml(str));
                tv_cancel_button
                        = (TextView) contentView.findViewById(R.id.tv_cancel_button);
                tv_confirm_button.setText("继续");

                tv_cancel_button.setOnClickListener(l);
                // Continue starts the close through l first and then runs confirmR. l sends no
                // broadcast for this type.
                tv_confirm_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onClick(v);
                        confirmR.run();
                    }
                });
                break;
            case FIRST_DOWNLOAD:
                tv_confirm_button.setText("知道了");
                tv_confirm_button.setOnClickListener(l);
                break;
            case MOBILE_NET_PLAY:
                str = "<font color='#000000'>当前正使用</font><font color='#ff0000'>移动数据网络</font><font color='#000000'><br>是否继续播放?</font>";
                tv_prompt_info.setText(Html.fromHtml(str));
                tv_cancel_button
                        = (TextView) contentView.findViewById(R.id.tv_cancel_button);
                tv_confirm_button.setText("继续");

                // In this case both buttons repeat the tag guard themselves instead of using l.
                // With isPlayingFace, cancel broadcasts ACTION_IF_PLAY and confirm broadcasts
                // ACTION_PLAY_SONG. Without it, they run cancelR or confirmR, each skipped when
                // null.
                tv_cancel_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentView.getTag() != null) {

                            if (isPlayingFace) {
                                context.sendBroadcast(new Intent("ACTION_IF_PLAY"));
                            } else {
                                if (cancelR != null) {
                                    cancelR.run();
                                }
                            }

                            contentView.setTag(null);
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commonDialog.dismiss();
                                }
                            }, 300);
                        }
                    }
                });
                tv_confirm_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentView.getTag() != null) {

                            if (isPlayingFace) {
                                context.sendBroadcast(new Intent("ACTION_PLAY_SONG"));
                            } else {
                                if (confirmR != null) {
                                    confirmR.run();
                                }
                            }
                            contentView.setTag(null);
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commonDialog.dismiss();
                                }
                            }, 300);
                        }
                    }
                });
                break;
        }

        // Back is always consumed, so the dialog never takes its default cancel path. Back starts
        // the same delayed close if none is pending, and it runs no Runnable or broadcast. Other
        // keys return false and are handled normally.
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (contentView.getTag() != null) {
                        contentView.setTag(null);
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                commonDialog.dismiss();
                            }
                        }, 300);
                    }

                    return true;
                }

                return false;
            }
        });

    }


    /**
     * Each call builds a new full-screen, focusable popup with a transparent background and slides
     * it in. Tapping view_exit plays the exit animation, then dismisses the popup.
     */
    public static void showPopwinAboutxbl(Activity activity) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        final View contentView = inflater.inflate(R.layout.dialog_about_xbl, null);
        final PopupWindow adPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        adPopupWindow.setContentView(contentView);
        adPopupWindow.setAnimationStyle(R.anim.slidingactivity_chu_left);
        adPopupWindow.setFocusable(true);
        adPopupWindow.setTouchable(true);
        adPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adPopupWindow.update();

        adPopupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);

        // The same one-shot tag flag as in showDialog: set once the panel is shown, cleared by the
        // first exit tap, so later taps are ignored.
        contentView.setTag(new Object());

        final Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.slidingactivity_chu_left);
        final Animation exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.slidingactivity_jing_left);

        // setFillAfter keeps each animation's last frame applied. The panel holds its end position
        // after sliding in, and holds the exit animation's last frame until the delayed dismiss.
        showAnimation.setFillAfter(true);
        exitAnimation.setFillAfter(true);

        contentView.startAnimation(showAnimation);

        View view_exit = contentView.findViewById(R.id.view_exit);
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView.getTag() != null) {
                    contentView.setTag(null);
                    // Clearing first stops the show animation if it is still running, so the exit
                    // animation starts at once.
                    contentView.clearAnimation();
                    contentView.startAnimation(exitAnimation);
                    // The 500 ms delay gives exitAnimation time to play before the popup is
                    // removed.
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adPopupWindow.dismiss();
                        }
                    }, 500);
                }
            }
        };

        view_exit.setOnClickListener(l);

        View view_system_ui = contentView.findViewById(R.id.view_system_ui);
        LayoutParams layoutParams = view_system_ui.getLayoutParams();
        // When sytem_ui_top is still 0, Utils.getSystemUiHeight is called before the value is
        // read. The value then becomes the spacer view's height.
        if (AppConst.sytem_ui_top == 0) {
            Utils.getSystemUiHeight();
        }
        layoutParams.height = AppConst.sytem_ui_top;

        adPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (contentView.getTag() == null) {
                }
            }
        });

        View view_logo = contentView.findViewById(R.id.view_logo);
        TextView tv_soft_name = (TextView) contentView.findViewById(R.id.tv_soft_name);
        TextView tv_soft_version = (TextView) contentView.findViewById(R.id.tv_soft_version);
        tv_soft_version.setText("v" + AppConst.CURRENT_VERSION + "版本");
        TextView tv_contact = (TextView) contentView.findViewById(R.id.tv_contact);
        TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tv_wxgz = (TextView) contentView.findViewById(R.id.tv_wxgz);
        TextView tv_guanwang = (TextView) contentView.findViewById(R.id.tv_guanwang);

        TextView tv_bottom1 = (TextView) contentView.findViewById(R.id.tv_bottom1);
        TextView tv_bottom2 = (TextView) contentView.findViewById(R.id.tv_bottom2);
        TextView tv_bottom3 = (TextView) contentView.findViewById(R.id.tv_bottom3);

        // Each view is passed with a bitmask of ViewFixposType flags combined with |. For example,
        // width | height | topMargin is 0x10 | 0x20 | 0x02 = 0x32.
        Utils.scalParam(view_logo, ViewFixposType.width | ViewFixposType.height | ViewFixposType.topMargin);
        Utils.scalParam(tv_soft_name, ViewFixposType.topMargin);
        Utils.scalParam(tv_soft_version, ViewFixposType.topMargin);
        Utils.scalParam(tv_contact, ViewFixposType.leftMargin | ViewFixposType.topMargin);

        Utils.scalParam(tv_qq, ViewFixposType.leftMargin | ViewFixposType.topMargin);
        Utils.scalParam(tv_wxgz, ViewFixposType.leftMargin | ViewFixposType.topMargin);
        Utils.scalParam(tv_guanwang, ViewFixposType.leftMargin | ViewFixposType.topMargin);

        Utils.scalParam(tv_bottom1, ViewFixposType.bottomMargin);
        Utils.scalParam(tv_bottom2, ViewFixposType.bottomMargin);
        Utils.scalParam(tv_bottom3, ViewFixposType.bottomMargin);
    }


    /**
     * Does nothing unless the menu is showing. Otherwise it dismisses the menu and clears the
     * field, so the next showPopwinDefinition opens a fresh one.
     */
    public static void closePopDefinition() {

        if (popupDefinitionWindow != null && popupDefinitionWindow.isShowing()) {
            popupDefinitionWindow.dismiss();
            popupDefinitionWindow = null;
        }
    }

    /**
     * Acts as a toggle: if a menu is already held, the call only closes it and returns. Otherwise
     * it builds a menu width wide and 2*width tall above v and marks the stored quality in
     * #3cc4da. A choice stores the quality through Utils.setHighDefinition, runs resultRunnable if
     * given, shows a toast and closes the menu.
     */
    public static void showPopwinDefinition(final Context ctx, View v, final int width, final Runnable resultRunnable) {
        if (popupDefinitionWindow != null) {
            popupDefinitionWindow.dismiss();
            popupDefinitionWindow = null;
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View popupWindow_view = inflater.inflate(R.layout.dialog_definition, null, false);
        // 创建PopupWindow对象，指定宽度和高度

        final TextView tv_high_definition = (TextView) popupWindow_view.findViewById(R.id.tv_high_definition);
        final TextView tv_standard_definition = (TextView) popupWindow_view.findViewById(R.id.tv_standard_definition);

        // The fourth argument makes the popup focusable, so it receives key events such as Back
        // while it is open.
        popupDefinitionWindow = new PopupWindow(popupWindow_view, width, width * 2, true);

        if (Utils.isHighDefinition()) {
            tv_high_definition.setTextColor(Color.parseColor("#3cc4da"));
        } else {
            tv_standard_definition.setTextColor(Color.parseColor("#3cc4da"));
        }

        popupDefinitionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The popup no longer shows here (Back or an outside touch closed it); the field
                // is cleared so that the next call shows the menu again.
                if (popupDefinitionWindow != null) {
                    popupDefinitionWindow.dismiss();
                    popupDefinitionWindow = null;
                }
            }
        });

        // Any touch that reaches the root view closes the menu. Returning false leaves the event
        // unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupDefinitionWindow != null && popupDefinitionWindow.isShowing()) {
                    popupDefinitionWindow.dismiss();
                    popupDefinitionWindow = null;
                }

                return false;
            }
        });


        tv_high_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setHighDefinition(true);
                tv_high_definition.setTextColor(Color.parseColor("#3cc4da"));
                tv_standard_definition.setTextColor(Color.parseColor("#ffffff"));

                if (resultRunnable != null) {
                    resultRunnable.run();
                }

                Utils.setToast(ctx, "已切换成高清", 20);

                if (popupDefinitionWindow != null && popupDefinitionWindow.isShowing()) {
                    popupDefinitionWindow.dismiss();
                    popupDefinitionWindow = null;
                }
            }
        });
        tv_standard_definition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setHighDefinition(false);
                tv_standard_definition.setTextColor(Color.parseColor("#3cc4da"));
                tv_high_definition.setTextColor(Color.parseColor("#ffffff"));

                if (resultRunnable != null) {
                    resultRunnable.run();
                }

                Utils.setToast(ctx, "已切换成标清", 20);

                if (popupDefinitionWindow != null && popupDefinitionWindow.isShowing()) {
                    popupDefinitionWindow.dismiss();
                    popupDefinitionWindow = null;
                }
            }
        });

        // 定位popupWindow, 显示在v的正上方
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // y is v's top minus the popup's height, so the menu's bottom edge meets v's top and its
        // left edge lines up with v's. With v at (300, 900) and width 120, the 240-high menu is
        // drawn at (300, 660).
        popupDefinitionWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupDefinitionWindow.getHeight());

    }
}
