/*
 * Holds the header of a purchase order. fromJson maps the Dutch JSON keys onto five String fields
 * through Gson, and toJson writes them back under the same keys.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PurchaseOrder {

    /**
     * Every field is a String, including the order number and date, so values pass through without
     * parsing or format checks.
     */
    @SerializedName("Crediteurnummer")
    private String creditorNumber;

    @SerializedName("Crediteurnaam")
    private String creditorName;

    /**
     * Bound to the key Nummer only, with no alternate name.
     */
    @SerializedName("Nummer")
    private String orderNumber;

    @SerializedName("Referentie")
    private String reference;

    /**
     * Kept as the JSON string, not parsed as a date.
     */
    @SerializedName("Orderdatum")
    private String orderDate;

    /**
     * Constructors
     */
    public PurchaseOrder() {}

    /**
     * Stores the five values as given, nulls included. fromJson uses the no-argument constructor
     * instead, which leaves absent keys null.
     */
    public PurchaseOrder(String creditorNumber, String creditorName, String orderNumber, String reference, String orderDate) {
        this.creditorNumber = creditorNumber;
        this.creditorName = creditorName;
        this.orderNumber = orderNumber;
        this.reference = reference;
        this.orderDate = orderDate;
    }

    /**
     * Methods for object mapping using Gson
     */

    // Convert json to PurchaseOrder
    public static PurchaseOrder fromJson(String json) { return new Gson().fromJson(json, PurchaseOrder.class); }

    // Convert PurchaseOrder to json
    public String toJson() { return new Gson().toJson(this); }

    /**
     * Getter methods
     */

    public String getCreditorName() { return creditorName; }

    public String getCreditorNumber() { return creditorNumber; }

    public String getOrderDate() { return orderDate; }

    public String getOrderNumber() { return orderNumber; }

    public String getReference() { return reference; }

    /**
     * Setter methods
     */

    public void setCreditorName(String creditorName) { this.creditorName = creditorName; }

    public void setCreditorNumber(String creditorNumber) { this.creditorNumber = creditorNumber; }

    public void setOrderDate(String orderDate) { this.orderDate = orderDate; }

    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }

    public void setReference(String reference) { this.reference = reference; }

}
