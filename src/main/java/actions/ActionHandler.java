/*
 * Defers one screen action until it is run. The constructor only stores target, kind and arg, and
 * run then casts both to the types that kind requires. It writes the chosen item into the screen's
 * view model, or hands the warehouse to the activity. A target or arg of the wrong type for the
 * kind fails with ClassCastException only when run executes, not at construction.
 */
package actions;

import app.list.ArticleAdapter;
import app.list.CreditorAdapter;
import app.retour.RetourViewModel;
import app.scan.ArticlesFragment;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

/**
 * A Runnable whose kind picks the action:
 * 1: Retour leverancier, a creditor row was tapped (target RetourActivity, arg its CreditorAdapter):
 *    that creditor is selected and the screen switches to the tabs (loading TRUE).
 * 2: Retour leverancier, tab "Lijst", an article row was tapped (target ArticlesFragment, arg its
 *    ArticleAdapter): that article is selected and tab 1 ("Details") is shown.
 * 6: Orders verzamelen, the on-box barcode was looked up (target ProcessOrderActivity, arg the
 *    Warehouse): the scanned article is processed.
 */
public final class ActionHandler implements Runnable {
    /**
     * Typed as Object so one class can serve several screens; run decides the real type from kind.
     */
    public final Object target;
    public final int kind;
    public final Object arg;

    public ActionHandler(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1: {
                RetourActivity activity = (RetourActivity) this.target;
                CreditorAdapter adapter = (CreditorAdapter) this.arg;
                // The row is read from selectedPosition when run executes, not when the handler
                // was built, so the adapter must have updated it first; a position outside the
                // current list throws.
                Creditor creditor = (Creditor) adapter.getCurrentList().get(adapter.selectedPosition);
                activity.retourViewModel.selectedCreditor.setValue(creditor);
                // loading is set after selectedCreditor, so an observer of loading that reads
                // selectedCreditor already sees the chosen creditor.
                activity.retourViewModel.loading.setValue(Boolean.TRUE);
                return;
            }
            case 2: {
                ArticlesFragment fragment = (ArticlesFragment) this.target;
                ArticleAdapter adapter = (ArticleAdapter) this.arg;
                Article article = (Article) adapter.getCurrentList().get(adapter.selectedPosition);
                RetourViewModel viewModel = fragment.viewModel;
                viewModel.selectedArticle.setValue(article);
                // Every newly chosen article starts with a count of 1, replacing any count left
                // from the previous article.
                viewModel.articleCount.setValue(1);
                return;
            }
            // Every kind other than 1 and 2 lands here, not only 6.
            default:
                ((ProcessOrderActivity) this.target).processScannedArticle((Warehouse) this.arg);
                return;
        }
    }
}
