/*
 * Holds one order line as read from and written to JSON with Gson. Each annotated field binds a
 * Dutch JSON key to a Java field, and the unannotated fields use their own names as keys. fromJson
 * builds an instance from a JSON string, the getters and setters read and change it, and toJson
 * writes it back out. Each of those two calls creates its own Gson instance, so the two share no
 * mapper state. The only state is the fields themselves, and no method checks or relates one
 * amount to another.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Has only the implicit no-argument constructor, so after fromJson any key absent from the JSON
 * leaves its int and double fields at 0, its boolean fields at false, and its String and list
 * fields null.
 */
public class OrderArticle {

    /**
     * Marked transient, so Gson neither reads nor writes it: it is 0 on every object built by
     * fromJson and never appears in toJson output.
     */
    private transient int amountAfterDelivery;

    /**
     * The amount fields are int, so a JSON value with a fraction such as 2.5 makes fromJson throw
     * a JsonSyntaxException instead of being rounded.
     */
    @SerializedName("AantalGeleverd")
    private int amountDelivered;

    @SerializedName("AantalInSamenstelling")
    private int amountInComposition;

    @SerializedName("AantalBesteld")
    private int amountOrdered;

    @SerializedName("AantalBesteldSamenstelling")
    private int amountOrderedComposition;

    /**
     * Has no SerializedName, so its JSON key is the field name amountPerScan itself.
     */
    private int amountPerScan;

    @SerializedName("AantalVerzameld")
    private int amountPicked;

    @SerializedName("AantalTeVerzamelen")
    private int amountToBeCollected;

    @SerializedName("AantalLeveren")
    private int amountToDeliver;

    @SerializedName("AantalLeverenSamenstelling")
    private int amountToDeliverComposition;

    /**
     * On reading, either key Artikelbarcode or Barcode fills this field, and toJson always writes
     * it under Artikelbarcode. The description and article number fields below follow the same
     * rule with their own key pairs.
     */
    @SerializedName(alternate = "Barcode", value = "Artikelbarcode")
    private String articleBarcode;

    @SerializedName(alternate = "Omschrijving", value = "Artikelomschrijving")
    private String articleDescription;

    @SerializedName("ArtikelKortinggroep")
    private String articleDiscountGroup;

    @SerializedName(alternate = "Nummer", value = "Artikelnummer")
    private String articleNumber;

    @SerializedName("ArtikelnummerSamenstelling")
    private String articleNumberComposition;

    /**
     * Prices and percentages are doubles and accept fractional JSON numbers, unlike the int
     * amounts.
     */
    @SerializedName("Artikelprijs")
    private double articlePrice;

    @SerializedName("HuidigeVoorraad")
    private int currentStock;

    @SerializedName("OmschrijvingSamenstelling")
    private String descriptionComposition;

    @SerializedName("Kortingspercentage")
    private double discountPercentage;

    /**
     * Read from IsNieuw and exposed through isNew and setNew rather than get and set names.
     */
    @SerializedName("IsNieuw")
    private boolean isNew;

    @SerializedName("Regelnummer")
    private int lineNumber;

    @SerializedName("Locatie")
    private String location;

    @SerializedName("Ordernummer")
    private String orderNumber;

    @SerializedName("Prijs")
    private double price;

    /**
     * Unannotated, so it is keyed as priceAgreementSet; nothing in this class derives it from
     * priceAgreements.
     */
    private boolean priceAgreementSet;

    /**
     * Gson fills this list from the Prijsafspraken array, creating each PriceAgreement through its
     * no-argument constructor. It stays null when the key is missing, and an empty array gives an
     * empty list.
     */
    @SerializedName("Prijsafspraken")
    private ArrayList<PriceAgreement> priceAgreements;

    @SerializedName("PrijsPer")
    private double pricePer;

    @SerializedName("Serienummers")
    private String seriesNumbers;

    @SerializedName("Eenheid")
    private String unit;

