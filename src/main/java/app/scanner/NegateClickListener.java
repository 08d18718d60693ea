/*
 * Handles the button that flips the sign of the quantity field. A listener built with negating
 * true always flips the sign. One built with false decides on each click from the selected article
 * and flips only when that article's amount to deliver or amount ordered is negative. In every
 * other case, including no article list or a selection out of range, it shows a toast and leaves
 * the field unchanged.
 */
package app.scanner;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;

public final class NegateClickListener implements View.OnClickListener
{
    public final ProcessOrderDetailFragment fragment;
    public final boolean negating;

    public NegateClickListener(ProcessOrderDetailFragment fragment, boolean negating)
    {
        this.fragment = fragment;
        this.negating = negating;
    }

    public final void onClick(View v)
    {
        ProcessOrderDetailFragment fragment = this.fragment;
        boolean negating = this.negating;
        int pos;
        if (!negating &&
                fragment.viewModel.articles.getValue() != null)
        {
            pos = fragment.viewModel.getSelectedIndex().intValue();
            if (pos >= 0 &&
                    pos < ((ArrayList) fragment.viewModel.articles.getValue()).size())
            {
                OrderArticle orderArticle =
                        (OrderArticle) ((ArrayList) fragment.viewModel.articles.getValue()).get(pos);
                // For example, an article with 5 ordered and -2 to deliver allows negation, so a
                // field showing 3 becomes -3.
                if (orderArticle.getAmountToDeliver() < 0 || orderArticle.getAmountOrdered() < 0) {
                    negating = true;
                } else {
                    negating = false;
                }
            }
        }
        if (negating)
        {
            String currentText = fragment.quantityField.getText()
                    .toString();
            // Empty text and a lone minus sign hold no number to parse, so the field is left as it
            // is.
            if (!currentText.isEmpty() && !currentText.equals("-"))
            {
                String negatedString = String.valueOf(
                        -Integer.parseInt(currentText));
                fragment.quantityField.setText(negatedString);
            }
        }
        else{
            Toast.makeText(fragment.requireContext(),
                    "Negatieve getallen niet toegestaan.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
