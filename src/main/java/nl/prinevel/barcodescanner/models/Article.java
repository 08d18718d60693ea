/*
 * One article line with barcode, number, order number, quantities and pricing data; it is read
 * from and written to JSON with Gson and shown in lists through ListItem. Gson maps the Dutch keys
 * Barcode, Omschrijving, Nummer, Bestelnummer, Aantal and AantalGescand onto the annotated fields;
 * the rest use their own field names. The @Expose marks have no effect with a plain new Gson(), so
 * unannotated fields such as price and warehouseCode are serialized too. isArticle matches scanned
 * text against the three identifiers, while isItemTheSame and isContentTheSame let the list
 * adapter tell whether a row is the same article or unchanged.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import adapter.ListItem;

public class Article implements ListItem {

    //region Members

    @SerializedName("Barcode")
    @Expose
    private String barcode;
    @SerializedName("Omschrijving")
    @Expose
    private String description;
    /**
     * Has no SerializedName, so its JSON key is "discountGroup".
     */
    private String discountGroup;
    @SerializedName("Nummer")
    @Expose
    private String number;
    @SerializedName("Bestelnummer")
    @Expose
    private String orderNumber;
    @SerializedName("Aantal")
    @Expose
    private int originalQuantity;
    private double price;
    @SerializedName("AantalGescand")
    @Expose
    private int totalScannedQuantity = 0;
    private double vatPercentage;
    private boolean priceAgreementSet;
    private PriceAgreement priceAgreements;
    private double pricePerPiece;
    private String warehouseCode;

    //endregion

    //region Public (static) methods

    public static Article fromJson(String json) {
        Gson gson = new Gson();
        Article article = gson.fromJson(json, Article.class);
        return article;
    }

    //endregion

    //region Getters and setters

    public String getBarcode() {
        return barcode;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountGroup() {
        return discountGroup;
    }

    public String getNumber() {
        return number;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOriginalQuantity() {
        return originalQuantity;
    }

    public double getPrice() {
        return price;
    }

    public PriceAgreement getPriceAgreements() {
        return priceAgreements;
    }

    public double getPricePerPiece() {
        return pricePerPiece;
    }

    public int getTotalScannedQuantity() {
        return totalScannedQuantity;
    }

    public double getVatPercentage() {
        return vatPercentage;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    /**
     * Adds the full original quantity, not 1, on each call. For example, with originalQuantity 6,
     * two calls take the total from 0 to 12.
     */
    public void increaseTotalScannedQuantity(){
        totalScannedQuantity += getOriginalQuantity();
    }

    /**
     * Returns if this article equals the search criteria or not.
     *
     * @param searchCriteria
     * @return Boolean
     */
    public Boolean isArticle(String searchCriteria) {
        // An empty search returns false at once, so an empty scan never matches an article whose
        // barcode or number is also empty. A null search throws a NullPointerException.
        if (searchCriteria.isEmpty()) {
            return false;
        } else {
            // Barcode and number are compared case-sensitively, but order number ignores case. For
            // example, "ab12" matches orderNumber "AB12" but not barcode "AB12".
            return searchCriteria.equals(this.barcode) || searchCriteria.equals(this.number) || searchCriteria.equalsIgnoreCase(this.orderNumber);
        }
    }

    public boolean isPriceAgreementSet() {
        return priceAgreementSet;
    }

    @Override
    public boolean isContentTheSame(ListItem with) {
        // instanceof is also false for null, so a null argument returns false without a cast.
        if(!(with instanceof Article)) {
            return false;
        } else {
            Article a = (Article)with;

            // Article does not override equals, so this is reference identity: a freshly parsed
            // copy with identical fields counts as changed content.
            return this.equals(a);
        }
    }

    @Override
    public boolean isItemTheSame(ListItem with) {
        if(!(with instanceof Article)) {
            return false;
        } else {
            Article a = (Article)with;

            // Rows are the same item when their article numbers match. This throws if this
            // article's number is null, for example when the JSON lacked Nummer.
            return this.number.equals(a.number);
        }
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountGroup(String discountGroup) {
        this.discountGroup = discountGroup;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceAgreementSet(boolean priceAgreementSet) {
        this.priceAgreementSet = priceAgreementSet;
    }

    public void setPriceAgreements(PriceAgreement priceAgreements) {
        this.priceAgreements = priceAgreements;
    }

    public void setPricePerPiece(double pricePerPiece) {
        this.pricePerPiece = pricePerPiece;
    }

    public void setTotalScannedQuantity(int totalScannedQuantity) {
        this.totalScannedQuantity = totalScannedQuantity;
    }

    public void setVatPercentage(double vatPercentage) {
        this.vatPercentage = vatPercentage;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String toJson(){
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    //endregion

}