    @SerializedName("BTWPercentage")
    private double vatPercentage;

    @SerializedName("Magazijncode")
    private String warehouseCode;

    /**
     * Methods for object mapping using Gson
     */

    // Convert json to OrderArticle
    public static OrderArticle fromJson(String json) {
        // Returns null for a null or empty string, throws JsonSyntaxException for malformed JSON,
        // and ignores unknown keys.
        return new Gson().fromJson(json, OrderArticle.class);
    }

    // Convert OrderArticle to json
    public String toJson() {
        // Writes each field under its primary SerializedName key and leaves out the transient
        // field; with Gson's default settings it also leaves out any field that is null.
        return new Gson().toJson(this);
    }

    /**
     * Getter methods
     */

    public int getAmountDelivered() { return amountDelivered; }

    public int getAmountInComposition() { return amountInComposition; }

    public int getAmountOrdered() {
        return amountOrdered;
    }

    public int getAmountOrderedComposition() { return amountOrderedComposition; }

    public int getAmountPerScan() { return amountPerScan; }

    public int getAmountPicked() { return amountPicked; }

    public int getAmountToBeCollected() { return amountToBeCollected; }

    public int getAmountToDeliver() { return amountToDeliver; }

    public int getAmountToDeliverComposition() { return amountToDeliverComposition; }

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

    public int getCurrentStock() { return currentStock; }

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
     * Returns the stored list itself, so adding to or removing from it changes this article.
     */
    public ArrayList<PriceAgreement> getPriceAgreements() { return priceAgreements; }

    public double getPricePer() {
        return pricePer;
    }

    public String getSeriesNumbers() { return seriesNumbers; }

    public String getUnit() { return unit; }

    public double getVatPercentage() { return vatPercentage; }

    public String getWarehouseCode() { return warehouseCode; }

    public boolean isNew() { return isNew; }

    public boolean isPriceAgreementSet() {
        return priceAgreementSet;
    }

    /**
     * Setter methods
     */

    public void setAmountAfterDelivery(int amountAfterDelivery) { this.amountAfterDelivery = amountAfterDelivery; }

    public void setAmountDelivered(int amountDelivered) { this.amountDelivered = amountDelivered; }

    public void setAmountInComposition(int amountInComposition) { this.amountInComposition = amountInComposition; }

    public void setAmountOrdered(int amountOrdered) {
        this.amountOrdered = amountOrdered;
    }

    public void setAmountOrderedComposition(int amountOrderedComposition) { this.amountOrderedComposition = amountOrderedComposition; }

    public void setAmountPerScan(int amountPerScan) { this.amountPerScan = amountPerScan; }

    public void setAmountPicked(int amountPicked) { this.amountPicked = amountPicked; }

    public void setAmountToBeCollected(int amountToBeCollected) { this.amountToBeCollected = amountToBeCollected; }

    public void setAmountToDeliver(int amountToDeliver) { this.amountToDeliver = amountToDeliver; }

    public void setAmountToDeliverComposition(int amountToDeliverComposition) { this.amountToDeliverComposition = amountToDeliverComposition; }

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

    public void setCurrentStock(int currentStock) { this.currentStock = currentStock; }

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
     * Keeps the given list reference rather than a copy, so later changes to that list show
     * through getPriceAgreements and toJson.
     */
    public void setPriceAgreements(ArrayList<PriceAgreement> priceAgreements) { this.priceAgreements = priceAgreements; }

    public void setPricePer(double pricePer) {
        this.pricePer = pricePer;
    }

    public void setSeriesNumbers(String seriesNumbers) { this.seriesNumbers = seriesNumbers; }

    public void setUnit(String unit) { this.unit = unit; }

    public void setVatPercentage(double vatPercentage) { this.vatPercentage = vatPercentage; }

    public void setWarehouseCode(String warehouseCode) { this.warehouseCode = warehouseCode; }
}
