/*
 * Consumer for the orders lookup response on PickOrderActivity. An empty JSON array shows an
 * "order not found" dialog; otherwise the first order is converted with Gson and opened.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import com.google.gson.Gson;

import java.util.function.Consumer;

import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrderResponseConsumer implements Consumer {
    
    public final PickOrderActivity activity;
    
    public OrderResponseConsumer(PickOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void accept(Object response) {
        JSONArray orders = (JSONArray) response;
        PickOrderActivity pickOrderActivity = this.activity;
        if (orders.length() == 0) {
            DialogHelper.showDialog(Boolean.TRUE, pickOrderActivity, R.string.order_not_found_title, R.string.order_not_found_message, R.string.dialog_ok);
            return;
        }
        Gson gson = new Gson();
        try {
            // Only element 0 is used, even when the array holds several orders. A JSONException is
            // rethrown unchecked.
            pickOrderActivity.openOrder((Order) gson.fromJson(orders.getJSONObject(0).toString(), Order.class));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
