/*
 * Single-method interface that takes the loaded list as an ArrayList, not a List.
 */
package callbacks;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.PurchaseOrder;

/** Receives the purchase orders of a creditor. */
public interface OrdersCallback {
    void onOrdersLoaded(ArrayList<PurchaseOrder> orders);
}
