/*
 * Keeps one row's label and value text views, looked up once by id from the item view, together
 * with the ArticleAdapter that created the holder, so binding can set text without repeated
 * lookups.
 */
package app.orders.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.articles.ArticleAdapter;
import nl.prinevel.barcodescanner.R;

public final class ArticleViewHolder extends RecyclerView.ViewHolder
{

    public final ArticleAdapter adapter;
    public final TextView labelView;
    public final TextView valueView;

    public ArticleViewHolder(ArticleAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
        labelView = itemView.findViewById(R.id.row_label);
        valueView = itemView.findViewById(R.id.row_value);
    }
}
