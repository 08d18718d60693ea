/*
 * Handles the confirm button of the over-pick warning. It sets the picked amount of the article at
 * index in the list to 0. It then puts the article's amount to deliver back into the quantity
 * field, focuses the field and selects its text, so the next typed or scanned amount replaces it.
 */
package app.scanner;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;

public final class ResetPickedClickListener implements DialogInterface.OnClickListener
{
    public final ProcessOrderDetailFragment fragment;
    public final OrderArticle article;
    public final ArrayList list;
    public final int index;

    public ResetPickedClickListener(ProcessOrderDetailFragment fragment,OrderArticle article,ArrayList list,int index){
        this.fragment=fragment;
        this.article = article;
        this.list=list;
        this.index=index;
    }

    public final void onClick(DialogInterface dialog,int which){
        ProcessOrderDetailFragment fragment = this.fragment;
        ((OrderArticle) list.get(index)).setAmountPicked(0);
        EditText field = fragment.quantityField;
        field.setText(String.valueOf(article.getAmountToDeliver()));
        fragment.quantityField.requestFocus();
        fragment.quantityField.selectAll();
    }
}
