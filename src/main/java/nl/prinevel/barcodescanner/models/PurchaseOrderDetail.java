/*
 * Holds one purchase order line as plain fields, each with a getter and a setter, and no other
 * logic. Nothing is validated, converted or derived; unset text fields read as null and numbers
 * read as 0.
 */
package nl.prinevel.barcodescanner.models;

public class PurchaseOrderDetail {
    /**
     * Order and creditor identifiers are kept as text, so leading zeros in a code survive.
     */
    private String orderCode;
    private String creditorName;
    private String creditorNumber;
    private String articleNumber;
    private String articleBarcode;
    private String articleDescription;
    /**
     * price, discount, vat and pricePer are doubles kept exactly as set, with no rounding and no
     * range check.
     */
    private double price;
    private double discount;
    private double vat;
    /**
     * The four counts are independent ints; nothing ties amountInOrder to amountOrdered or keeps
     * any of them non-negative.
     */
    private int amountOrdered;
    private int amountInOrder;
    private int availableStock;
    private int bestAmount;
    private double pricePer;

    /**
     * Getters return the stored value unchanged, so a text field that was never set returns null
     * rather than an empty string.
     */
    public int getAmountInOrder(){
        return this.amountInOrder;
    }
    public int getAmountOrdered(){
        return this.amountOrdered;
    }
    public String getArticleBarcode(){
        return this.articleBarcode;
    }
    public String getArticleDescription(){
        return this.articleDescription;
    }
    public String getArticleNumber(){
        return this.articleNumber;
    }
    public int getAvailableStock(){
        return this.availableStock;
    }
    public int getBestAmount(){
        return this.bestAmount;
    }
    public String getCreditorName(){
        return this.creditorName;
    }
    public String getCreditorNumber(){
        return this.creditorNumber;
    }
    public double getDiscount(){
        return this.discount;
    }
    public String getOrderCode(){
        return this.orderCode;
    }
    public double getPrice(){
        return this.price;
    }
    public double getPricePer(){
        return this.pricePer;
    }
    public double getVat(){
        return this.vat;
    }

    /**
     * Setters store any value given, including null text and negative counts, and keep no record
     * of earlier values.
     */
    public void setAmountInOrder(int amountInOrder){
        this.amountInOrder = amountInOrder;
    }
    public void setAmountOrdered(int amountOrdered){
        this.amountOrdered = amountOrdered;
    }
    public void setArticleBarcode(String articleBarcode){
        this.articleBarcode = articleBarcode;
    }
    public void setArticleDescription(String articleDescription){
        this.articleDescription = articleDescription;
    }
    public void setArticleNumber(String articleNumber){
        this.articleNumber = articleNumber;
    }
    public void setAvailableStock(int availableStock){
        this.availableStock = availableStock;
    }
    public void setBestAmount(int bestAmount){
        this.bestAmount = bestAmount;
    }
    public void setCreditorName(String creditorName){
        this.creditorName = creditorName;
    }
    public void setCreditorNumber(String creditorNumber){
        this.creditorNumber = creditorNumber;
    }
    public void setDiscount(double discount){
        this.discount = discount;
    }
    public void setOrderCode(String orderCode){
        this.orderCode = orderCode;
    }
    public void setPrice(double price){
        this.price = price;
    }
    public void setPricePer(double pricePer){
        this.pricePer = pricePer;
    }
    public void setVat(double vat){
        this.vat = vat;
    }
}
