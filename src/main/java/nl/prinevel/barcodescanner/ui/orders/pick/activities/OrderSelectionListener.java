package nl.prinevel.barcodescanner.ui.orders.pick.activities;

/**
 * Listener of the order list in PickOrderActivity. The list's row click (ClickHandler action 2)
 * reads the activity from it and hands it the tapped order.
 */
public final class OrderSelectionListener {
    public final PickOrderActivity activity;

    public OrderSelectionListener(PickOrderActivity activity) {
        this.activity = activity;
    }
}
