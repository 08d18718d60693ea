/*
 * Custom view that draws one right-aligned line of white text and hands the rest of its drawing to
 * a BottomBarTitleRenderer passed to AppSettings. Inside a RetourActivity it observes the
 * RetourViewModel's searchText through a UiUpdateListener. setRightText stores new text and calls
 * invalidate only when the text changes, which leads to onDraw.
 */
package nl.prinevel.barcodescanner.ui;

import androidx.lifecycle.ViewModelProvider;

import app.net.UiUpdateListener;
import app.retour.RetourViewModel;
import app.ui.base.BottomBarTitleRenderer;

import app.settings.AppSettings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

public class BottomBar extends View {
    /**
     * Distance from the text baseline to the bottom of the font, added to the content height when
     * the text is centred vertically.
     */
    public final float baseline;
    public String leftText = "";
    public String rightText = "";
    public final TextPaint textPaint;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof RetourActivity) {
            RetourActivity activity = (RetourActivity) context;
            RetourViewModel viewModel = new ViewModelProvider(activity).get(RetourViewModel.class);
            viewModel.searchText.observe(activity, new UiUpdateListener(1, this));
        }
        TextPaint textPaint = new TextPaint();
        this.textPaint = textPaint;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and color -1 is opaque white.
        textPaint.setFlags(1);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(24.0f);
        textPaint.setColor(-1);

        this.baseline = textPaint.getFontMetrics().bottom;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = getPaddingTop() + 10;
        int contentHeight = (getHeight() - padding) - getPaddingBottom();
        float textRightWidth;
        float y;
        if (this.rightText != null && !this.rightText.isEmpty()) {
            // The text ends 20 px inside the end padding: with a width of 400, no end padding and
            // text 80 px wide, x is 400 - 0 - 20 - 80 = 300.
            textRightWidth = (getWidth() - getPaddingEnd() - 20) - this.textPaint.measureText(this.rightText);
            // With a height of 60, no padding and a baseline of 6, padding is 10, contentHeight is
            // 50, and y is (50 + 6) / 2 + 10 = 38.
            y = ((contentHeight + this.baseline) / 2.0f) + padding;
            canvas.drawText(this.rightText, textRightWidth, y, this.textPaint);
        }

        // The renderer gets the same padding, content height and canvas, so whatever it draws
        // shares this vertical layout.
        AppSettings.getInstance(getContext()).handUserTo(new BottomBarTitleRenderer(this, padding, contentHeight, canvas));
    }

    public void setRightText(String rightText) {
        // A null argument becomes "", so rightText is never null through this setter.
        if (rightText == null) {
            rightText = "";
        }
        // Equal text skips invalidate, so repeated updates with the same value cause no redraw.
        if (!this.rightText.equals(rightText)) {
            this.rightText = rightText;
            invalidate();
        }
    }
}
