/*
 * Holds order-line data as a plain object with no JSON mapping, with every quantity and the
 * current stock stored as double so fractional amounts can be held. It is filled and read only
 * through its setters and getters. It has no constructor beyond the implicit one and no logic that
 * relates the fields to each other.
 */
package nl.prinevel.barcodescanner.models;

/**
 * A new instance starts with every double at 0.0, lineNumber at 0, both flags false, and every
 * String and priceAgreements null until the setters are called.
 */
public class OrderArticleDoubleFormat {

    /**
     * Unlike the int amounts in OrderArticle, these counts are double, so a value such as 1.5 is
     * stored unrounded.
     */
    private double amountAfterDelivery;
    private double amountDelivered;
    private double amountInComposition;
    private double amountOrdered;
    private double amountOrderedComposition;
    private double amountPicked;
    private double amountToBeCollected;
    private double amountToDeliver;
    private double amountToDeliverComposition;
    /**
     * The Strings carry no annotation or check here, so they hold whatever the caller passes,
     * including null.
     */
    private String articleBarcode;
    private String articleDescription;
    private String articleDiscountGroup;
    private String articleNumber;
    private String articleNumberComposition;
    /**
     * articlePrice, price, pricePerArticle and the two percentages are independent doubles. No
     * method here computes one from the others, so a changed discount does not update any price.
     */
    private double articlePrice;
    /**
     * Stock is a double too, matching the amount fields rather than lineNumber.
     */
    private double currentStock;
    private String descriptionComposition;
    private double discountPercentage;
    private boolean isNew;
    /**
     * lineNumber stays an int, the one count in this class that cannot be fractional.
     */
    private int lineNumber;
    private String location;
    private String orderNumber;
    private double price;
    /**
     * Set only by its setter; nothing here derives it from priceAgreements being non-null.
     */
    private boolean priceAgreementSet;
    /**
     * Holds a single PriceAgreement, not a list, despite the plural name, and is null until
     * setPriceAgreements is called.
     */
    private PriceAgreement priceAgreements;
    private double pricePerArticle;
    private String seriesNumbers;
    private double vatPercentage;
    private String warehouseCode;

    /**
     * Getter methods
     */

    public double getAmountAfterDelivery() { return amountAfterDelivery; }

    public double getAmountDelivered() { return amountDelivered; }

    public double getAmountInComposition() { return amountInComposition; }

    public double getAmountOrdered() {
        return amountOrdered;
    }

    public double getAmountOrderedComposition() { return amountOrderedComposition; }

    public double getAmountPicked() { return amountPicked; }

    public double getAmountToBeCollected() { return amountToBeCollected; }

    public double getAmountToDeliver() { return amountToDeliver; }

    public double getAmountToDeliverComposition() { return amountToDeliverComposition; }

    public String getArticleBarcode() {
        return articleBarcode;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public String getArticleDiscountGroup() { return articleDiscountGroup; }

    public String getArticleNumber() {
        return articleNumber;
    }

    public String getArticleNumberComposition() { return articleNumberComposition; }

    public double getArticlePrice() { return articlePrice; }

    public double getCurrentStock() { return currentStock; }

    public String getDescriptionComposition() { return descriptionComposition; }

    public double getDiscountPercentage() { return discountPercentage; }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getLocation() { return location; }

    public String getOrderNumber() { return orderNumber; }

    public double getPrice() {
        return price;
    }

    /**
     * Returns the stored object itself, so changes made through it show in this instance.
     */
    public PriceAgreement getPriceAgreements() { return priceAgreements; }

    public double getPricePerArticle() {
        return pricePerArticle;
    }

    public String getSeriesNumbers() { return seriesNumbers; }

    public double getVatPercentage() { return vatPercentage; }

    public String getWarehouseCode() { return warehouseCode; }

    /**
     * The isNew flag is read through isNew and written through setNew rather than get and set
     * names.
     */
    public boolean isNew() { return isNew; }

    public boolean isPriceAgreementSet() {
        return priceAgreementSet;
    }

    /**
     * Setter methods
     */

    public void setAmountAfterDelivery(double amountAfterDelivery) { this.amountAfterDelivery = amountAfterDelivery; }

    public void setAmountDelivered(double amountDelivered) { this.amountDelivered = amountDelivered; }

    public void setAmountInComposition(double amountInComposition) { this.amountInComposition = amountInComposition; }

    public void setAmountOrdered(double amountOrdered) {
        this.amountOrdered = amountOrdered;
    }

    public void setAmountOrderedComposition(double amountOrderedComposition) { this.amountOrderedComposition = amountOrderedComposition; }

    public void setAmountPicked(double amountPicked) { this.amountPicked = amountPicked; }

    public void setAmountToBeCollected(double amountToBeCollected) { this.amountToBeCollected = amountToBeCollected; }

    public void setAmountToDeliver(double amountToDeliver) { this.amountToDeliver = amountToDeliver; }

    public void setAmountToDeliverComposition(double amountToDeliverComposition) { this.amountToDeliverComposition = amountToDeliverComposition; }

    public void setArticleBarcode(String articleBarcode) {
        this.articleBarcode = articleBarcode;
    }

    public void setArticleDescription(String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public void setArticleDiscountGroup(String articleDiscountGroup) { this.articleDiscountGroup = articleDiscountGroup; }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setArticleNumberComposition(String articleNumberComposition) {
        this.articleNumberComposition = articleNumberComposition;
    }

    public void setArticlePrice(double articlePrice) { this.articlePrice = articlePrice; }

    public void setCurrentStock(double currentStock) { this.currentStock = currentStock; }

    public void setDescriptionComposition(String descriptionComposition) { this.descriptionComposition = descriptionComposition; }

    public void setDiscountPercentage(double discountPercentage) { this.discountPercentage = discountPercentage; }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLocation(String location) { this.location = location; }

    public void setNew(boolean aNew) { isNew = aNew; }

    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceAgreementSet(boolean priceAgreementSet) {
        this.priceAgreementSet = priceAgreementSet;
    }

    /**
     * Stores the reference passed in, null included.
     */
    public void setPriceAgreements(PriceAgreement priceAgreements) { this.priceAgreements = priceAgreements; }

    /**
     * pricePerArticle has its own getter and setter pair; this class has no pricePer or unit
     * field.
     */
    public void setPricePerArticle(double pricePerArticle) { this.pricePerArticle = pricePerArticle; }

    public void setSeriesNumbers(String seriesNumbers) { this.seriesNumbers = seriesNumbers; }

    /**
     * Stores the value as given; no range check keeps it within 0 to 100.
     */
    public void setVatPercentage(double vatPercentage) { this.vatPercentage = vatPercentage; }

    public void setWarehouseCode(String warehouseCode) { this.warehouseCode = warehouseCode; }
}
