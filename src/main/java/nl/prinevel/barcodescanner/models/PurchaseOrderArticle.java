/*
 * Holds one line of a purchase order as a list item. The fields carry no SerializedName, so
 * fromJson and toJson use the Java field names as JSON keys. Through ListItem it compares itself
 * with another item in two ways: isItemTheSame matches on line number and purchase order number,
 * and isContentTheSame compares only the received amounts and the completed flag. Two objects can
 * therefore count as the same item with the same content while fields such as location or
 * printLabels differ.
 */
package nl.prinevel.barcodescanner.models;

import adapter.ListItem;
import com.google.gson.Gson;

public class PurchaseOrderArticle implements ListItem {

    /**
     * lineNumber and purchaseOrderNumber together identify the line in isItemTheSame; neither is
     * checked for uniqueness here.
     */
    private int lineNumber;
    private String purchaseOrderNumber;
    private String articleNumber;
    private String articleDescription;
    private String articleBarcode;
    private String warehouseCode;
    private String location;
    private String orderCode;
    /**
     * The amounts are independent ints; no method keeps amountRemaining, amountStillToBeReceived,
     * amountReceived and amountOrdered consistent with one another.
     */
    private int amountRemaining;
    private int amountStillToBeReceived;
    private int amountReceived;
    private int amountOrdered;
    /**
     * Boxed Boolean, while the constructor and setter take a primitive. It is null only after the
     * no-argument constructor, or after fromJson without a completed key; isCompleted then throws
     * NullPointerException when it unboxes the value.
     */
    private Boolean completed;
    private boolean printLabels;

    /**
     * Constructors
     */
    public PurchaseOrderArticle(int lineNumber,
                                String purchaseOrderNumber,
                                String articleNumber,
                                String articleDescription,
                                String articleBarcode,
                                String warehouseCode,
                                String location,
                                String orderCode,
                                int amountRemaining,
                                int amountStillToBeReceived,
                                int amountReceived,
                                int amountOrdered,
                                boolean completed,
                                boolean printLabels) {
        this.lineNumber = lineNumber;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.articleNumber = articleNumber;
        this.articleDescription = articleDescription;
        this.articleBarcode = articleBarcode;
        this.warehouseCode = warehouseCode;
        this.location = location;
        this.orderCode = orderCode;
        this.amountRemaining = amountRemaining;
        this.amountStillToBeReceived = amountStillToBeReceived;
        this.amountReceived = amountReceived;
        this.amountOrdered = amountOrdered;
        this.completed = completed;
        this.printLabels = printLabels;
    }

    /**
     * Leaves every int at 0, printLabels false, and completed and all Strings null.
     */
    public PurchaseOrderArticle() {}

    /**
     * Methods for object mapping using Gson
     */

    // Convert json to PurchaseOrderArticle
    public static PurchaseOrderArticle fromJson(String json) { return new Gson().fromJson(json, PurchaseOrderArticle.class); }

    // Convert PurchaseOrderArticle to json
    public String toJson() { return new Gson().toJson(this); }

    /**
     * Getter methods
     */

    public int getAmountOrdered() { return amountOrdered; }

    public int getAmountReceived() { return amountReceived; }

    public int getAmountRemaining() { return amountRemaining; }

    public int getAmountStillToBeReceived() {
        return amountStillToBeReceived;
    }

    public String getArticleBarcode() { return articleBarcode; }

    public String getArticleDescription() { return articleDescription; }

    public String getArticleNumber() { return articleNumber; }

    public boolean isCompleted() { return completed; }

    public int getLineNumber() { return lineNumber; }

    public String getLocation() { return location; }

    public String getOrderCode() { return orderCode; }

    public String getPurchaseOrderNumber() { return purchaseOrderNumber; }

    public String getWarehouseCode() { return warehouseCode; }

    public boolean isPrintLabels() { return printLabels; }

    /**
     * Setter methods
     */

    public void setAmountOrdered(int amountOrdered) { this.amountOrdered = amountOrdered; }

    public void setAmountReceived(int amountReceived) { this.amountReceived = amountReceived; }

    public void setAmountRemaining(int amountRemaining) { this.amountRemaining = amountRemaining; }

    public void setAmountStillToBeReceived(int amountStillToBeReceived) {
        this.amountStillToBeReceived = amountStillToBeReceived;
    }

    public void setArticleBarcode(String articleBarcode) { this.articleBarcode = articleBarcode; }

    public void setArticleDescription(String articleDescription) { this.articleDescription = articleDescription; }

    public void setArticleNumber(String articleNumber) { this.articleNumber = articleNumber; }

    /**
     * Autoboxes the primitive, so after this call completed is never null.
     */
    public void setCompleted(boolean completed) { this.completed = completed; }

    public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }

    public void setLocation(String location) { this.location = location; }

    public void setOrderCode(String orderCode) { this.orderCode = orderCode; }

    public void setPrintLabels(boolean printLabels) { this.printLabels = printLabels; }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) { this.purchaseOrderNumber = purchaseOrderNumber; }

    public void setWarehouseCode(String warehouseCode) { this.warehouseCode = warehouseCode; }


    /** The same line of the same purchase order. */
    @Override
    public boolean isItemTheSame(ListItem with) {
        // Objects.equals treats two null order numbers as equal, so a lineNumber 3 with no order
        // number matches any other lineNumber 3 with no order number. An item of another class
        // never matches.
        return with instanceof PurchaseOrderArticle && ((PurchaseOrderArticle) with).lineNumber == lineNumber
                && java.util.Objects.equals(((PurchaseOrderArticle) with).purchaseOrderNumber, purchaseOrderNumber);
    }

    /** The amounts and the completed flag, which change while goods are received. */
    @Override
    public boolean isContentTheSame(ListItem with) {
        // An item of another class never has the same content.
        if (!(with instanceof PurchaseOrderArticle)) {
            return false;
        }
        PurchaseOrderArticle other = (PurchaseOrderArticle) with;
        // For example, raising amountReceived from 2 to 3 makes this return false, while changing
        // only amountRemaining, location or printLabels still returns true. Objects.equals lets
        // two null completed flags compare equal without unboxing.
        return other.amountReceived == amountReceived && other.amountStillToBeReceived == amountStillToBeReceived
                && java.util.Objects.equals(other.completed, completed);
    }
}
