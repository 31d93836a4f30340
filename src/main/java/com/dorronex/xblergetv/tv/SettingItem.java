/*
 * Provides one settings row: a label and a current value taken from a string array, with left and
 * right arrow images on either side. While the row has focus, D-pad left and right key-downs find
 * the shown value in the array and step one place with wraparound. They then redraw the value,
 * flash the matching arrow and notify the OnItemKeyListener. setTypeContentAry must run before any
 * arrow key arrives, since stepping reads the stored array.
 */
package com.dorronex.xblergetv.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorronex.xblergetv.R;

/**
 * 设置界面单个的item，因为设置界面太相似，所以就把item 拆分，便于使用
 */
public class SettingItem extends RelativeLayout {
	private String TAG = "SettingItem";
	private TextView type;// 设置项目类型（左），如设置编码
	private ImageView img_left;// 设置内容左移图片
	private TextView typeContent; // 设置内容
	private ImageView img_right; // 设置内容右移图片

	/**
	 * Holds the array passed to setTypeContentAry itself, not a copy, so later changes to that
	 * array show up in this row.
	 */
	private String values[]; // 存储设置内容
	/**
	 * This is static, so every SettingItem shares one index; an arrow key first sets it to the
	 * position of the value its row shows.
	 */
	public static int index = 0; // 当前设置项的下标

	private OnItemKeyListener mOnItemKeyListener;

	public void setmOnItemKeyListener(
			OnItemKeyListener mOnItemKeyListener) {
		this.mOnItemKeyListener = mOnItemKeyListener;
	}

	// 自定义Button监听，接口
	public interface OnItemKeyListener {
		public void OnItemKey();
	}

	private OnItemImageClickListener mOnItemImageClickListener;

	public void setOnItemImageClickListener(
			OnItemImageClickListener onItemImageClickListener) {
		this.mOnItemImageClickListener = onItemImageClickListener;
	}

	// 自定义图片点击监听，接口
	public interface OnItemImageClickListener {
		public void onItemImageClick();
	}

	public SettingItem(Context context) {
		super(context);
		initView();
	}

	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SettingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化相应的视图
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_tv_setting, this);

		type = (TextView) findViewById(R.id.tv_set_text_type);
		img_left = (ImageView) findViewById(R.id.tv_set_img_left);
		typeContent = (TextView) findViewById(R.id.tv_set_text_content);
		img_right = (ImageView) findViewById(R.id.tv_set_img_right);
	}

	/**
	 * 提供外部使用的方法，设置项目类型
	 */
	public void setType(String typestr) {
		if (typestr != null) {
			type.setText(typestr);
		}

	}

	/**
	 * 给SettingItem设置类型内容,供调用
	 * @param contents
	 */
	public void setTypeContentAry(String[] contents) {
		if (contents != null) {
			this.values = contents;
			setTypeContent();
		}
	}

	/**
	 * 显示当前下标对应的设置内容，只有一项时隐藏左右箭头
	 */
	public void setTypeContent() {
		// With no array stored, nothing changes. The value shown is values[index] with the shared
		// index, so index must lie inside this row's array when this runs; a single value hides
		// both arrows.
		if (this.values != null) {
			Log.e("---TV values：", "" + values[index]);
			typeContent.setText(this.values[index]);
			if (this.values.length == 1) {
				setImageVisityHidden(true);
			} else {
				setImageVisityHidden(false);
			}
		}
	}

	/**
	 * 提供外部接口，获取当前选中内容
	 */
	public String getTypeContent() {

		// Returns exactly the text on screen, which the arrow handlers then look up in values.
		String content = typeContent.getText().toString();

		if (content.equals("")) {
			content = "";
		}

		return content;

	}

	/**
	 * 提供外部接口，设置左右箭头是否隐藏
	 * 
	 * @param isVisity
	 */
	public void setImageVisityHidden(boolean isVisity) {
		// INVISIBLE rather than GONE keeps the arrows' space, so the label and value do not shift
		// when the arrows are hidden.
		if (isVisity) {
			img_left.setVisibility(android.view.View.INVISIBLE);
			img_right.setVisibility(android.view.View.INVISIBLE);

		} else {
			img_left.setVisibility(android.view.View.VISIBLE);
			img_right.setVisibility(android.view.View.VISIBLE);

		}
	}

	/**
	 * 点击左右箭头后，对应设置内容变化
	 */
	private void setValueChange() {
		// 判断退出边界
		if (index < 0) {
			// Wraps past either end: with three values, index -1 becomes 2 and index 3 becomes 0.
			index = this.values.length - 1;
		} else if (index == this.values.length) {
			index = 0;
		}

		setTypeContent();
	}

	/**
	 * 对左右箭头的处理，图片效果，和调用接口的方法 还有左右切换的处理
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true for arrow key-downs consumes them, so focus does not leave this row left
		// or right. Other key-downs return false and go on to other handlers, and non-down events
		// take the normal RelativeLayout dispatch.
		boolean flag = true;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			displayToast("进了 settingItem  dispatch 事件");
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_RIGHT: {

				// 图片按下的处理
				img_right.postDelayed(new Runnable() {
					public void run() {
						img_right.setImageLevel(0);
					}
				}, 80);

				// If the shown text is not in values, indexOf gives -1, so right moves to the
				// first value and left (-2) wraps to the last.
				index = java.util.Arrays.asList(values).indexOf(getTypeContent()); // from this row's value
				index++;
				setValueChange();
				// 图片按下的处理

				img_right.setImageLevel(1);

				// 调用接口
				if (mOnItemKeyListener != null) {
					mOnItemKeyListener.OnItemKey();
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			// 图片按下的处理
				img_left.postDelayed(new Runnable() {
				public void run() {
					img_left.setImageLevel(0);
				}
					}, 80);

				index = java.util.Arrays.asList(values).indexOf(getTypeContent()); // from this row's value
				index--;
				setValueChange();
				// 图片按下的处理
				img_left.setImageLevel(1);

				// 调用接口
				if (mOnItemKeyListener != null) {
					mOnItemKeyListener.OnItemKey();
				}

				break;

			case KeyEvent.KEYCODE_BACK:
				displayToast("返回键");
				flag = false;

				break;
			case KeyEvent.KEYCODE_ENTER:
				displayToast("Ok键");
				flag = false;

				break;
			default:
				flag = false;
				break;
			}

		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	private void displayToast(String str) {
	}
}
