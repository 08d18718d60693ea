/*
 * Holds one price agreement as Gson reads it from JSON, with Dutch keys bound through
 * SerializedName. Gson uses the no-argument constructor, which sets price to -1, and the field
 * initializer sets from to -1. An agreement whose JSON lacks Vanaf or Prijs therefore keeps -1
 * there. The full constructor replaces both with whatever it is given.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.annotations.SerializedName;

public class PriceAgreement {

    /**
     * Boxed, so an explicit JSON null sets it to null, and getFrom then throws
     * NullPointerException when it unboxes the value.
     */
    @SerializedName("Vanaf")
    private Integer from = -1;

    @SerializedName("Prijs")
    private Double price;

    @SerializedName("ID")
    private String id;

    @SerializedName("Artikelnummer")
    private String articleNumber;

    @SerializedName("Kortinggroep")
    private String discountGroup;

    @SerializedName("Debiteurnummer")
    private String debtorNumber;

    @SerializedName("Prijslijst")
    private String priceList;

    @SerializedName("Valuta")
    private String currency;

    /**
     * Dates are kept as the raw JSON strings; nothing here parses or compares them.
     */
    @SerializedName("DatumVan")
    private String dateTimeDateFrom;

    @SerializedName("DatumTot")
    private String dateTimeDateTo;

    /**
     * Boxed Boolean returned as is by getSale, so callers see null when the key is absent.
     */
    @SerializedName("Actie")
    private Boolean sale;

    /**
     * Has no default, so it is null unless the JSON or a setter supplies it.
     */
    @SerializedName("Korting")
    private Double discount;


    /**
     * Constructors
     */
    public PriceAgreement() {
        // The cast makes -1 a double before it is boxed into the Double field.
        this.price = (double) -1;
    }

    /**
     * Sets every field from its argument, so a null from or price passed here is stored as null
     * instead of -1.
     */
    public PriceAgreement(String id,
                          String articleNumber,
                          String discountGroup,
                          String debtorNumber,
                          String priceList,
                          String currency,
                          String dateTimeDateFrom,
                          String dateTimeDateTo,
                          Boolean sale,
                          Integer from,
                          Double price,
                          Double discount) {
        this.id = id;
        this.articleNumber = articleNumber;
        this.discountGroup = discountGroup;
        this.debtorNumber = debtorNumber;
        this.priceList = priceList;
        this.currency = currency;
        this.dateTimeDateFrom = dateTimeDateFrom;
        this.dateTimeDateTo = dateTimeDateTo;
        this.sale = sale;
        this.from = from;
        this.price = price;
        this.discount = discount;
    }

    /**
     * Getter methods
     */

    public String getArticleNumber() {
        return articleNumber;
    }

    public String getCurrency() { return currency; }

    public String getDateTimeDateFrom() { return dateTimeDateFrom; }

    public String getDateTimeDateTo() { return dateTimeDateTo; }

    public String getDebtorNumber() { return debtorNumber; }

    /**
     * Unboxes discount, so it throws NullPointerException when no discount was set.
     */
    public double getDiscount() { return discount; }

    public String getDiscountGroup() { return discountGroup; }

    public int getFrom() { return from; }

    public String getId() {
        return id;
    }

    public double getPrice() { return price; }

    public String getPriceList() { return priceList; }

    public Boolean getSale() { return sale; }

    /**
     * Setter methods
     */

    public void setArticleNumber(String articleNumber) { this.articleNumber = articleNumber; }

    public void setCurrency(String currency) {this.currency = currency; }

    public void setDateTimeDateFrom(String dateTimeDateFrom) { this.dateTimeDateFrom = dateTimeDateFrom; }

    public void setDateTimeDateTo(String dateTimeDateTo) { this.dateTimeDateTo = dateTimeDateTo; }

    public void setDebtorNumber(String debtorNumber) { this.debtorNumber = debtorNumber; }

    public void setDiscount(Double discount) { this.discount = discount; }

    public void setDiscountGroup(String discountGroup) { this.discountGroup = discountGroup; }

    public void setFrom(Integer from) { this.from = from; }

    public void setId(String id) { this.id = id; }

    public void setPrice(Double price) {this.price = price; }

    public void setPriceList(String priceList) {this.priceList = priceList; }

    public void setSale(Boolean sale) {this.sale = sale; }

}
