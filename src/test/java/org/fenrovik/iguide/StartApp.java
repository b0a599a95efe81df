package org.fenrovik.iguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric is the device. It launches the manifest's launcher activity as Android
 * does, lets the intro run to the glow and prints what the screen shows. -Dtaps=a,b,... then acts
 * as a user, printing the screen after each step: a view's id name taps it ("list:1" taps row 1),
 * "back" presses back, "drag:pager:-0.75" drags that view by 0.75 of its width to the left.
 * mvn -q test -Dtest=StartApp -Dtaps=play_bg,list:1,example_button,drag:example_space:-0.75,back,back
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final Deque<Activity> shown = new ArrayDeque<Activity>();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity must be MenuActivity, as the cast below expects.
		open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		runIntro((MenuActivity) shown.peek());
		print();
		// An empty taps property gives one empty step, which the check below skips.
		for (String step : System.getProperty("taps", "").split(",")) {
			if (!step.isEmpty()) {
				System.out.println("> " + step);
				act(step);
				print();
			}
		}
	}

	private void open(Intent intent) throws Exception {
		shown.push(launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
	}

	/**
	 * Starts the activity. Frames wait for the clock, as on a device, so that the endless glow
	 * lets the looper idle.
	 */
	static <T extends Activity> T create(Class<T> type, Intent intent) {
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity and lets its window lay out and draw. */
	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = create(type, intent);
		idle(activity);
		return activity;
	}

	/**
	 * Lets a second pass on the main thread, frame by frame: posted work, layouts and animations.
	 * Each frame also draws the screen at the frame's time, as the window does on a device, since
	 * scrolling views move on while drawn.
	 */
	static void idle(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas();
		// 50 frames of 20 ms let one second of clock pass.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The field is null until the view is attached to a window, and drawing is skipped
			// then.
			Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
			if (attachInfo != null) {
				// Drawing at the clock's time makes animations and scrolls step to this frame.
				ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
				screen.draw(canvas);
			}
		}
	}

	private void act(String step) throws Exception {
		Activity activity = shown.peek();
		String[] parts = step.split(":");
		// For a drag the view name is the second part; for "list:1" it is the first.
		View view = find(activity, parts[0].equals("drag") ? parts[1] : parts[0]);
		if (step.equals("back")) {
			back(activity);
		} else if (view == null) {
			System.out.println("(not on the screen)");
		} else if (parts[0].equals("drag")) {
			drag(activity, view, (int) (Float.parseFloat(parts[2]) * view.getWidth()));
		} else {
			// A number after the name taps that child, so the view must then be a ViewGroup.
			tap(activity, parts.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1])) : view);
		}
		// A finished activity leaves the stack, so the next print shows the one below it, or
		// "(closed)".
		if (activity.isFinishing()) {
			shown.pop();
		}
		// An activity the step started goes on top and is printed next.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			open(next);
		}
	}

	/** Lets the intro thread show the strips, the play icon and the glow. */
	static void runIntro(MenuActivity menu) throws InterruptedException {
		menu.animationThread.join();
		idle(menu);
	}

	/** The view of that id name that shows on the screen. */
	static View find(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return find(activity.getWindow().getDecorView(), id);
	}

	private static View find(View view, int id) {
		// The search is depth-first and returns the first match, skipping views that are hidden or
		// clipped away.
		if (view.getId() == id && shows(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether any of the view is on the screen. */
	private static boolean shows(View view) {
		// getGlobalVisibleRect gives false when the whole view is clipped, as for a screen
		// scrolled off.
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	/** A finger down and up on the middle of the view. */
	static void tap(Activity activity, View view) {
		drag(activity, view, 0);
	}

	/** A finger down on the middle of the view, moved slowly by dx pixels, then lifted. */
	static void drag(Activity activity, View view, int dx) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// One move per 10 pixels, 50 ms apart, keeps the speed near 200 px/s, under the fling
		// speed of DragableSpace; a dx under 10 makes no moves, a tap.
		int steps = Math.abs(dx) / 10;
		touch(activity, down, 0, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++) {
			// Integer division spreads dx over the steps, and the last move lands on x + dx.
			touch(activity, down, i * 50, MotionEvent.ACTION_MOVE, x + dx * i / steps, y);
		}
		// The lift comes 50 ms after the last move, on the final point.
		touch(activity, down, steps * 50 + 50, MotionEvent.ACTION_UP, x + dx, y);
		idle(activity);
	}

	private static void touch(Activity activity, long down, long after, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(activity);
	}

	private void print() {
		Activity activity = shown.peek();
		System.out.println("== " + (activity == null ? "(closed)" : activity.getClass().getSimpleName()));
		if (activity != null) {
			print(activity.getWindow().getDecorView(), "");
		}
	}

	private void print(View view, String indent) {
		if (!shows(view)) {
			return;
		}
		// Views without an id print with no name; a TextView or an ImageView prints even then.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView || view instanceof ImageView || !name.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
					+ (view.getScrollX() != 0 ? " scrolled to x=" + view.getScrollX() : ""));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
