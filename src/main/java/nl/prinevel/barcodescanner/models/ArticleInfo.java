/*
 * Plain holder for an article's lookup details: group and discount-group codes with their
 * descriptions, barcode, number, prices with and without VAT, pricePer, VAT and weight. It has no
 * logic: each getter returns its field and each setter overwrites it. Strings start null and
 * numbers start 0.0 until set.
 */
package nl.prinevel.barcodescanner.models;

public class ArticleInfo {

    private String articleGroup;
    private String articleGroupDescription;
    private String barcode;
    private String description;
    private String discountGroup;
    private String discountGroupDescription;
    private String number;
    /**
     * The prices with and without VAT are stored separately. The class never derives one from the
     * other using vat, so whoever sets them must keep them consistent.
     */
    private double priceExclVAT;
    private double priceInclVAT;
    /**
     * Kept as a double alongside the prices; no code here uses it in any calculation.
     */
    private double pricePer;
    private double vat;
    private double weight;


    public String getArticleGroup() {
        return articleGroup;
    }

    public String getArticleGroupDescription() {
        return articleGroupDescription;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountGroup() {
        return discountGroup;
    }

    public String getDiscountGroupDescription() {
        return discountGroupDescription;
    }

    public String getNumber() {
        return number;
    }

    public double getPriceExclVAT() {
        return priceExclVAT;
    }

    public double getPriceInclVAT() {
        return priceInclVAT;
    }

    public double getPricePer() {
        return pricePer;
    }

    public double getVat() {
        return vat;
    }

    public double getWeight() {
        return weight;
    }

    public void setArticleGroup(String articleGroup) {
        this.articleGroup = articleGroup;
    }

    public void setArticleGroupDescription(String articleGroupDescription) {
        this.articleGroupDescription = articleGroupDescription;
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

    public void setDiscountGroupDescription(String discountGroupDescription) {
        this.discountGroupDescription = discountGroupDescription;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPriceExclVAT(double priceExclVAT) {
        this.priceExclVAT = priceExclVAT;
    }

    public void setPriceInclVAT(double priceInclVAT) {
        this.priceInclVAT = priceInclVAT;
    }

    public void setPricePer(double pricePer) {
        this.pricePer = pricePer;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
