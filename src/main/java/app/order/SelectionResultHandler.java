/*
 * Feeds OrderEntryFragment from two sources. As an activity result callback, it takes the debtor
 * chosen in another activity. As a LiveData observer, its kind picks which of the fragment's
 * fields receives the value: articles, selected debtor, order or prefilled flag.
 */
package app.order;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Objects;

import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;

public final class SelectionResultHandler implements Observer, ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final OrderEntryFragment owner;

    public SelectionResultHandler(OrderEntryFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        OrderEntryFragment owner = this.owner;
        int resultCode = activityResult.getResultCode();
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the fragment
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Intent resultData = activityResult.getData();
            // An OK result must carry data holding the debtor as JSON under "selectedDebtor";
            // missing data throws here.
            Objects.requireNonNull(resultData);
            String json = resultData.getStringExtra("selectedDebtor");
            owner.debtor = Debtor.fromJson(json);
            owner.numberField.setText(owner.debtor.getNumber());
            owner.nameField.setText(owner.debtor.getName());
            owner.currencyField.setText(owner.debtor.getValuta());
            // The debtor is published first, then prices are recalculated. debtorSelected is set
            // last, so its observers see the new debtor and prices.
            owner.viewModel.debtor.setValue(owner.debtor);
            owner.submitNewOrder();
            owner.updateArticlePrices();
            Boolean newValue = true;
            owner.viewModel.debtorSelected.setValue(newValue);
        }
    }

    @Override
    public void onChanged(Object o) {
        switch (kind) {
            case 0: {
                // update articles
                ArrayList<OrderArticle> data = (ArrayList<OrderArticle>) o;
                // A null list is replaced with an empty one, so the fragment never holds null
                // articles.
                this.owner.orderArticles = (data != null) ? data : new ArrayList();
                break;
            }
            case 1: {
                // update debtor
                Debtor data = (Debtor) o;
                this.owner.selectedDebtor = data;
                break;
            }
            case 2: {
                // update order
                Order data = (Order) o;
                this.owner.order = data;
                break;
            }
            default: {
                Boolean prefilled = (Boolean) o;
                // The flag may be null; ReferenceTextWatcher treats null as not prefilled.
                this.owner.prefilled = prefilled;
            }
        }
    }
}
