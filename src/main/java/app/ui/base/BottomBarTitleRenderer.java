/*
 * Draws the left-hand title of a BottomBar onto a supplied canvas each time onConfigure runs with
 * the shared state. The text joins the selected administration and warehouse names with either the
 * bar's leftText or the string held in the state's nested value. It is placed using the stored
 * padding and content height, then cut with an ellipsis so it stays clear of the right-hand text.
 */
package app.ui.base;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.SparseArray;

import app.ui3.MultiStateHolder;

import callbacks.ConfigureCallback;

import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Administration;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.ui.BottomBar;

public final class BottomBarTitleRenderer implements ConfigureCallback {
    public final BottomBar bottomBar;
    public final int padding;
    public final int contentHeight;
    public final Canvas canvas;

    public BottomBarTitleRenderer(BottomBar bar, int padding, int contentHeight, Canvas canvas) {
        this.bottomBar = bar;
        this.padding = padding;
        this.contentHeight = contentHeight;
        this.canvas = canvas;
    }

    /**
     * Example: administration "A", warehouse "W", empty leftText and state value "Scan" give "A -
     * W - Scan"; with no administration and leftText "X" the result is "Scan - X".
     */
    @Override
    public void onConfigure(MultiStateHolder state) {
        BottomBar bar = bottomBar;

        // 1. Pull administration/warehouse info
        AdministrationRepository repo = new AdministrationRepository(bar.getContext());
        Administration administration = repo.getSelectedAdministration();
        String displayText;

        // 2. Build the display text
        if (administration != null) {
            Warehouse warehouse = repo.getWarehouse();
            displayText = administration.getName() + " - " + warehouse.getName();
            if (bar.leftText != null && !bar.leftText.isEmpty()) {
                displayText += " - " + bar.leftText;
            } else {
                // state.value must itself be a MultiStateHolder whose value is a String, or these
                // casts throw.
                displayText += " - " + (String) ((MultiStateHolder) state.value).value;
            }
        } else {
            displayText = (String) ((MultiStateHolder) state.value).value;
            if (bar.leftText != null && !bar.leftText.isEmpty()) {
                displayText += " - " + bar.leftText;
            }
        }

        // 3. Calculate position
        float x = 20 + bar.getPaddingStart();
        // The baseline is padding plus half of contentHeight plus bar.baseline; for example,
        // padding 8, contentHeight 40 and baseline 16 give y = 8 + 28 = 36.
        float y = this.padding + (this.contentHeight + bar.baseline) / 2.0f;

        // 4. Calculate max width for text (view width minus paddings, margin and right text)
        float rightTextWidth = (bar.rightText != null && !bar.rightText.isEmpty())
                ? bar.textPaint.measureText(bar.rightText) + 40
                : 0;
        float maxTextWidth = bar.getWidth() - bar.getPaddingStart() - bar.getPaddingEnd() - 20 - rightTextWidth;

        // 5. Truncate displayText if too long
        String ellipsized;
        // A budget of zero or less skips truncation and draws the full text, as happens when
        // getWidth() is still 0 before layout.
        if (maxTextWidth > 0 && bar.textPaint.measureText(displayText) > maxTextWidth) {
            ellipsized = TextUtils.ellipsize(displayText, bar.textPaint, maxTextWidth, TextUtils.TruncateAt.END).toString();
        } else {
            ellipsized = displayText;
        }

        // 6. Draw
        this.canvas.drawText(ellipsized, x, y, bar.textPaint);
    }
}
