/*
 * Holds one Paint whose color, also kept in the public color field, is set once in the constructor
 * to what ColorTools.withAlpha returns for alpha 68.
 */
package app.drawing;

import android.graphics.Paint;
import android.graphics.Path;

import app.color.ColorTools;

public final class PaintSet
{
	public final Paint paint;
	
	public int color;
	
	public PaintSet()
	{
		new Path();
		final Paint paint = new Paint();
		this.paint = new Paint();
		this.color = ColorTools.withAlpha(-16777216, 68);
		ColorTools.withAlpha(-16777216, 20);
		ColorTools.withAlpha(-16777216, 0);
		this.paint.setColor(this.color);
		paint.setColor(0);
		final Paint paint2 = new Paint(4);
		paint2.setStyle(Paint.Style.FILL);
		new Paint(paint2);
	}
}
