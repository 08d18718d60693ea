/*
 * Holds one stock record as plain fields with accessors. fromArtikelVoorraad is the only logic: it
 * fills six of the eleven fields from an org.json object. amountAdded, amountCounted,
 * transactionDate, updateDescription and updateTransactionDate stay null or 0 until their setters
 * run.
 */
package nl.prinevel.barcodescanner.models;

public class Stock {
    private String warehouse;
    private String location;
    private int amountAdded;
    private int amountCounted;
    private String transactionDate;
    private int inStock;
    private String updateDescription;
    private String updateTransactionDate;
    private String barcode;
    private String articleDescription;
    /**
     * number is text, so an article number with leading zeros keeps them.
     */
    private String number;

    public int getAmountAdded() { return this.amountAdded; }
    public int getAmountCounted() { return this.amountCounted; }
    public String getArticleDescription() { return this.articleDescription; }
    public String getBarcode() { return this.barcode; }
    /**
     * Returns 0 for a Stock built by hand without a call to setInStock.
     */
    public int getInStock() { return this.inStock; }
    public String getLocation() { return this.location; }
    public String getNumber() { return this.number; }
    public String getTransactionDate() { return this.transactionDate; }
    public String getUpdateDescription() { return this.updateDescription; }
    public String getUpdateTransactionDate() { return this.updateTransactionDate; }
    public String getWarehouse() { return this.warehouse; }

    /**
     * Setters store values as given; nothing links inStock to amountAdded or amountCounted.
     */
    public void setAmountAdded(int amountAdded) { this.amountAdded = amountAdded; }
    public void setAmountCounted(int amountCounted) { this.amountCounted = amountCounted; }
    public void setArticleDescription(String articleDescription) { this.articleDescription = articleDescription; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public void setInStock(int inStock) { this.inStock = inStock; }
    public void setLocation(String location) { this.location = location; }
    public void setNumber(String number) { this.number = number; }
    public void setTransactionDate(String transactionDate) { this.transactionDate = transactionDate; }
    public void setUpdateDescription(String updateDescription) { this.updateDescription = updateDescription; }
    public void setUpdateTransactionDate(String updateTransactionDate) { this.updateTransactionDate = updateTransactionDate; }
    public void setWarehouse(String warehouse) { this.warehouse = warehouse; }

    /** The stock of one article in one warehouse, from an ArtikelVoorraad answer. */
    public static Stock fromArtikelVoorraad(org.json.JSONObject json) throws org.json.JSONException {
        Stock stock = new Stock();
        // Nummer, Magazijn, ArtikelOmschrijving, Voorraad and Barcode are required: getString and
        // getInt throw JSONException when a key is absent, so a partial answer produces no Stock
        // at all.
        stock.setNumber(json.getString("Nummer"));
        stock.setWarehouse(json.getString("Magazijn"));
        stock.setArticleDescription(json.getString("ArtikelOmschrijving"));
        stock.setInStock(json.getInt("Voorraad"));
        stock.setBarcode(json.getString("Barcode"));
        // Locatie alone is optional: when the key is absent the location becomes "" and no
        // exception is thrown.
        stock.setLocation(json.optString("Locatie", ""));
        return stock;
    }
}
