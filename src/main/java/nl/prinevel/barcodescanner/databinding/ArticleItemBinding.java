/*
 * Binds one Article to a list row in two steps. The caller sets article and a nonzero dirtyFlags,
 * then executePendingBindings or requestRebind copies the number, description and scanned total
 * into the three text views. Repeated calls after one change update the views only once.
 */
package nl.prinevel.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Article;

/**
 * Binding of the article_list row: article number, description and scanned quantity of one
 * Retour article.
 */
public final class ArticleItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView numberView;
    public final TextView descriptionView;
    public final TextView quantityView;
    /** The article shown; set it, mark dirtyFlags and rebind. */
    public Article article;
    public long dirtyFlags;

    private ArticleItemBinding(LinearLayout root) {
        this.root = root;
        this.numberView = root.findViewById(R.id.article_list_number);
        this.descriptionView = root.findViewById(R.id.article_list_description);
        this.quantityView = root.findViewById(R.id.article_list_quantity);
    }

    /**
     * The layout root must be a LinearLayout for the cast. Pass attachToParent false when a parent
     * is given, because LayoutInflater then returns the parent instead of the row.
     */
    public static ArticleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ArticleItemBinding((LinearLayout) inflater.inflate(R.layout.article_list, parent, attachToParent));
    }

    /** Binds the article on the next frame. */
    public void requestRebind() {
        root.post(this::executePendingBindings);
    }

    /** Binds the article now, if it changed since the last binding. */
    public void executePendingBindings() {
        // The flag is tested and cleared under the lock, so only the first call after a change
        // binds. For example, dirtyFlags 1 gives one bind, and the next call returns at once.
        synchronized (this) {
            if (dirtyFlags == 0) {
                return;
            }
            dirtyFlags = 0;
        }
        Article a = article;
        // A null article blanks all three views instead of throwing; the quantity goes through
        // String.valueOf before setText.
        numberView.setText(a == null ? null : a.getNumber());
        descriptionView.setText(a == null ? null : a.getDescription());
        quantityView.setText(a == null ? null : String.valueOf(a.getTotalScannedQuantity()));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
