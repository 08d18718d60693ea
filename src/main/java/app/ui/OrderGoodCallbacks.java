/*
 * Bundles the LiveData observer, success, error and JSON callbacks of the goods-order screen into
 * one class, with kind choosing how onChanged and onError behave. The observers copy the order
 * lines and checked states into activity fields and switch the visible tab and fragment.
 * onJsonResult turns an article lookup response into an order line, appends a checked state,
 * publishes the lines and then shows the detail tab. onSuccess leaves for the index screen once an
 * order is placed. All methods act on the single activity given at construction.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import dialogs.DialogHelper;

import callbacks.JsonObjectCallback;
import callbacks.ErrorCallback;
import callbacks.SuccessCallback;

public final class OrderGoodCallbacks implements Observer, SuccessCallback, ErrorCallback, JsonObjectCallback {
	public final int kind;
	public final OrderGoodActivity activity;

	public OrderGoodCallbacks(OrderGoodActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onChanged(Object value) {
		OrderGoodActivity act = activity;
		switch (kind) {
			case 0:
				// Kind 0 mirrors the published order lines into the activity's orderDetails. A
				// null value leaves the old list in place.
				ArrayList<PurchaseOrderDetail> orders = (ArrayList<PurchaseOrderDetail>) value;
				if (orders != null) {
					act.orderDetails = orders;
				}
				break;
			// Default comes before case 3 here, but it still only catches kinds that match no
			// case, such as 1 or 2.
			default:
				Integer page = (Integer) value;
				if (page != null) {
					// Until all three fragments exist, the page change is ignored and currentTab
					// is left unchanged.
					if (act.articleList == null || act.detailForm == null || act.missingArticles == null) {
						break;
					}
					act.currentTab = page;

					View currentFocus = act.getCurrentFocus();
					if (currentFocus != null) {
						currentFocus.clearFocus();
					}
					// Focus is cleared and the keyboard hidden before the fragments are swapped.
					act.hideKeyboardFromFocus();

					TabLayout.Tab tab = act.binding.tabLayout.getTabAt(page);
					// Only a tab that is not already selected gets selected, so the current tab is
					// never selected again.
					if (tab != null && !tab.isSelected()) {
						tab.select();
					}

					FragmentManager fragmentManager = act.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					// Page 0 shows the article list and page 1 the detail form. Any other value,
					// such as 2 or 5, shows the missing articles.
					if (page == 0) {
						fragmentTransaction.show(act.articleList);
						fragmentTransaction.hide(act.detailForm);
						fragmentTransaction.hide(act.missingArticles);
					} else if (page == 1) {
						fragmentTransaction.hide(act.articleList);
						fragmentTransaction.show(act.detailForm);
						fragmentTransaction.hide(act.missingArticles);
					} else {
						fragmentTransaction.hide(act.articleList);
						fragmentTransaction.hide(act.detailForm);
						fragmentTransaction.show(act.missingArticles);
					}

					// commitAllowingStateLoss lets the swap go ahead even after the activity's
					// state was saved, at the cost of losing it if the activity is recreated.
					fragmentTransaction.commitAllowingStateLoss();
				}
				break;
			case 3:
				ArrayList<Boolean> checkedStates = (ArrayList<Boolean>) value;
				if (checkedStates != null) {
					act.checkedStates = checkedStates;
				}
				break;
		}
	}

	@Override
	public void onSuccess() {
		OrderGoodActivity act = activity;
		// This runs the same way for every kind: the overlay is hidden, a toast is shown and the
		// index screen is started. This activity is not finished.
		act.loadingOverlay.hide();
		Intent intent = new Intent(act.getApplicationContext(), IndexActivity.class);
		Toast.makeText(act, "Order gelukt", Toast.LENGTH_LONG).show();
		act.startActivity(intent);
	}

	@Override
	public void onError(String message) {
		OrderGoodActivity act = activity;
		switch (kind) {
			// Kind 2 fails without a dialog, only hiding the overlay and releasing actionBusy.
			// Every other kind shows the invalid-response dialog.
			default:
				act.loadingOverlay.hide();
				DialogHelper.showDialog(true, act, R.string.error, R.string.be_invalid, R.string.ok);
				break;
			case 2:
				act.loadingOverlay.hide();
				act.actionBusy = false;
				break;
		}
	}

	@Override
	public void onJsonResult(JSONObject json) {
		OrderGoodActivity act = activity;
		if (json == null) {
			//show dialog with error
			DialogHelper.showDialog(true, act, R.string.error, R.string.be_invalid, R.string.ok);
		} else {
			try {
				PurchaseOrderDetail details = new PurchaseOrderDetail();
				details.setCreditorNumber(json.getString("Crediteurnummer"));
				details.setCreditorName(json.getString("Crediteurnaam"));
				details.setArticleNumber(json.getString("Artikelnummer"));
				details.setArticleDescription(json.getString("Artikelomschrijving"));
				details.setOrderCode(json.getString("Bestelcode"));
				// The ordered amount comes from the static ScannedArticle.amount, not from the
				// response.
				details.setAmountOrdered(ScannedArticle.amount);
				details.setAvailableStock(json.getInt("VrijeVoorraad"));
				details.setAmountInOrder(json.getInt("AantalInBestelling"));
				details.setArticleBarcode(json.getString("Artikelbarcode"));
				details.setPrice(json.getDouble("Prijs"));
				details.setPricePer(json.getDouble("PrijsPer"));
				details.setDiscount(json.getDouble("Korting"));
				details.setBestAmount(json.getInt("BestHoeveelheid"));
				details.setVat(json.getDouble("BTW"));
				// One true checked state is appended for each new line and published before the
				// lines themselves.
				act.checkedStates.add(true);
				act.viewModel.checkedStates.setValue(act.checkedStates);
				// A new order replaces all lines with this one and resets the reference, and sets
				// the order date to today in day-month-year form.
				if (act.startNewOrder) {
					ArrayList<PurchaseOrderDetail> singleLine = new ArrayList<>();
					singleLine.add(details);
					act.viewModel.orders.setValue(singleLine);
					act.viewModel.reference.setValue("");
					act.viewModel.orderDate.setValue(LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
				} else {
					MutableLiveData orders = act.viewModel.orders;
					ArrayList<PurchaseOrderDetail> list = (ArrayList<PurchaseOrderDetail>) orders.getValue();
					if (list != null) {
						list.add(details);
						orders.setValue(list);
					}
				}
				// Count is set to the last position of orderDetails, so 3 lines give 2. It reads
				// the activity field, not the list that was just published.
				act.viewModel.setCount(act.orderDetails.size() - 1);
			} catch (JSONException e) {
				Timber.e("Error parsing JSON object");
				DialogHelper.showDialog(true, act, R.string.error, R.string.be_invalid, R.string.ok);
			}
		}
		// These steps run after every outcome, including a null response or a parse error, so the
		// detail tab is shown and the overlay hidden either way.
		act.startNewOrder = false;
		act.viewModel.showTab(1);
		act.loadingOverlay.hide();
	}
}
