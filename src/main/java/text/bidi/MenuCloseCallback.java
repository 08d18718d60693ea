/*
 * Serves two roles, depending on the owner it is built with. As a MenuCallback it forwards menu
 * open and close events to a PanelHolder's window callback. As a direction heuristic it decides
 * whether text is right-to-left. The isOpen field is used both as a guard while a close is in
 * progress and as the answer isRtlText gives when it finds no strong character.
 */
package text.bidi;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.menu.PanelHolder;

import menu.MenuCallback;
import menu.MenuModel;
import menu.OverflowPopup;

import widget.OverflowPresenter;

public final class MenuCloseCallback implements MenuCallback {

    @Override
    public void onCloseMenu(MenuModel mb, boolean allMenusAreClosing) {
        // A nested call made while a close is already in progress returns at once.
        if (this.isOpen) {
            return;
        }
        this.isOpen = true;
        // The owner must be a PanelHolder here; any other type throws ClassCastException.
        PanelHolder holder = (PanelHolder) this.owner;
        ActionMenuView actionMenuView = holder.toolbarWrapper.toolbar.menuView;
        if (actionMenuView != null) {
            // Presenter and popup may each be null. hideOverflow runs first, and then a popup that
            // is still showing is dismissed.
            OverflowPresenter presenter = actionMenuView.y;
            if (presenter != null) {
                presenter.hideOverflow();
                OverflowPopup popup = presenter.overflowPopup;
                if (popup != null) {
                    if (popup.isShowing()) {
                        popup.popupWindow.dismiss();
                    }
                }
            }
        }
        holder.windowCallback.onPanelClosed(108, mb);
        // The guard is cleared only after the window callback has run, so later close events are
        // handled again.
        this.isOpen = false;
    }

    @Override
    public boolean onMenuOpened(MenuModel menuBuilder) {
        ((PanelHolder) this.owner).windowCallback.onMenuOpened(108, menuBuilder);
        // Returning true reports the open as handled.
        return true;
    }
    public final Object owner;
    public boolean isOpen;

    // Decides from the first character with a strong direction; falls back to isOpenState() otherwise.
    public boolean isRtlText(final CharSequence str, final int index) {
        // index is the number of leading chars examined. A null string, a negative index or an
        // index past the length throws IllegalArgumentException.
        if (str != null && index >= 0 && str.length() - index >= 0) {
            // The cast throws if the owner is neither null nor a DirectionAlgorithm. A null owner
            // answers with isOpenState() without scanning.
            if ((DirectionAlgorithm) owner == null) return isOpenState();
            // isRtl uses 0 when RTL is found, 1 when LTR is found and 2 while undecided. The loop
            // stops at the first decided value.
            int isRtl = 2;
            for (int i = 0; i < index && isRtl == 2; ++i) {
                final byte lookup = Character.getDirectionality(str.charAt(i));
                final MenuCloseCallback ltr = DirectionHeuristics.ltrHeuristic;
                switch (lookup) {
                    case 1:
                    case 2:
                        isRtl = 0;
                        break;
                    case 0:
                        isRtl = 1;
                        break;
                    default:
                        // Embedding and override codes also decide the result: 16 and 17 mean RTL,
                        // and 14 and 15 mean LTR.
                        switch (lookup) {
                            case 16:
                            case 17:
                                isRtl = 0;
                                break;
                            case 14:
                            case 15:
                                isRtl = 1;
                                break;
                            default:
                                isRtl = 2;
                                break;
                        }
                }
            }
            // For example, "ab" gives false and a string starting with a Hebrew letter gives true.
            // "123" leaves isRtl at 2, so the stored flag is returned.
            return (isRtl == 0) ? true : ((isRtl != 1) ? isOpenState() : false);
        }
        throw new IllegalArgumentException();
    }

    public boolean isOpenState() {
        return this.isOpen;
    }
    /**
     * With this constructor, isOpen supplies the answer isRtlText gives for text that has no
     * strong character.
     */
    public MenuCloseCallback(final DirectionAlgorithm algorithm, final boolean isOpen) {
        this(algorithm);
        this.isOpen = isOpen;
    }
    public MenuCloseCallback(Object owner) {
        this.owner = owner;
    }
    public MenuCloseCallback(BottomSheetBehavior<?> owner, boolean isOpen) {
        this.owner = owner;
        this.isOpen = isOpen;
    }
}
