/*
 * A supplier row holding its number, name and count of open purchase orders, which Gson maps from
 * the Dutch keys Nummer, Naam and AantalOpenstaandeInkooporders. Like Article, it implements
 * ListItem so a list adapter can match rows by number and compare their content.
 */
package nl.prinevel.barcodescanner.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import adapter.ListItem;

public class Creditor implements ListItem {

    //region Members

    @SerializedName("Nummer") private String number;
    @SerializedName("Naam") private String name;
    @SerializedName("AantalOpenstaandeInkooporders") private int numberOfOpenPurchaseOrders;

    //endregion

    //region Constructors

    public Creditor() {

    }

    /**
     * The no-argument constructor leaves number null, and isItemTheSame then fails on it; this
     * constructor sets all three fields.
     */
    public Creditor(String number, String name, int numberOfOpenPurchaseOrders){
        this.number = number;
        this.name = name;
        this.numberOfOpenPurchaseOrders = numberOfOpenPurchaseOrders;
    }

    //endregion

    //region Public (static) methods

    public static Creditor fromJson(String json) {
        Gson gson = new Gson();
        Creditor creditor = gson.fromJson(json, Creditor.class);
        return creditor;
    }

    //endregion

    //region Getters and setters

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns the count as text for display: for example, 3 becomes "3". The setter and the JSON
     * still use an int.
     */
    public String getNumberOfOpenPurchaseOrders() {
        return String.valueOf(numberOfOpenPurchaseOrders);
    }

    @Override
    public boolean isContentTheSame(ListItem with) {
        if(!(with instanceof Creditor)) {
            return false;
        } else {
            Creditor c = (Creditor)with;

            // equals is not overridden, so only the same instance counts as identical content.
            return this.equals(c);
        }
    }

    @Override
    public boolean isItemTheSame(ListItem with) {
        if(!(with instanceof Creditor)) {
            return false;
        } else {
            Creditor c = (Creditor)with;

            // Identity is the creditor number alone. This throws if this creditor's number is
            // null.
            return this.number.equals(c.number);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberOfOpenPurchaseOrders(int numberOfOpenPurchaseOrders) {
        this.numberOfOpenPurchaseOrders = numberOfOpenPurchaseOrders;
    }

    public String toJson(){
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    //endregion

}
