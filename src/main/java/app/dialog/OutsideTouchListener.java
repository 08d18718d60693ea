/*
 * Passes touches that land outside a dialog's content area on to the dialog, so it can react as if
 * they were outside its window. The constructor keeps the dialog and the left and top insets.
 * onTouch builds a hit rectangle from the content view's bounds shifted by those insets, and lets
 * touches inside it through untouched.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

public final class OutsideTouchListener implements View.OnTouchListener
{

	public final Dialog dialog;

	public final int insetLeft;

	public final int insetTop;


	public OutsideTouchListener(Dialog dialog, Rect insets)
	{
		this.dialog = dialog;

		this.insetLeft = insets.left;
		this.insetTop = insets.top;

		ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
		configuration.getScaledWindowTouchSlop();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		View decor = view.findViewById(Window.ID_ANDROID_CONTENT);

		int left = decor.getLeft() + insetLeft;

		int right = left + decor.getWidth();

		int top = decor.getTop() + insetTop;

		int bottom = top + decor.getHeight();

		// Example: content left 0, width 300 and insetLeft 24 give an x range of 24 to 324, tested
		// against the event's x relative to the touched view.
		RectF hitRect = new RectF(left, top, right, bottom);

		if (hitRect.contains(motionEvent.getX(), motionEvent.getY()))
		{
			return false;
		}

		// The copy is changed instead of the original, which the view system still delivers to
		// other handlers.
		MotionEvent cloned = MotionEvent.obtain(motionEvent);

		// A release outside the content is passed on as a touch outside the dialog.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP)
		{
			cloned.setAction(MotionEvent.ACTION_OUTSIDE);
		}

		view.performClick();

		return dialog.onTouchEvent(cloned);
	}


}
