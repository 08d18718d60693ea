/*
 * Routes a dialog button click to one of several actions, chosen by the integer kind given at
 * construction, with target cast to the type that kind expects. Kinds 0 to 6 do the following in
 * turn: run a Runnable, close a purchase-order screen, fill in the received amount, log out,
 * return to the index screen, delete the selected order line, or drop a scanned article. Every
 * other kind posts an internal stock booking. The listener holds no state beyond its two fields,
 * so a wrong pairing of kind and target only shows up as a ClassCastException when the button is
 * pressed.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.CreditorPurchaseOrdersActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;

import app.net.ApiClient;
import app.orders.ui.ArticleDetailFragment;
import app.order.OrderArticleFragment;
import app.scan.ScanArticleFragment;
import app.stock.ui.InputTextWatcher;

import app.viewmodel.OrderViewModel;

import app.booking.InternalBookingCallback;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.R;

/**
 * Dialog click listener whose action depends on {@code kind}.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;

	public ConfirmDialogListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				((Runnable) target).run();
				break;
			case 1:
				((CreditorPurchaseOrdersActivity) target).finish();
				break;
			case 2:
				ArticleDetailFragment fragment = (ArticleDetailFragment) target;
				// Prefills the received amount with what is still outstanding on the selected
				// article, so a remaining amount of 7 becomes the text "7". Selecting all of it
				// lets the user overwrite it by typing.
				fragment.amountReceivedInput.setText(Integer.toString(((PurchaseOrderArticle) fragment.articles.get(fragment.selectedPosition)).getAmountRemaining()));
				fragment.amountReceivedInput.selectAll();
				break;
			case 3:
				IndexActivity activity = (IndexActivity) target;
				// clear the login data but keep the configured server
				SharedPreferences sharedPreferences = activity.appSettings.context.getSharedPreferences("Login", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The server is read before clear() because clear wipes every key in this
				// preferences file, the server included. apply() then writes the result
				// asynchronously.
				String server = sharedPreferences.getString("server", "");
				editor.clear();
				editor.putString("server", server);
				editor.apply();
				activity.startActivity(new Intent(activity, LoginActivity.class));
				// Finishing removes the index screen, so going back from the login screen does not
				// return to it.
				activity.finish();
				break;
			case 4:
				InsertOrderActivity act = (InsertOrderActivity) target;
				act.loadingOverlay.hide();
				Intent intent = new Intent(act.getApplicationContext(), IndexActivity.class);
				act.startActivity(intent);
				break;
			case 5:
				OrderArticleFragment articleFragment = (OrderArticleFragment) target;
				OrderViewModel viewModel = articleFragment.viewModel;
				int index = articleFragment.selectedIndex;
				// The same selectedIndex is removed from the articles, the price agreements and
				// the checked articles, which keeps the three lists aligned by position. Each list
				// is skipped while its value is null.
				ArrayList lines = (ArrayList) viewModel.articles.getValue();
				if (null != lines) {
					lines.remove(index);
					viewModel.articles.setValue(lines);
				}
				// view model and selection are read again after each update
				viewModel = articleFragment.viewModel;
				index = articleFragment.selectedIndex;
				MutableLiveData agreementsData = viewModel.priceAgreementData;
				if (null != agreementsData.getValue()) {
					ArrayList agreements = (ArrayList) agreementsData.getValue();
					agreements.remove(index);
					agreementsData.setValue(agreements);
				}
				// Totals are recomputed only after both the article and its price agreement are
				// gone.
				viewModel.updateTotals();
				viewModel = articleFragment.viewModel;
				index = articleFragment.selectedIndex;
				MutableLiveData checkedData = viewModel.checkedArticles;
				if (null != checkedData.getValue()) {
					ArrayList checked = (ArrayList) checkedData.getValue();
					checked.remove(index);
				}
				// When the fragment's own list is empty, a fresh empty list is published, and the
				// selection is then reset to the first position.
				if (articleFragment.articles.isEmpty()) {
					articleFragment.viewModel.articles.setValue(new ArrayList<>());
				}
				articleFragment.viewModel.selectArticle(0);
				break;
			case 6:
				// Here the target is the text watcher, whose own target field holds the scan
				// fragment.
				ScanArticleFragment scanFragment = (ScanArticleFragment) ((InputTextWatcher) target).target;
				scanFragment.viewModel.articleCount.setValue(0);
				scanFragment.quantityInput.clearFocus();
				scanFragment.viewModel.removeArticle(scanFragment.article);
				break;
			// Every kind other than 0 to 6 lands here and submits an internal booking of the
			// entered amount for the current stock article and warehouse.
			default:
				InterneBoekingActivity booking = (InterneBoekingActivity) target;
				booking.loadingOverlay.show();
				JSONObject body = new JSONObject();
				try {
					body.put("Artikelnummer", booking.stock.getNumber());
					body.put("Magazijn", booking.repository.getWarehouse().getName());
					// A non-numeric amount throws NumberFormatException, which this catch does not
					// handle; the one below refuses such an amount as the menu refuses an empty one.
					body.put("Aantal", Integer.parseInt(booking.amountField.getText().toString()));
				} catch (JSONException e) {
					// A JSON error is only logged. Execution carries on, and the request is still
					// sent with whatever fields were put so far.
					Timber.e(e);
				} catch (NumberFormatException e) {
					booking.loadingOverlay.hide();
					DialogHelper.showDialog(Boolean.TRUE, booking, R.string.dialog_warning, R.string.dialog_amount_empty, R.string.dialog_amount_empty_ok);
					return;
				}
				String json = body.toString();
				ApiClient client = ApiClient.getInstance(booking);
				InternalBookingCallback onSuccess = new InternalBookingCallback(booking, 2);
				InternalBookingCallback onFailure = new InternalBookingCallback(booking, 3);
				// The body goes out as a POST to the InterneBoeking endpoint. The dispatcher
				// receives both callbacks, which wrap the activity with kind 2 for success and
				// kind 3 for failure.
				client.executePost("InterneBoeking", json, new ApiResponseDispatcher(onSuccess, 15, onFailure));
				break;
		}
	}
}
