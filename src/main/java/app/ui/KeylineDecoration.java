/*
 * Decorates a RecyclerView, whose layout manager must be a CarouselLayoutManager, by drawing one
 * line per keylines entry. The line colour is blended between two colours, and the direction
 * depends on the manager's C0() result. The line ends come from the anchor in the manager's
 * CarouselState field q.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import app.graphics.ThreadLocalHolder;

import app.recycler.ItemDecoration;
import app.recycler.BoundsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KeylineDecoration extends ItemDecoration {
    public final Paint paint;
    public final List keylines = Collections.unmodifiableList(new ArrayList());

    public KeylineDecoration() {
        Paint paint = new Paint();
        this.paint = paint;
        // The constructor's width and colour are defaults; onDraw replaces both on each draw.
        paint.setStrokeWidth(5.0F);
        paint.setColor(-65281);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.paint;
        // The width comes from a dimension resource on every draw, overriding the constructor's 5.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131099891));
        for (Keyline next : (List<Keyline>) keylines) {
            next.getClass();
            ThreadLocal threadLocal = ThreadLocalHolder.threadLocal;
            float f = 0.0F;
            // Each channel is (1 - f) * first + f * second. With f fixed at 0, the paint gets
            // exactly the -65281 colour; f = 0.5 would give each channel's midpoint.
            float alpha = ((1.0F - f) * Color.alpha(-65281)) + (Color.alpha(-16776961) * f);
            float red = ((1.0F - f) * Color.red(-65281)) + (Color.red(-16776961) * f);
            float green = ((1.0F - f) * Color.green(-65281)) + (Color.green(-16776961) * f);
            float blue = ((1.0F - f) * Color.blue(-65281)) + (f * Color.blue(-16776961));
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // When C0() is true, the line is vertical at x = f, running from the start to the end
            // offset; otherwise it is horizontal at y = 0.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).C0()) {
                float anchorOffset;
                CarouselState carouselState = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                switch (carouselState.anchor) {
                    case 0:
                        anchorOffset = 0;
                        break;
                    default:
                        // Anchor 0 starts the line at 0; any other anchor starts it at the
                        // manager's G().
                        anchorOffset = carouselState.layoutManager.G();
                        break;
                }
                CarouselState carouselState2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                float anchorOffset2;
                switch (carouselState2.anchor) {
                    case 0:
                        anchorOffset2 = carouselState2.layoutManager.o;
                        break;
                    default:
                        BoundsHelper layoutManager = carouselState2.layoutManager;
                        // Anchor 0 ends at o; other anchors subtract D(), so o = 1000 with D() =
                        // 40 ends the line at 960.
                        anchorOffset2 = layoutManager.o - layoutManager.D();
                        break;
                }
                canvas.drawLine(f, anchorOffset, f, anchorOffset2, paint);
            } else {
                // The horizontal line stays at y = 0 whatever the anchor is.
                float anchorOffset = 0;
                float anchorOffset2;
                CarouselState carouselState2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                switch (carouselState2.anchor) {
                    case 0:
                        // Anchor 0 starts the line at E(); other anchors start it at 0.
                        anchorOffset2 = carouselState2.layoutManager.E();
                        break;
                    default:
                        anchorOffset2 = 0;
                        break;
                }
                CarouselState carouselState3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                float anchorOffset3;
                switch (carouselState3.anchor) {
                    case 0:
                        BoundsHelper layoutManager = carouselState3.layoutManager;
                        // Anchor 0 ends at n - F(), so n = 1080 with F() = 24 gives 1056; other
                        // anchors end at n.
                        anchorOffset3 = layoutManager.n - layoutManager.F();
                        break;
                    default:
                        anchorOffset3 = carouselState3.layoutManager.n;
                        break;
                }
                canvas.drawLine(anchorOffset2, anchorOffset, anchorOffset3, anchorOffset, paint);
            }
        }
    }
}
