/*
 * Shows an update dialog built from AppConst.mVersionData. Nothing is shown if that data is null
 * or its haveversion is "0". Otherwise flag "1" shows an optional dialog whose positive button
 * opens the update link, and flag "2" shows a dialog whose button finishes the activity and posts
 * message 16 to AppConst's UI handler. In the flag "2" dialog, cancelling opens the link instead.
 * The context must be an Activity, because both the link and the finish path cast it.
 */
package com.dorronex.xblergetv.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.dorronex.xblergetv.AppConst;
import com.dorronex.xblergetv.R;

public class VersionInfoView {
    /**
     * Used both to build the dialogs and, cast to Activity, to finish the activity and start the
     * link intent.
     */
    Context context;
    
    public VersionInfoView(Context context) {
        this.context = context;
    }
    
    public void showVersionPrompt() {
        // getHaveversion() and getFlag() must be non-null, since equals is called on them; flags
        // other than "1" and "2" show nothing.
        if (null != AppConst.mVersionData
                && !AppConst.mVersionData.getHaveversion().equals("0")) {
            Log.d("VersionInfoView", "AppConst.mVersionData.getFlag() "
                    + AppConst.mVersionData.getFlag());
            if (AppConst.mVersionData.getFlag().equals("1")) {
                optionalUpdateDialog();
            } else if (AppConst.mVersionData.getFlag().equals("2")) {
                exitDialog();
            }
        }
    }

    /**
     * 提示更新（可选）
     */
    private void optionalUpdateDialog() {
        // Re-checks the shared data, since AppConst.mVersionData is a static that can change
        // between calls.
        if (null != AppConst.mVersionData) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.updatetips)
                    .setMessage(AppConst.mVersionData.getmDesc())
                    .setPositiveButton(R.string.updatenow,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // The link is read when the button is clicked, not when the
                                    // dialog is built, so it reflects the shared data at that
                                    // moment.
                                    update(AppConst.mVersionData.getLink());
                                    if (null != dialog) {
                                        dialog.dismiss();
                                    }
                                }
                                
                            });
            // Dismisses only; the prompt can appear again on the next showVersionPrompt call.
            builder.setNegativeButton(R.string.goahead,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * 强制更新
     */
    private void exitDialog() {
        // There is no null check here; this relies on showVersionPrompt having checked
        // AppConst.mVersionData.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
        exitDialog.setTitle(R.string.updatetips).setMessage(
                AppConst.mVersionData.getmDesc());
        // This button ends the activity rather than opening the link.
        exitDialog.setNegativeButton(R.string.update_now, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity)context).finish();
                // The message is posted after finish() is requested, so it reaches the UI handler
                // while the activity is finishing.
                Message msg = new Message();
                msg.what = 16;
                AppConst.getUIHandler().sendMessage(msg);
            }
        });
        // With the default builder settings, the dialog is cancellable, and cancelling (for
        // example with the back key) is what opens the update link.
        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                update(AppConst.mVersionData.getLink());
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        exitDialog.create().show();
    }

    /**
     * 版本更新
     */
    private void update(final String url) {
        // The context must be an Activity. If no installed app can view the URL, nothing opens.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse accepts any string, so a malformed link fails only when an activity is looked
        // up.
        intent.setData(Uri.parse(url));
        try {
            ((Activity)context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
}
