/*
 * Turns a SeekBar into a two-position switch. On finger release the thumb snaps to max if progress
 * is at least max/2, otherwise to 0; with max 100, a release at 50 opens. Reaching 0 or max, by
 * drag, snap, open() or close(), notifies the optional switch listener.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 *  手势开关控件 
 *
 */
public class SwitcherSeekbar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	public SwitcherSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SwitcherSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitcherSeekbar(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The bar listens to itself, so an outside setOnSeekBarChangeListener would replace this
		// and stop switch callbacks.
		setOnSeekBarChangeListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int progress = getProgress();
			int max = getMax();
			// Integer division: with max 5 the threshold is 2, so releasing at 2 opens.
			int threshold = getMax() / 2;
			if (progress >= threshold) {
				setProgress(max);
			} else {
				setProgress(0);
			}
		}
		return result;
	}

	public void open() {
		setProgress(getMax());
	}

	public void close() {
		setProgress(0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires on any change landing on an end, including mid-drag before release; a null
		// listener is skipped.
		if (progress == 0) {
			if (mSwitchStateListener != null) {
				mSwitchStateListener.onClose();
			}
		} else if (progress == getMax()) {
			if (mSwitchStateListener != null) {
				mSwitchStateListener.onOpen();
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	private OnSwitchStateChangedLister mSwitchStateListener;

	public void setOnSwitchStateChangedLister(OnSwitchStateChangedLister l) {
		this.mSwitchStateListener = l;
	}

	public interface OnSwitchStateChangedLister {
		public void onOpen();

		public void onClose();
	}
}
