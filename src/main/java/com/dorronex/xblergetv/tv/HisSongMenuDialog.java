/*
 * Builds a themed dialog that shows one song name above two buttons, labelled by default to delete
 * that song and to clear all. A button press is passed to an OnCustomDialogListener as
 * onLeftButton or onRightButton, and then the dialog closes. Every close, from a button or
 * otherwise, is reported through onDimiss. The listener can be replaced at any time, because each
 * callback reads the field when it fires.
 */
package com.dorronex.xblergetv.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorronex.xblergetv.R;

public class HisSongMenuDialog {
	private Context mContext;
	private Dialog dialog;

	private TextView name;
	private Button mLeftSure, mRightcancel;

	private boolean flag;

	private OnCustomDialogListener mOnCustomDialogListener;

	public void setOnCustomDialogListener(
			OnCustomDialogListener onCustomDialogListener) {
		mOnCustomDialogListener = onCustomDialogListener;
	}

	public HisSongMenuDialog(Context context, String strName,
			OnCustomDialogListener onCustomDialogListener) {

		// 第二个参数是设置 Dialog 的样式，
		this.mContext = context;
		dialog = new Dialog(mContext, R.style.MyDialogStyle);
		// The layout must contain the three ids looked up below; otherwise a lookup returns null
		// and the constructor fails when it sets text or listeners.
		dialog.setContentView(R.layout.tv_channal_song_menu_dlg);
		mOnCustomDialogListener = onCustomDialogListener;

		name = (TextView) dialog.findViewById(R.id.tv_song_chl_name);

		mLeftSure = (Button) dialog.findViewById(R.id.tv_song_chl_fav_add);

		mRightcancel = (Button) dialog.findViewById(R.id.tv_song_chl_cancel);

		name.setText(strName);
		mLeftSure.setText("删除该首");
		mRightcancel.setText("清空全部");
		
		// 实现Button的点击监听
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

	/**
	 * 设置歌曲名字
	 * 
	 * @param strName
	 */
	public void setSongName(String strName) {
		name.setText(strName);
	}

	// 自定义Button变化
	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击确定按钮事件
			case R.id.tv_song_chl_fav_add:
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onLeftButton();

				}

				break;
			// 点击取消按钮事件
			case R.id.tv_song_chl_cancel:
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onRightButton();
				}

				break;
			default:
				break;
			}

			// Dismissing after the callback makes onDimiss follow every button press, so a
			// listener always sees onLeftButton or onRightButton first.
			dialog.dismiss();
		}

	};

	public void show() {
		try {
			// Closing first lets show be called while the dialog is already visible; exceptions
			// from either call are printed, not thrown.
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
