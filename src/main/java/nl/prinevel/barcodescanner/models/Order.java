/*
 * An order header with its date, debtor, discount, dispatcher, package counts, freight weight,
 * SSCC flag, number, reference and type. Gson maps it from Dutch keys such as Datum,
 * Debiteurnummer and Expediteurcode in fromJson and toJson. The SSCC flag is a nullable Boolean:
 * the no-argument constructor sets it to FALSE, and getSsccOrder turns any later null into FALSE,
 * so callers of the getter never see null.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {

    //region Members

    @SerializedName("Datum") private String date;
    @SerializedName("Debiteurnaam") private String debtorName;
    @SerializedName("Debiteurnummer") private String debtorNumber;
    @SerializedName("Korting") private double discount;
    @SerializedName("Expediteurcode") private String dispatcherCode;
    @SerializedName("Expediteurnaam") private String dispatcherName;
    /**
     * Colli and pallet counts are doubles, so a JSON value of 3 is read as 3.0.
     */
    @SerializedName("AantalColli") private double amountColli;
    @SerializedName("AantalPallets") private double amountPallets;
    @SerializedName("Vrachtgewicht") private double freightWeight;
    /**
     * A boxed Boolean that can become null through the long constructor, the setter or a JSON
     * null; read it through getSsccOrder.
     */
    @SerializedName("IsSsccOrder") private Boolean isSsccOrder;
    @SerializedName("Nummer") private String number;
    @SerializedName("Referentie") private String reference;
    @SerializedName("Type") private String type;

    //endregion

    //region Constructors

    public Order() {
        // Gson builds instances with this constructor, so an absent IsSsccOrder key leaves FALSE
        // instead of null.
        isSsccOrder = Boolean.FALSE;
    }

    /** Public constructor. */
    public Order(String number, String date, String debtorNumber, String debtorName, String type, String reference, double discount, String dispatcherCode, String dispatcherName,
                 double amountColli, double amountPallets, double freightWeight, Boolean isSsccOrder, List<Article> articleList) {
        // Copies each argument as given; isSsccOrder may be null here and is normalised on first
        // read.
        this.number = number;
        this.date = date;
        this.debtorNumber = debtorNumber;
        this.debtorName = debtorName;
        this.type = type;
        this.reference = reference;
        this.discount = discount;
        this.dispatcherCode = dispatcherCode;
        this.dispatcherName = dispatcherName;
        this.amountColli = amountColli;
        this.amountPallets = amountPallets;
        this.freightWeight = freightWeight;
        this.isSsccOrder = isSsccOrder;
    }

    //endregion

    //region Public (static) methods

    public static Order fromJson(String json) {
        Gson gson = new Gson();
        Order order = gson.fromJson(json, Order.class);
        return order;
    }

    //endregion

    //region Getters and setters

    public double getAmountColli() {
        return amountColli;
    }

    public double getAmountPallets() {
        return amountPallets;
    }

    public String getDate() {
        return date;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public String getDebtorNumber() {
        return debtorNumber;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDispatcherCode() {
        return dispatcherCode;
    }

    public String getDispatcherName() {
        return dispatcherName;
    }

    public double getFreightWeight() {
        return freightWeight;
    }

    public String getNumber() {
        return number;
    }

    public String getReference() {
        return reference;
    }

    public Boolean getSsccOrder() {
        // Writes FALSE back into the field, not just into the return value. Because a default Gson
        // omits null fields, a later toJson then includes "IsSsccOrder":false where before it left
        // the key out.
        if(isSsccOrder == null) {
            isSsccOrder = Boolean.FALSE;
        }
        return isSsccOrder;
    }

    public String getType() {
        return type;
    }

    public void setAmountColli(double amountColli) {
        this.amountColli = amountColli;
    }

    public void setAmountPallets(double amountPallets) {
        this.amountPallets = amountPallets;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public void setDebtorNumber(String debtorNumber) {
        this.debtorNumber = debtorNumber;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDispatcherCode(String dispatcherCode) {
        this.dispatcherCode = dispatcherCode;
    }

    public void setDispatcherName(String dispatcherName) {
        this.dispatcherName = dispatcherName;
    }

    public void setFreightWeight(double freightWeight) {
        this.freightWeight = freightWeight;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Accepts null; the next getSsccOrder call turns it into FALSE.
     */
    public void setSsccOrder(Boolean ssccOrder) {
        isSsccOrder = ssccOrder;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Writes the Dutch key names from the annotations and omits null fields such as an unset
     * reference.
     */
    public String toJson(){
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    //endregion

}
