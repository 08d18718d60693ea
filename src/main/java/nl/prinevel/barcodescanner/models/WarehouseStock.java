/*
 * Holds stock figures for an article as plain fields, each with a getter and a setter; nothing is
 * computed or checked.
 */
package nl.prinevel.barcodescanner.models;

public class WarehouseStock {
    private String articleNumber;
    private String code;
    private String description;
    /**
     * The seven counts are independent ints: freeStock is not derived from the others, and nothing
     * keeps minimalStock at or below maximalStock.
     */
    private int economicStock;
    private int freeStock;
    private int maximalStock;
    private int minimalStock;
    private int reservedPurchases;
    private int reservedSales;
    private int technicalStock;
    /**
     * location defaults to null here, unlike Stock.fromArtikelVoorraad, which fills an absent
     * location with "".
     */
    private String location;

    /**
     * Getters return stored values unchanged; text that was never set reads as null and counts
     * read as 0.
     */
    public String getArticleNumber() {
        return articleNumber;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getEconomicStock() {
        return economicStock;
    }

    public int getFreeStock() {
        return freeStock;
    }

    public String getLocation() {
        return location;
    }

    public int getMaximalStock() {
        return maximalStock;
    }

    public int getMinimalStock() {
        return minimalStock;
    }

    public int getReservedPurchases() {
        return reservedPurchases;
    }

    public int getReservedSales() {
        return reservedSales;
    }

    public int getTechnicalStock() {
        return technicalStock;
    }

    /**
     * Setters accept any value, including null text and negative counts, and validate nothing.
     */
    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEconomicStock(int economicStock) {
        this.economicStock = economicStock;
    }

    public void setFreeStock(int freeStock) {
        this.freeStock = freeStock;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMaximalStock(int maximalStock) {
        this.maximalStock = maximalStock;
    }

    public void setMinimalStock(int minimalStock) {
        this.minimalStock = minimalStock;
    }

    public void setReservedPurchases(int reservedPurchases) {
        this.reservedPurchases = reservedPurchases;
    }

    public void setReservedSales(int reservedSales) {
        this.reservedSales = reservedSales;
    }

    public void setTechnicalStock(int technicalStock) {
        this.technicalStock = technicalStock;
    }
}
