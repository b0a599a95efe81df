package org.fenrovik.iguide.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import org.fenrovik.iguide.R;

/**
 * Screens side by side, each as large as the space, that a horizontal drag moves; on release the
 * space settles on the nearest screen, or on the next one in the direction of a fast fling.
 */
public class DragableSpace extends ViewGroup {

	public interface OnSpaceListener {
		void onSpaceChanged(DragableSpace dragableSpace, int id);
	}

	// A release faster than this, in pixels per second, counts as a fling
	private static final int SNAP_VELOCITY = 1000;

	private Scroller scroller;

	private VelocityTracker velocityTracker;

	private OnSpaceListener onSpaceListener;

	private int currentScreen;

	private int touchSlop;

	private float lastMotionX;

	private boolean dragging;

	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragableSpace);
		// The layout can set the first screen shown; it is 0 when the attribute is unset.
		currentScreen = a.getInteger(R.styleable.DragableSpace_default_screen, 0);
		a.recycle();
	}

	public void setOnSpaceListener(OnSpaceListener onSpaceListener) {
		this.onSpaceListener = onSpaceListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i * width to (i + 1) * width, so scrollX = screen * width shows that
			// screen: with width 400, screen 2 is at 800.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// A new size puts the current screen back in view
		if (changed) {
			scroller.forceFinished(true);
			scrollTo(currentScreen * width, 0);
		}
	}

	/**
	 * Takes a horizontal drag over from the children, so that a drag that starts on a text or an
	 * image still moves the space.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = event.getX();
			// A touch that lands while a snap still runs is taken at once, so the finger stops the
			// snap.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the touch slop, the drag stays taken until the lift resets it in
			// onTouchEvent.
			dragging = dragging || Math.abs(event.getX() - lastMotionX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - event.getX());
			// Only the whole-pixel step is subtracted, so the fraction carries over and slow moves
			// are not lost to rounding.
			lastMotionX -= deltaX;
			// The screens follow the finger, but never past the first or the last
			int maxScrollX = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			int width = getWidth();
			// Rounds to the nearest screen: with width 400, scrollX 250 gives (250 + 200) / 400 =
			// 1.
			int screen = (getScrollX() + width / 2) / width;
			if (velocityX < -SNAP_VELOCITY) {
				// A fling to the left goes to the screen beyond the left edge of the view, and a
				// fling to the right goes to the screen at it. With scrollX 250 and width 400,
				// these give 1 and 0.
				screen = getScrollX() / width + 1;
			} else if (velocityX > SNAP_VELOCITY) {
				screen = getScrollX() / width;
			}
			// The drag keeps scrollX at 0 or more, so only the top end needs this clamp.
			snapToScreen(Math.min(screen, getChildCount() - 1));
			// The tracker goes back to the pool at each lift; the next event obtains a new one.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		currentScreen = screen;
		int deltaX = screen * getWidth() - getScrollX();
		// The snap takes 2 ms per pixel, so 400 pixels take 800 ms.
		scroller.startScroll(getScrollX(), 0, deltaX, 0, Math.abs(deltaX) * 2);
		invalidate();
		if (onSpaceListener != null) {
			// The listener hears the target screen at release, before the scroll ends, even when
			// the screen is unchanged.
			onSpaceListener.onSpaceChanged(this, screen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Each step asks for another frame, so the view moves only while frames are drawn.
			postInvalidate();
		}
	}
}
