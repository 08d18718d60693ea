/*
 * Links an article, a creditor and a number as three strings. All three are set by the only
 * constructor, and each can be replaced through its setter.
 */
package nl.prinevel.barcodescanner.models;

public class Good {

    //region Members

    private String number;
    private String article;
    private String creditor;

    //endregion

    //region Constructors

    public Good(String article, String creditor, String number){
        // The parameter order is article, creditor, number, not the declared field order. Since
        // all three are Strings, swapped arguments compile without warning.
        this.article = article;
        this.creditor = creditor;
        this.number = number;
    }

    //endregion

    //region Getters and setters

    public String getArticle() {
        return article;
    }

    public String getCreditor() {
        return creditor;
    }

    public String getNumber() {
        return number;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setCreditor(String creditor) {
        this.creditor = creditor;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    //endregion
}
