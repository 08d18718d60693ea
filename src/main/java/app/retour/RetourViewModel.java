/*
 * Holds the retour screen's shared state as LiveData and keeps the article list and its scanned
 * total in step. Each method that changes articles edits the current list and then publishes a new
 * ArrayList copy, so observers receive a fresh instance. It also recomputes totalScanned from the
 * same list. As with any MutableLiveData.setValue, these methods must run on the main thread.
 */
package app.retour;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.prinevel.barcodescanner.models.Article;

public class RetourViewModel extends ViewModel {
    public final MutableLiveData loading;
    public final MutableLiveData busy;
    public final MutableLiveData removingArticle;
    public final MutableLiveData searchValue;
    public final MutableLiveData previousSearchValue;
    public final MutableLiveData scanError;
    public final MutableLiveData selectedCreditor;
    public final MutableLiveData creditors;
    public final MutableLiveData selectedArticle;
    public final MutableLiveData articles;
    public final MutableLiveData articleCount;
    public final MutableLiveData totalScanned;
    public final MutableLiveData searchText;

    public RetourViewModel() {
        this.loading = new MutableLiveData();
        this.busy = new MutableLiveData();
        this.removingArticle = new MutableLiveData();
        this.searchValue = new MutableLiveData();
        this.previousSearchValue = new MutableLiveData();
        this.scanError = new MutableLiveData();
        this.selectedCreditor = new MutableLiveData();
        this.creditors = new MutableLiveData();
        this.selectedArticle = new MutableLiveData();
        this.articles = new MutableLiveData();
        this.articleCount = new MutableLiveData();
        this.totalScanned = new MutableLiveData();
        this.searchText = new MutableLiveData();
    }

    /**
     * Returns the first article whose isArticle accepts code. Returns null when nothing matches or
     * no list has been set.
     */
    public final Article findArticle(String code) {
        List list = (List) this.articles.getValue();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Article article = (Article) list.get(i);
            if (article.isArticle(code)) {
                return article;
            }
        }
        return null;
    }

    public final void removeArticle(Article article) {
        MutableLiveData articlesData = this.articles;
        List list = (List) articlesData.getValue();
        if (list == null) {
            return;
        }
        // List.remove drops only the first element equal to article.
        list.remove(article);
        MutableLiveData selectedArticleData = this.selectedArticle;
        // The selection is cleared when it matches the removed article's number, so it does not
        // keep pointing at that article.
        if (selectedArticleData.getValue() != null && ((Article) selectedArticleData.getValue()).isArticle(article.getNumber())) {
            selectedArticleData.setValue(null);
        }
        articlesData.setValue(new ArrayList(list));
        updateTotalScanned(list);
    }

    public final void reset() {
        // busy stays TRUE while every field is cleared. loading returns to FALSE, which puts the
        // screen back on the creditor list.
        this.busy.setValue(Boolean.TRUE);
        this.articles.setValue(new ArrayList());
        this.selectedArticle.setValue(null);
        this.selectedCreditor.setValue(null);
        this.articleCount.setValue(0);
        this.totalScanned.setValue(0);
        this.loading.setValue(Boolean.FALSE);
        this.searchValue.setValue(null);
        this.previousSearchValue.setValue(null);
        this.scanError.setValue(null);
        this.searchText.setValue("");
        this.busy.setValue(Boolean.FALSE);
    }

    public final void setScannedQuantity(int quantity, String code) {
        MutableLiveData articlesData = this.articles;
        List list = (List) articlesData.getValue();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Article article = (Article) it.next();
                // Every matching article gets the quantity, not just the first. The total is
                // recomputed before the new list is published.
                if (article.isArticle(code)) {
                    article.setTotalScannedQuantity(quantity);
                }
            }
            updateTotalScanned(list);
            articlesData.setValue(new ArrayList(list));
        }
    }

    public final void updateTotalScanned(List list) {
        // Sums the scanned quantities: articles with 2 and 3 give 5, and an empty list gives 0.
        int total = 0;
        for (Article article : (List<Article>) list) {
            total += article.getTotalScannedQuantity();
        }
        this.totalScanned.setValue(total);
    }

    public final void addArticle(Article article) {
        MutableLiveData articlesData = this.articles;
        List list = (List) articlesData.getValue();
        // The first add creates the list. An article already present is appended again rather than
        // merged.
        if (list == null) {
            list = new ArrayList();
        }
        list.add(article);
        articlesData.setValue(new ArrayList(list));
        updateTotalScanned(list);
    }
}
