/*
 * Serves ScanCreditorFragment both as a LiveData observer and as the success and error callback of
 * its article request. onJsonResult parses the returned article and raises its scanned quantity.
 * It then either reselects an already listed article with the same number or selects the new
 * article and adds it to the view model. onError shows the message in an error dialog. Neither
 * request callback looks at kind.
 */
package app.scan;

import androidx.lifecycle.Observer;

import callbacks.JsonObjectCallback;
import callbacks.ErrorCallback;

import dialogs.DialogHelper;

import java.util.Iterator;
import java.util.List;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.R;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Observer and request callbacks for {@link ScanCreditorFragment}.
 *
 * <p>As an observer, {@link #kind} selects the handling: 0 stores the selected
 * {@link Creditor}, 1 handles a scanned barcode, any other value stores the article list.</p>
 */
public final class ScanCallbacks implements Observer, JsonObjectCallback, ErrorCallback {
    public final int kind;
    public final ScanCreditorFragment fragment;

    public ScanCallbacks(ScanCreditorFragment scanCreditorFragment, int kind) {
        this.kind = kind;
        this.fragment = scanCreditorFragment;
    }

    @Override
    public void onJsonResult(final JSONObject json) {
        ScanCreditorFragment owner = this.fragment;
        Timber.d("handleArticleInfo: %s", json.toString());
        Article article = Article.fromJson(json.toString());
        // The count is raised before the duplicate search, so a newly added article starts one
        // above the parsed value; when an existing article matches, it is selected unchanged and
        // this increase is dropped.
        article.increaseTotalScannedQuantity();
        Article existingArticle = null;
        String articleNumber = article.getNumber();
        List<Article> articles = owner.articles;
        // articles is null until the list observer first delivers, and then every response is
        // treated as a new article.
        if (articles != null) {
            Iterator<Article> it = articles.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Article next = it.next();
                // Matching uses the new article's number, and the first listed hit wins.
                if (next.isArticle(articleNumber)) {
                    existingArticle = next;
                    break;
                }
            }
        }
        if (existingArticle != null) {
            Timber.d("existingArticle should be null but was not%s", existingArticle.getNumber());
            owner.viewModel.selectedArticle.setValue(existingArticle);
        } else {
            owner.viewModel.selectedArticle.setValue(article);
            owner.viewModel.addArticle(article);
        }
        // articleCount is set to 1 whether the article was found or added.
        owner.viewModel.articleCount.setValue(1);
    }

    @Override
    public void onError(final String errorMessage) {
        ScanCreditorFragment owner = this.fragment;
        // The dialog uses the fragment's current context and the error_title string as its title.
        DialogHelper.showErrorDialog(owner.getContext(), R.string.error_title, errorMessage);
    }

    @Override
    public void onChanged(final Object it) {
        switch (kind) {
            case 0:
                Creditor creditor = (Creditor) it;
                ScanCreditorFragment creditorOwner = fragment;
                creditorOwner.creditor = creditor;
                return;
            case 1:
                String barcode = (String) it;
                ScanCreditorFragment owner = fragment;
                Article article = owner.viewModel.findArticle(barcode);
                // Selection and the quantity update happen only for a non-empty barcode that
                // findArticle resolved.
                if (barcode != null && !barcode.isEmpty() && article != null) {
                    owner.viewModel.selectedArticle.setValue(article);
                    owner.viewModel.articleCount.setValue(1);
                    // The quantity rises first, for example from 2 to 3, and the new total 3 is
                    // stored for the barcode.
                    article.increaseTotalScannedQuantity();
                    owner.viewModel.setScannedQuantity(article.getTotalScannedQuantity(), barcode);
                }
                // The barcode goes into whichever input has focus, and into numberInput when none
                // does, so saveEntry below searches with it.
                if (owner.numberInput.hasFocus()) {
                    owner.numberInput.setText(barcode);
                } else if (owner.descriptionInput.hasFocus()) {
                    owner.descriptionInput.setText(barcode);
                } else if (owner.orderInput.hasFocus()) {
                    owner.orderInput.setText(barcode);
                } else {
                    owner.numberInput.setText(barcode);
                }
                // saveEntry runs for every delivered value, found or not; it may start an article
                // request and always clears the inputs.
                owner.saveEntry();
                return;
            default:
                // Keeps the latest list for the duplicate check in onJsonResult.
                fragment.articles = (List) it;
                return;
        }
    }
}
