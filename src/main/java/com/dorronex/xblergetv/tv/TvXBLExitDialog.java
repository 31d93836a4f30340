/*
 * Builds a themed two-button dialog from its own layout and routes its buttons to an
 * OnCustomDialogListener. The sure button calls onLeftButton, the cancel button calls
 * onRightButton, and each press then closes the dialog. Any close calls onDimiss when a listener
 * is set. show can be called while the dialog is already visible.
 */
package com.dorronex.xblergetv.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.dorronex.xblergetv.R;

public class TvXBLExitDialog {
	private Context mContext;
	private Dialog dialog;

	private Button mLeftSure, mRightcancel;

	private boolean flag;

	private OnCustomDialogListener mOnCustomDialogListener;

	public void setOnCustomDialogListener(
			OnCustomDialogListener onCustomDialogListener) {
		this.mOnCustomDialogListener = onCustomDialogListener;
	}

	public TvXBLExitDialog(Context context,
			OnCustomDialogListener onCustomDialogListener) {
		this.mContext = context;
		dialog = new Dialog(mContext, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.tv_exit_dialog_two_buttons);
		mOnCustomDialogListener = onCustomDialogListener;

		mLeftSure = (Button) dialog.findViewById(R.id.tv_exit_sure_id);

		// This cancel id is spelled differently from the one the net-check dialog looks up; each
		// must match the layout it is used with, or the constructor fails on a null Button.
		mRightcancel = (Button) dialog.findViewById(R.id.tv_exit_cancel_id);

		mLeftSure.setOnClickListener(clickListener);
		mRightcancel.setOnClickListener(clickListener);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// 点选取消，消失监听
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onDimiss();

				}

			}
		});
	}

	// 自定义Button监听，接口
	public interface OnCustomDialogListener {
		public void onLeftButton();

		public void onRightButton();

		public void onDimiss();
	}

	/**
	 * 设置按键文字
	 * 
	 * @param mSure
	 * @param mCancel
	 */
	public void setButtonText(String mSure, String mCancel) {
		mLeftSure.setText(mSure);
		mRightcancel.setText(mCancel);
	}

	// 自定义Button事件监听与具体实现
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Case order does not matter here: the cancel id always reaches onRightButton and the
			// sure id onLeftButton.
			switch (v.getId()) {
			case R.id.tv_exit_cancel_id:
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onRightButton();

				}

				break;
			case R.id.tv_exit_sure_id:
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onLeftButton();
				}
				break;
			default:
				break;
			}

			dialog.dismiss();
		}

	};

	public void show() {

		try {
			// Dismissing first lets show be called on an already visible dialog; exceptions from
			// either step are printed and swallowed.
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

}
