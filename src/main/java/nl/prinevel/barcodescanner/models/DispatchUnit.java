/*
 * One dispatch unit line, identified by unit code and unit number, giving an article number and
 * the amount of it. Beyond getters and setters, the class only adds a toString for readable
 * output.
 */
package nl.prinevel.barcodescanner.models;

public class DispatchUnit {

    //region Members

    private int amount;
    private String articleNumber;
    private String unitCode;
    private int unitNumber;

    //endregion

    //region Getters and setters

    public int getAmount() {
        return amount;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public int getUnitNumber() {
        return unitNumber;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public void setUnitNumber(int unitNumber) {
        this.unitNumber = unitNumber;
    }

    //endregion

    //region Overridden methods

    @Override
    public String toString() {
        // The text lists fields in a different order than they are declared and quotes the string
        // fields. For example: {unitCode='P1', unitNumber=2, articleNumber='100', amount=5}. A
        // null string prints as 'null'.
        return "{" +
                "unitCode='" + unitCode + '\'' +
                ", unitNumber=" + unitNumber +
                ", articleNumber='" + articleNumber + '\'' +
                ", amount=" + amount +
                '}';
    }

    //endregion
}
