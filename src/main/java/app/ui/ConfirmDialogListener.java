package app.ui;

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

import app.booking.ActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import dialogs.DialogHelper;
import nl.prinevel.barcodescanner.R;

/**
 * Dialog click listener whose action depends on {@code kind}.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	/**
	 * The type of target depends on kind; a mismatch throws ClassCastException.
	 */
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
				// Fills in the remaining amount of the selected article. selectAll lets typing
				// replace it.
				fragment.amountReceivedInput.setText(Integer.toString(((PurchaseOrderArticle) fragment.articles.get(fragment.selectedPosition)).getAmountRemaining()));
				fragment.amountReceivedInput.selectAll();
				break;
			case 3:
				IndexActivity activity = (IndexActivity) target;
				// clear the login data but keep the configured server
				SharedPreferences sharedPreferences = activity.navigator.context.getSharedPreferences("Login", 0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The server is read before clear() and written back, so only it survives logout.
				// A missing value is stored as an empty string.
				String server = sharedPreferences.getString("server", "");
				editor.clear();
				editor.putString("server", server);
				editor.apply();
				activity.startActivity(new Intent(activity, LoginActivity.class));
				activity.finish();
				break;
			case 4:
				InsertOrderActivity act = (InsertOrderActivity) target;
				act.loadingOverlay.hide();
				Intent intent = new Intent(act.getApplicationContext(), IndexActivity.class);
				act.startActivity(intent);
				break;
			case 5:
				OrderArticleFragment f = (OrderArticleFragment) target;
				OrderViewModel vm = f.viewModel;
				// The index is read before removing. As an int, it makes remove() go by position.
				int index = f.selectedIndex;
				ArrayList a = (ArrayList) vm.articles.getValue();
				if (null != a) {
					a.remove(index);
					vm.articles.setValue(a);
				}
				// view model and selection are read again after each update
				vm = f.viewModel;
				index = f.selectedIndex;
				MutableLiveData vm5 = vm.priceAgreementData;
				if (null != vm5.getValue()) {
					ArrayList a5 = (ArrayList) vm5.getValue();
					a5.remove(index);
					vm5.setValue(a5);
				}
				vm.updateTotals();
				vm = f.viewModel;
				index = f.selectedIndex;
				MutableLiveData vm9 = vm.checkedArticles;
				if (null != vm9.getValue()) {
					ArrayList a9 = (ArrayList) vm9.getValue();
					// This list is changed in place and not published again.
					a9.remove(index);
				}
				if (f.articles.isEmpty()) {
					f.viewModel.articles.setValue(new ArrayList<>());
				}
				// Selection always returns to the first entry after a delete.
				f.viewModel.selectArticle(0);
				break;
			case 6:
				// Here target is the text watcher, whose own target is the fragment.
				ScanArticleFragment fragment6 = (ScanArticleFragment) ((InputTextWatcher) target).target;
				// The count is reset before the article is removed.
				fragment6.viewModel.articleCount.setValue(0);
				fragment6.quantityInput.clearFocus();
				fragment6.viewModel.removeArticle(fragment6.article);
				break;
			default:
				InterneBoekingActivity act0 = (InterneBoekingActivity) target;
				act0.loadingOverlay.show();
				JSONObject body = new JSONObject();
				// A JSONException is only logged, so the request is still sent with the fields put
				// so far.
				try {
					body.put("Artikelnummer", act0.stock.getNumber());
					body.put("Magazijn", act0.repository.getWarehouse().getName());
					// A non-numeric amount throws NumberFormatException, which this catch does not
					// handle; the one below refuses such an amount as the menu refuses an empty one.
					body.put("Aantal", Integer.parseInt(act0.amountField.getText().toString()));
				} catch (JSONException e) {
					Timber.e(e);
				} catch (NumberFormatException e) {
					act0.loadingOverlay.hide();
					DialogHelper.showMessageDialog(Boolean.TRUE, act0, R.string.dialog_warning, R.string.dialog_amount_empty, R.string.dialog_amount_empty_ok);
					return;
				}
				String json = body.toString();
				ApiClient client = ApiClient.getInstance(act0);
				ActionCallback cb0 = new ActionCallback(act0, 2);
				ActionCallback cb1 = new ActionCallback(act0, 3);
				client.executePost("InterneBoeking", json, new ApiResponseDispatcher(cb0, 15, cb1));
				break;
		}
	}
}
