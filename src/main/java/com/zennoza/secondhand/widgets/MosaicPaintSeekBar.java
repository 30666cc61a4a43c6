/*
 * A five-step SeekBar: while the user drags, each progress change is mapped to one of the five
 * values in mRadios and passed to the OnSeekRadioChangeListener. When the finger is lifted, the
 * thumb snaps to the nearest PROGRESS_ constant. Both steps use the same midpoint thresholds, so
 * the value reported during the drag matches the step the thumb lands on. The bar registers itself
 * as its own change listener in init, so a later setOnSeekBarChangeListener call would replace it
 * and stop these callbacks.
 */
package com.zennoza.secondhand.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MosaicPaintSeekBar extends SeekBar implements
		SeekBar.OnSeekBarChangeListener {
	public static final int PROGRESS_0 = 0;
	public static final int PROGRESS_1 = 2450;
	public static final int PROGRESS_2 = 4800;
	public static final int PROGRESS_3 = 7440;
	public static final int PROGRESS_4 = 10000;

	private OnSeekRadioChangeListener mOnSeekRadioChangeListener;

	/**
	 * Values in step order. setRadios swaps in the caller's array, not a copy, and only when it
	 * has at least five entries; null or shorter arrays are ignored.
	 */
	private float[] mRadios = new float[] { 0.5f, 1.0f, 2.0f, 3.0f, 4.0f };

	public MosaicPaintSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public MosaicPaintSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public MosaicPaintSeekBar(Context context) {
		this(context, null);
	}

	private void init() {
		this.setOnSeekBarChangeListener(this);
	}

	public void setRadios(float[] radios) {
		if (radios != null && radios.length >= 5) {
			this.mRadios = radios;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			// snap to the nearest step
			int progress = getProgress();
			// The thresholds are the integer midpoints 1225, 3625, 6120 and 8720. For example,
			// releasing at 5000 fails the first two tests, passes the third and snaps to
			// PROGRESS_2 (4800).
			if (progress < (PROGRESS_0 + PROGRESS_1) / 2) {
				// A programmatic setProgress reaches onProgressChanged with fromUser false, so the
				// snap itself sends no callback.
				setProgress(PROGRESS_0);
			} else if (progress < (PROGRESS_1 + PROGRESS_2) / 2) {
				setProgress(PROGRESS_1);
			} else if (progress < (PROGRESS_2 + PROGRESS_3) / 2) {
				setProgress(PROGRESS_2);
			} else if (progress < (PROGRESS_3 + PROGRESS_4) / 2) {
				setProgress(PROGRESS_3);
			} else {
				setProgress(PROGRESS_4);
			}
		}
		return result;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			float radio;
			if (progress < (PROGRESS_0 + PROGRESS_1) / 2) {
				// With the same thresholds, progress 5000 selects mRadios[2], which is 2.0f by
				// default.
				radio = mRadios[0];
			} else if (progress < (PROGRESS_1 + PROGRESS_2) / 2) {
				radio = mRadios[1];
			} else if (progress < (PROGRESS_2 + PROGRESS_3) / 2) {
				radio = mRadios[2];
			} else if (progress < (PROGRESS_3 + PROGRESS_4) / 2) {
				radio = mRadios[3];
			} else {
				radio = mRadios[4];
			}

			if (mOnSeekRadioChangeListener != null) {
				mOnSeekRadioChangeListener.onSeekRadioChange(radio);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void setOnSeekRadioChangeListener(
			OnSeekRadioChangeListener onSeekRadioChangeListener) {
		this.mOnSeekRadioChangeListener = onSeekRadioChangeListener;
	}

	public interface OnSeekRadioChangeListener {
		public void onSeekRadioChange(float radio);
	}
}
