/*
 * Wraps an Android Dialog with two buttons and forwards button presses and dismissal to one
 * OnCustomDialogListener. The constructor inflates the layout and wires both buttons to a shared
 * click listener. Any click reports its button and then dismisses the dialog, which in turn fires
 * onDimiss through the dismiss listener. Callers open and close the dialog with show and
 * dismissDialog, and both swallow exceptions.
 */
package com.dorronex.tv_erge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dorronex.tv_erge.R;

public class TvXBLExitDialog {
    private Context mContext;
    private Dialog dialog;
    private OnCustomDialogListener mOnCustomDialogListener;
    private boolean flag;
    private Button mRightcancel;
    private Button mLeftSure;

    /**
     * Replaces the listener. The click and dismiss handlers read the field when they run, so the
     * new listener receives every later event.
     */
    public void setOnCustomDialogListener( OnCustomDialogListener mOnCustomDialogListener) {
        this.mOnCustomDialogListener = mOnCustomDialogListener;
    }

    public TvXBLExitDialog(Context context, OnCustomDialogListener onCustomDialogListener) {
        this.mContext = context;
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.tv_exit_dialog_two_buttons);
        dialog.getWindow().setBackgroundDrawableResource(R.color.half_black);
        mOnCustomDialogListener = onCustomDialogListener;
        mLeftSure = (Button) dialog.findViewById(R.id.tv_exit_sure_id);
        mRightcancel = (Button) dialog.findViewById(R.id.tv_exit_cancel_id);
        mLeftSure.setOnClickListener(clickListener);
        mRightcancel.setOnClickListener(clickListener);
        // Runs on every dismissal, whether it comes from a button, dismissDialog, show or any
        // other path that closes the dialog, so onDimiss follows each close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnCustomDialogListener != null) {
                    mOnCustomDialogListener.onDimiss();
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_exit_sure_id:
                    if (mOnCustomDialogListener != null) {
                        mOnCustomDialogListener.onLeftButton();
                    }
                    break;
                case R.id.tv_exit_cancel_id:
                    if (mOnCustomDialogListener != null) {
                        mOnCustomDialogListener.onRightButton();
                    }
                    break;
            }
            // Sits outside the switch, so a press on either button closes the dialog even when no
            // listener is set.
            dialog.dismiss();
        }
    };

    public void setButtonText(String sureText, String cancelText) {
        mLeftSure.setText(sureText);
        mRightcancel.setText(cancelText);

    }

    public void show() {
        try {
            // Dismissing first closes an already-showing dialog and opens it again, which also
            // fires onDimiss. Failures are printed and not rethrown, so the caller gets no signal.
            dialog.dismiss();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCustomDialogListener {
        public void onLeftButton();

        public void onRightButton();

        public void onDimiss();
    }


}
