/*
 * Copies each value posted by an OrderViewModel LiveData into one field of an OrderTotalsFragment,
 * with kind choosing the field; OrderTotalsFragment.onCreate registers one instance for each kind
 * from 0 to 8.
 */
package app.order;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;

public final class OrderFieldObserver implements Observer {
    public final int kind;
    public final OrderTotalsFragment owner;

    public OrderFieldObserver(OrderTotalsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Each cast must match the LiveData's value type. Kinds 0 to 7 map to fixed fields, and
        // every other kind, 8 included, lands in discount; a null value just clears the field.
        switch (this.kind) {
            case 0:
                this.owner.articles = (ArrayList) obj;
                return;
            case 1:
                this.owner.editable = (Boolean) obj;
                return;
            case 2:
                this.owner.order = (Order) obj;
                return;
            case 3:
                this.owner.otherArticles = (ArrayList) obj;
                return;
            case 4:
                this.owner.enabled = (Boolean) obj;
                return;
            case 5:
                this.owner.debtor = (Debtor) obj;
                return;
            case 6:
                this.owner.lowestPrice = (Boolean) obj;
                return;
            case 7:
                this.owner.debtorDiscountIsOrderDiscount = (Boolean) obj;
                return;
            default:
                this.owner.discount = (Integer) obj;
                return;
        }
    }
}
