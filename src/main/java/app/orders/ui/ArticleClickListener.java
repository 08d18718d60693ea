/*
 * Handles clicks on the two check boxes of ArticleDetailFragment, choosing behavior by the mode
 * given at construction. Mode 0 copies the completed check box state onto every article and
 * republishes the list through the shared view model; any other mode copies the print-labels state
 * onto the article at the fragment's selectedPosition.
 */
package app.orders.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;

public final class ArticleClickListener
implements View.OnClickListener {

	public final int mode;
	public final ArticleDetailFragment fragment;

	public ArticleClickListener(ArticleDetailFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch(mode)
		{
			case 0:
				// Applies the completed state to every article and publishes the updated list
				boolean completed = fragment.completedCheckBox.isChecked();
				for(Iterator iterator = fragment.articles.iterator(); iterator.hasNext();)
				{
					final PurchaseOrderArticle article = (PurchaseOrderArticle)iterator.next();
					article.setCompleted(completed);
					// Example: not completed with 10 remaining and 4 received stores 6; completed
					// always stores 0.
					article.setAmountStillToBeReceived(completed ? 0 : article.getAmountRemaining() - article.getAmountReceived());

					fragment.articles.set(fragment.articles.indexOf(article), article);
				}
				// A new ArrayList is posted, so observers get a different list object;
				// PurchaseOrderArticleObserver mode 0 then replaces fragment.articles with it.
				fragment.viewModel.items.setValue(new ArrayList(fragment.articles));
				fragment.viewModel.progress.setValue(completed);
				return;
			default:
				PurchaseOrderArticle article = (PurchaseOrderArticle)fragment.articles.get(fragment.selectedPosition);
				boolean printLabels = fragment.printLabelsCheckBox.isChecked();
				article.setPrintLabels(printLabels);
				return;
		}
	}
}
