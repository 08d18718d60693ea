/*
 * Subclasses Gson's TypeToken so the full generic type ArrayList of OrderArticle is kept at
 * runtime despite erasure.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;

class OrderArticleListType extends TypeToken<ArrayList<OrderArticle>> {
    public OrderArticleListType() {
    }
}
