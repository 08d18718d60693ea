/*
 * Customer pricing settings: bid rate, discounts, buyer organisation, price lists, currency, VAT
 * setting and price agreements, converted to and from JSON with Gson under the plain field names.
 * The string fields start as "" and the agreement list as an empty ArrayList. Gson uses the
 * implicit no-argument constructor, so these defaults survive when a key is absent from the JSON.
 * An explicit JSON null or a null setter argument can still clear them, and getPriceAgreements
 * repairs this only for the list.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Debtor {

    // region Members

    private double bidRate;
    private double buyerOrganisationDiscount;
    private double discount;
    private String name = "";
    private String number = "";
    private String buyerOrganisation = ""; //Inkooporganisatie
    private String pricelist = ""; //Prijslijst
    private String pricelistBuyerOrganisation = ""; //Prijslijst inkooporganisatie
    /**
     * The getter hands out this live list, so callers that add agreements change the debtor
     * itself.
     */
    private ArrayList<PriceAgreement> priceAgreements = new ArrayList<>(); //Prijsafspraken
    private String valuta = ""; //Valuta
    /**
     * Kept as free text, not a boolean; nothing here interprets its value.
     */
    private String calculateVat = "";

    //endregion

    //region Public (static) methods

    public static Debtor fromJson(String json) {
        Gson gson = new Gson();
        Debtor debtor = gson.fromJson(json, Debtor.class);
        return debtor;
    }

    //endregion

    //region Getters and setters

    public double getBidRate() {
        return bidRate;
    }

    public String getBuyerOrganisation() {
        return buyerOrganisation;
    }

    public double getBuyerOrganisationDiscount() {
        return buyerOrganisationDiscount;
    }

    public String getCalculateVat() {
        return calculateVat;
    }

    public double getDiscount() {
        return discount;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public ArrayList<PriceAgreement> getPriceAgreements() {
        // Replaces a null list, left by a JSON null or setPriceAgreements(null), with an empty one
        // so callers can iterate or add without checking. The replacement is stored, so later
        // calls return the same list.
        if(priceAgreements == null) {
            priceAgreements = new ArrayList<>();
        }
        return priceAgreements;
    }

    public String getPricelist() {
        return pricelist;
    }

    public String getPricelistBuyerOrganisation() {
        return pricelistBuyerOrganisation;
    }

    public String getValuta() {
        return valuta;
    }

    public void setBidRate(double bidRate) {
        this.bidRate = bidRate;
    }

    public void setBuyerOrganisation(String buyerOrganisation) {
        this.buyerOrganisation = buyerOrganisation;
    }

    public void setBuyerOrganisationDiscount(double buyerOrganisationDiscount) {
        this.buyerOrganisationDiscount = buyerOrganisationDiscount;
    }

    public void setCalculateVat(String calculateVat) {
        this.calculateVat = calculateVat;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Stores the reference as given, null included; the getter recovers from null.
     */
    public void setPriceAgreements(ArrayList<PriceAgreement> priceAgreements) {
        this.priceAgreements = priceAgreements;
    }

    public void setPricelist(String pricelist) {
        this.pricelist = pricelist;
    }

    public void setPricelistBuyerOrganisation(String pricelistBuyerOrganisation) {
        this.pricelistBuyerOrganisation = pricelistBuyerOrganisation;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    /**
     * Strings that are still "" are written as empty strings, because a default Gson omits only
     * null fields.
     */
    public String toJson(){
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    //endregion

}
