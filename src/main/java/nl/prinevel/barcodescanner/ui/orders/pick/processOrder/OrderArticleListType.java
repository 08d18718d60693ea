/*
 * Declares a Gson TypeToken subclass that captures ArrayList<OrderArticle>, so the list's element
 * type is kept despite erasure when Gson deserializes it.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.processOrder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;

class OrderArticleListType extends TypeToken<ArrayList<OrderArticle>> { }
