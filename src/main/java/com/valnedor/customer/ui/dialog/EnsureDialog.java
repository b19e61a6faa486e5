/*
 * Confirmation dialog with a title, a content text and two buttons, configured through chained
 * setters before it is shown. The setters only store strings, listeners, a countdown and the
 * dismiss flag. init then looks up the views, copies the stored strings into them, registers both
 * buttons and, if a countdown is set, keeps the ensure button unclickable until it ends. A click
 * on either button may dismiss the dialog and then tells each registered listener whether the
 * ensure button was pressed. Content that contains a fixed phone number gets a coloured, tappable
 * span that opens a PhoneDialog.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.utils.ZUtils;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dlg_ensure)
public class EnsureDialog extends BaseDialog {

	protected TextView mTvContent;
	private TextView mTvTitle;
	private TextView mTvCancel;

	private TextView mTvEnsure;
	private String mContentStr;
	private String mRightBtnStr;
	private String mLeftBtnStr;

	private OnEnsureListener mListener;

	/**
	 * Second listener kind that also receives this dialog, so a caller can act on it, for example
	 * to dismiss it when canDiss is false.
	 */
	private OnEnsureListener$ mListenerWithDialog;
	private String titleStr;
	private int countdown;
	/**
	 * When false, button clicks leave the dialog open and only notify the listeners.
	 */
	private boolean canDiss=true;
	private OnEnsureContentLongListener onEnsureContentLongListener;

	public EnsureDialog(Context context) {
		super(context);
	}

	public EnsureDialog setSelectedListener(OnEnsureListener listener) {
		mListener = listener;
		return this;
	}
	public EnsureDialog setSelectedListener(OnEnsureListener$ listener) {
		mListenerWithDialog = listener;
		return this;
	}

	public EnsureDialog setOnEnsureContentLongListener(OnEnsureContentLongListener onEnsureContentLongListener) {
		this.onEnsureContentLongListener = onEnsureContentLongListener;
		return this;
	}

	@Override
	protected void init() {
		// Order matters: the views must be found before initData and initEvent use them, and the
		// countdown runs last so its tick label overrides the ensure text that initData set.
		initView();
		initData();
		initEvent();
		setCenter(0.9f);
		showCountDown();
	}

	private void showCountDown() {
		if (countdown>0) {
			mTvEnsure.setClickable(false);
			// Counts down the given number of seconds with one tick per second. The label shows
			// whole seconds truncated from the remaining milliseconds, so 4999 ms shows as 4.
			new CountDownTimer(countdown * 1000, 1000) {
				@Override
				public void onTick(long l) {
					String str =  String.valueOf((int)(l / 1000));

					mTvEnsure.setText(mRightBtnStr + " (" + str + ")");
					mTvEnsure.setBackgroundResource(R.drawable.a_bg_lan_5_buikedianji);
				}

				@Override
				public void onFinish() {
					mTvEnsure.setText(mRightBtnStr);
					mTvEnsure.setBackgroundResource(R.drawable.a_bg_lan_5);
					mTvEnsure.setClickable(true);
				}
			}.start();
		}
	}

	private void initEvent() {
		setOnClickListener(mTvCancel);
		setOnClickListener(mTvEnsure);
	}

	@Override
	public void onClick(View v) {
		// Dismissal happens before the listeners run, and both listener kinds are called if both
		// were set.
		if (canDiss)
		dismiss();
		if (mListener != null) {
			mListener.selected(v.getId() == R.id.tv_ensure);
		}
		if (mListenerWithDialog != null) {
			mListenerWithDialog.selected(v.getId() == R.id.tv_ensure,this);
		}
	}

	public EnsureDialog setCanDiss(boolean canDiss) {
		this.canDiss = canDiss;
		return this;
	}

	private void initData() {
		if (mRightBtnStr != null) {
			mTvEnsure.setText(mRightBtnStr);
		}
		if (mLeftBtnStr != null) {
			mTvCancel.setText(mLeftBtnStr);
		}
		if (titleStr != null) {
			mTvTitle.setText(titleStr);
		}
		if (mContentStr != null) {
			contentKF(mContentStr);//处理电话
		}

	}

	private void contentKF(String mContentStr) {
		// Any exception while building the span falls back to setting the plain text.
		try {
			if (!TextUtils.isEmpty(mContentStr)) {
				if (mContentStr.contains("400 555 0100")) {
					// The returned pair gives the start and end offsets used for both spans.
					int[] startAndEndIndex = ZUtils.getStringStartAndEndIndex(mContentStr, "400 555 0100");
					SpannableString spannableString = new SpannableString(mContentStr);

					spannableString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View view) {
							new PhoneDialog(mContext).setPhone("400 555 0100").show();
						}
					}, startAndEndIndex[0], startAndEndIndex[1], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// Without LinkMovementMethod, the ClickableSpan would not receive taps.
					mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
					spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_127)), startAndEndIndex[0], startAndEndIndex[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					mTvContent.setText(spannableString);
				} else {
					mTvContent.setText(mContentStr);
				}
			} else {
				mTvContent.setText(mContentStr);
			}
		} catch (Exception e) {
			mTvContent.setText(mContentStr);
		}
	}

	private void initView() {
		mTvTitle = findViewById(R.id.tv_title);

		mTvContent = findViewById(R.id.tv_content);

		mTvEnsure = findViewById(R.id.tv_ensure);
		mTvCancel = findViewById(R.id.tv_cancel);

		mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onEnsureContentLongListener != null) {
					onEnsureContentLongListener.contentLong();
				}
				return false;
			}
		});
	}

	public EnsureDialog setTitle(String title) {
		titleStr = title;
		return this;
	}
	public EnsureDialog setContent(String content) {
		mContentStr = content;
		// Once the view exists, the text is set here as plain text, so the phone span from
		// contentKF only appears for content set before the dialog is shown.
		if (mTvContent != null) {
			mTvContent.setText(content);
		}
		return this;
	}

	public EnsureDialog setCancelText(String content) {
		mLeftBtnStr = content;
		return this;
	}

	public EnsureDialog setEnsureText(String content) {
		mRightBtnStr = content;
		return this;
	}
	public EnsureDialog setCountdown(int countdown) {
		this.countdown = countdown;
		return this;
	}


	public interface OnEnsureListener {
		/**
		 * @param ensured {@code true} 确定，{@code false} 取消
		 */
		void selected(boolean ensured);
	}

	public interface OnEnsureContentLongListener {
		/**
		 * 内容长按回调
		 */
		void contentLong();
	}

	public interface OnEnsureListener$ {
		/**
		 * @param ensured {@code true} 确定，{@code false} 取消
		 */
		void selected(boolean ensured,EnsureDialog ensureDialog);
	}
}
