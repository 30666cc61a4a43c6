/*
 * Stand-in for kankan.wheel.widget.WheelView from the android-wheel picker library, which no
 * public registry serves. A small working picker written from the app's own calls: it shows the
 * adapter's items (the adapter's item views, visibleItems rows) with the current item in the
 * middle, drawn in full while the others are faded, and a centre band behind it unless
 * setShouldShowCenter(false). A vertical drag moves the current item by one for each item height
 * dragged (the item nearest the middle becomes current), wrapping past the ends when cyclic.
 * Changing listeners are told of each change of the current item, whether by drag or by
 * setCurrentItem. There is no fling or animation: setCurrentItem jumps, stopScrolling ends a drag.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int FADED_ALPHA = 0x70;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;
	private boolean shouldShowCenter = true;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** Item views, one per drawn row; row rows.length / 2 is the current item. */
	private View[] rows = new View[0];
	private int itemHeight;

	private boolean dragging;
	private float lastY;
	/** How far the items are drawn below their resting place during a drag. */
	private float dragOffset;

	private final Paint centerPaint = new Paint();
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		centerPaint.setColor(0x1F000000);
		linePaint.setColor(0x66000000);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		rows = new View[0];
		itemHeight = 0;
		if (currentItem >= itemsCount()) {
			currentItem = 0;
		}
		stopScrolling();
		requestLayout();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		rows = new View[0];
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setShouldShowCenter(boolean show) {
		shouldShowCenter = show;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes item index current, jumping to it (there is no animation). An index outside the items
	 * wraps round when the wheel is cyclic and is ignored otherwise.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/** Ends any drag in progress; the current item stays where the drag left it. */
	public void stopScrolling() {
		dragging = false;
		dragOffset = 0;
		invalidate();
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void ensureRows() {
		int n = 2 * (visibleItems / 2 + 1) + 1;
		if (rows.length != n) {
			rows = new View[n];
		}
	}

	/** Item shown at the given offset from the current one, or -1 when there is none. */
	private int itemAt(int offset) {
		int count = itemsCount();
		int index = currentItem + offset;
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	private static void measureItem(View view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = 0;
		itemHeight = 0;
		if (itemsCount() > 0) {
			ensureRows();
			for (int r = 0; r < rows.length; r++) {
				int index = itemAt(r - rows.length / 2);
				if (index >= 0) {
					rows[r] = adapter.getItem(index, rows[r]);
					measureItem(rows[r], 0);
					itemWidth = Math.max(itemWidth, rows[r].getMeasuredWidth());
					itemHeight = Math.max(itemHeight, rows[r].getMeasuredHeight());
				}
			}
		}
		if (itemHeight <= 0) {
			itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
		int width = Math.max(itemWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		int height = Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int centerTop = top + (bottom - top - itemHeight) / 2;
		if (shouldShowCenter) {
			canvas.drawRect(left, centerTop, right, centerTop + itemHeight, centerPaint);
		}
		if (itemsCount() == 0 || itemHeight <= 0 || right <= left) {
			return;
		}
		ensureRows();
		int saved = canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int r = 0; r < rows.length; r++) {
			int offset = r - rows.length / 2;
			int index = itemAt(offset);
			if (index < 0) {
				continue;
			}
			View view = rows[r] = adapter.getItem(index, rows[r]);
			measureItem(view, right - left);
			float y = centerTop + offset * itemHeight + dragOffset + (itemHeight - view.getMeasuredHeight()) / 2f;
			int row = canvas.save();
			canvas.translate(left, y);
			if (offset != 0) {
				canvas.saveLayerAlpha(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), FADED_ALPHA);
			}
			view.draw(canvas);
			canvas.restoreToCount(row);
		}
		canvas.restoreToCount(saved);
		if (shouldShowCenter) {
			canvas.drawLine(left, centerTop, right, centerTop, linePaint);
			canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				dragOffset += event.getY() - lastY;
				lastY = event.getY();
				drag();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopScrolling();
			return true;
		default:
			return true;
		}
	}

	/** Turns the drag offset into whole-item moves, keeping the item nearest the middle current. */
	private void drag() {
		int count = itemsCount();
		while (dragOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
			dragOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (dragOffset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
			dragOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		if ((dragOffset > 0 && !cyclic && currentItem == 0)
				|| (dragOffset < 0 && !cyclic && currentItem == count - 1)) {
			dragOffset = 0;
		}
		invalidate();
	}
}
