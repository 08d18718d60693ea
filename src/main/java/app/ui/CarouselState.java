/*
 * Holds a carousel anchor value and its layout manager, and derives a type from the anchor.
 * getAnchorOffset is 0 for anchor 0; otherwise it is the manager's n when D0() is true.
 */
package app.ui;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselState {
    public int anchor;
    public CarouselLayoutManager layoutManager;
    public final int type;

    public CarouselState(CarouselLayoutManager layoutManager, int anchor) {
        // type is 0 for anchor 1 and 1 for every other anchor; for example, anchor 0 gives type 1.
        this(anchor == 1 ? 0 : 1);
        this.anchor = anchor;
        this.layoutManager = layoutManager;
    }

    public CarouselState(int type) {
        this.type = type;
    }

    public final int getAnchorOffset() {
        switch (this.anchor) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager manager = this.layoutManager;
                return manager.D0() ? manager.n : 0;
        }
    }
}
