/*
 * A two-button dialog for one song that shows its name and offers adding or removing it as a
 * favourite, depending on the flag given to the constructor. A click on either button calls the
 * listener's onLeftButton or onRightButton and then dismisses the dialog. Because the dismiss
 * listener calls onDimiss, the listener sees two callbacks per click, in that order.
 */
package com.dorronex.xblergetv.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronex.xblergetv.R;

public class ChlSongMenuDialog {
	private Dialog dialog;
	private Button mLeftSure;
	private Button mRightcancel;
	private OnCustomDialogListener mOnCustomDialogListener;
	private Context mContext;
	private TextView name;
	private RelativeLayout rl;

	private boolean isFav;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_song_chl_fav_add:
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onLeftButton();
				}
				break;
			case R.id.tv_song_chl_cancel:
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onRightButton();
				}
				break;
			default:
				break;
			}
			// The default branch also dismisses, so any click routed here closes the dialog after
			// its callback.
			dialog.dismiss();
		}
	};

	public void setOnCustomDialogListener(OnCustomDialogListener l) {
		this.mOnCustomDialogListener = l;
	}

	public ChlSongMenuDialog(Context context, boolean isFav, String songName,
			OnCustomDialogListener listener) {
		this.mContext = context;
		 dialog = new Dialog(mContext, R.style.MyDialogStyle);
		 dialog.setContentView(R.layout.tv_channal_song_menu_dlg);
		 this.mOnCustomDialogListener=listener;
		 name=(TextView)dialog.findViewById(R.id.tv_song_chl_name);
		 mLeftSure = (Button) dialog.findViewById(R.id.tv_song_chl_fav_add);
		 mRightcancel = (Button) dialog.findViewById(R.id.tv_song_chl_cancel);
		 name.setText(songName);
		 
		 // The flag is read only here. A favourite gets a marker after its name plus remove and
		 // back buttons. Otherwise the left button offers adding and the right one keeps the text
		 // from the layout.
		 if(isFav){
			 name.setText(songName + "    <已收藏>");
			 mLeftSure.setText("取消收藏");
			 mRightcancel.setText("返回");
		 }else{
			 name.setText(songName);
			 mLeftSure.setText("添加收藏");
		 }
		 mLeftSure.setOnClickListener(this.clickListener);
		 mRightcancel.setOnClickListener(this.clickListener);
		 
		 
		 dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mOnCustomDialogListener != null) {
					mOnCustomDialogListener.onDimiss();
				}
			}
		});
	}
	
	public void setButtonText(String left, String right) {
		mLeftSure.setText(left);
		mRightcancel.setText(right);
	}

	
	public void setSongName(String str){
		name.setText(str);
	}
	
	/**
	 * Any exception from dismiss or show is printed and swallowed, so the caller is not told that
	 * showing failed.
	 */
	public void show() {
		try {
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
	
	/**
	 * onDimiss follows every dismissal, both after a button click and after dismissDialog.
	 */
	public interface OnCustomDialogListener {
		public void onLeftButton();

		public void onRightButton();
		
		public void onDimiss();
	}
	
}
