/*
 * Untyped list that ReceiveGoodCallback fills with order numbers and puts into an intent.
 */
package app.orders.callbacks;

import java.util.ArrayList;

public final class OrderNumberList extends ArrayList {}
