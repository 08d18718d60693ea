/*
 * Gathers helpers that each cast the object fields value and extra to a different type. They cover
 * a bounds test over a shared BoundsQuery, insert and remove on an int slot array with its
 * SpanItem list, ending and preparing an action mode through a callback wrapper and delegate, and
 * posting a font result to a Handler. No method keeps state of its own; each reads what value and
 * extra hold, so a method works only when those fields hold the types it casts to. The slot
 * methods shift entries within the array and move SpanItem positions in step with them.
 */
package app.ui3;

/**
 * Members of MultiStateHolder that are copies of library internals (RecyclerView span and bounds
 * helpers, AppCompat action mode, font loading) and that nothing in the build reaches. Kept here as
 * they were; this file is left out of the build (pom.xml).
 */
final class MultiStateHolderLibraryParts {
    /**
     * Overwrites the shared BoundsQuery with the parent edges and the given view's edges, then
     * tests it with a fixed set of flags.
     */
    public boolean isInsideBounds(View subTreeView) {
        int sol = ((ChildBoundsCallback) this.value).getParentStart();
        int sor = ((ChildBoundsCallback) this.value).getParentEnd();
        int eol = ((ChildBoundsCallback) this.value).getChildStart(subTreeView);
        int eor = ((ChildBoundsCallback) this.value).getChildEnd(subTreeView);
        BoundsQuery boundsQuery = (BoundsQuery) this.extra;
        boundsQuery.parentStart = sol;
        boundsQuery.parentEnd = sor;
        boundsQuery.childStart = eol;
        boundsQuery.childEnd = eor;
        boundsQuery.flags = 24579;
        // The query is overwritten on each call, so its fields hold this call's edges only until
        // the next isInsideBounds.
        return boundsQuery.matches();
    }

    /**
     * Opens itemCount slots at position: the tail shifts right, entries pushed past the end are
     * dropped, and the new slots read -1. Example: with length 10, position 3 and count 2, entries
     * 3..7 move to 5..9, the old 8 and 9 are lost, and 3 and 4 become -1. Does nothing when there
     * is no array or when position is at or past its length.
     */
    public void insertSlots(int position, int itemCount) {
        int[] slots = (int[]) this.value;
        if (slots != null && position < slots.length) {
            int end = position + itemCount;
            // The array is grown first so that index end is valid; value may hold a new array
            // afterwards, so it is read again below.
            ensureCapacity(end);
            int[] grown = (int[]) this.value;
            // Copies length - position - itemCount entries from position to end, so the copy stops
            // exactly at the array's last index.
            System.arraycopy(grown, position, grown, end, grown.length - position - itemCount);
            Arrays.fill((int[]) this.value, position, end, -1);
            List items = (ArrayList) this.extra;
            if (items != null) {
                // Items at or after the insertion point move up by itemCount, so they keep
                // pointing at the same entries.
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.extra).get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        // Example: inserting 2 slots at position 3 moves an item at 4 to 6 and
                        // leaves an item at 2 where it is.
                        item.position = itemPosition + itemCount;
                    }
                }
            }
        }
    }

    /**
     * Removes itemCount slots at position: the tail shifts left and the last itemCount slots
     * become -1. Example: with length 10, position 3 and count 2, entries 5..9 move to 3..7, and 8
     * and 9 become -1.
     */
    public void removeSlots(int position, int itemCount) {
        int[] slots = (int[]) this.value;
        if (slots != null && position < slots.length) {
            int end = position + itemCount;
            ensureCapacity(end);
            int[] grown = (int[]) this.value;
            System.arraycopy(grown, end, grown, position, grown.length - position - itemCount);
            int[] updated = (int[]) this.value;
            // Example: with length 10 and count 2, indexes 8 and 9 become -1, since the left shift
            // leaves stale copies there.
            Arrays.fill(updated, updated.length - itemCount, updated.length, -1);
            List items = (ArrayList) this.extra;
            if (items != null) {
                // The walk runs backwards so that removing an item does not shift the ones still
                // to visit; items inside the removed range are dropped, and later ones move down
                // by itemCount.
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.extra).get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            ((ArrayList) this.extra).remove(index);
                        } else {
                            // Example: removing 2 slots at position 3 drops the items at 3 and 4,
                            // moves an item at 7 to 5 and leaves an item at 2 alone.
                            item.position = itemPosition - itemCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: the callback hears of the end first, then a pending popup show is cancelled
     * and the mode view fades out, and only then is the mode cleared and the delegate told.
     */
    public void finishActionMode(CompatActionMode supportActionMode) {
        ActionModeCallbackWrapper callbackWrapper = (ActionModeCallbackWrapper) this.value;
        ActionModeWrapper actionModeWrapper = callbackWrapper.getWrapper(supportActionMode);
        ((ActionMode.Callback) callbackWrapper.callback).onDestroyActionMode(actionModeWrapper);
        CompatDelegate delegate = (CompatDelegate) this.extra;
        if (delegate.actionModePopup != null) {
            // Removing showActionModePopup from the decor view's queue keeps a pending show from
            // running after the mode has ended.
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator fadeAnimator = delegate.fadeAnimator;
            // A running fade is cancelled before a new one starts, so two animators do not drive
            // the same alpha.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            ViewAnimator animator = ViewHelper.animate(delegate.actionModeView);
            animator.alpha(0.0f);
            // Stored so that a later call can cancel this fade before starting another.
            delegate.fadeAnimator = animator;
            animator.setListener(new AnimatorEndListener(2, this));
        }
        // Cleared after the fade starts and before insets are requested and the delegate is told,
        // so both see no active mode.
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap animatorMap = ViewHelper.animatorMap;
        InsetsDispatcher.requestApplyInsets(subDecor);
        delegate.onActionModeFinished();
    }

    /**
     * Menu wrappers are cached per MenuModel in the callback's map, so repeated prepares pass the
     * same wrapped Menu to the callback.
     */
    public boolean prepareActionMode(CompatActionMode supportActionMode, MenuModel menu) {
        ViewGroup subDecor = ((CompatDelegate) this.extra).subDecor;
        WeakHashMap animatorMap = ViewHelper.animatorMap;
        // Insets are requested before the callback runs, as in finishActionMode.
        InsetsDispatcher.requestApplyInsets(subDecor);
        ActionModeCallbackWrapper callbackWrapper = (ActionModeCallbackWrapper) this.value;
        ActionModeWrapper actionModeWrapper = callbackWrapper.getWrapper(supportActionMode);
        KeyedMap menus = (KeyedMap) callbackWrapper.menus;
        Menu wrappedMenu = (Menu) menus.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) callbackWrapper.context, menu);
            // Example: the first prepare for a MenuModel builds a MenuWrapper and stores it; the
            // second finds it and passes the same object to the callback.
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) callbackWrapper.callback).onPrepareActionMode(actionModeWrapper, wrappedMenu);
    }

    /**
     * Status 0 posts the success task with the result, and any other status posts the failure task
     * with that status; both run on the handler's thread, not the caller's.
     */
    public void dispatchOnHandler(MenuCloseCallback menuCloseCallback) {
        int status = menuCloseCallback.status;
        if (status == 0) {
            ((Handler) this.extra).post(new TypefaceRetrievedTask((ModelProvider) this.value, 0, menuCloseCallback.result));
        } else {
            ((Handler) this.extra).post(new TypefaceFailedTask(status, 0, (ModelProvider) this.value));
        }
    }
}
