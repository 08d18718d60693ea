package app.ui2;

import U0.g_2;

import a0.Q_2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.A_2;
import androidx.lifecycle.z_2;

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

import app.dialogs.DialogHelper;

import app.net.callbacks.ArticleInfoCallback;
import app.net.callbacks.ErrorCallback;
import app.net.callbacks.SuccessCallback;

/**
 * One class serves several callbacks; kind picks the branch, and each instance is built for one
 * kind.
 */
public final class OrderGoodCallbacks implements A_2, SuccessCallback, ErrorCallback, ArticleInfoCallback {
	public final int kind;
	public final OrderGoodActivity activity;

	public OrderGoodCallbacks(OrderGoodActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void q(Object s) {
		OrderGoodActivity act = activity;
		// Kind 0 stores the order list, kind 3 the checked states, and any other kind takes the
		// value as a tab page index. Kind 3 still reaches its own case even though default is
		// written first.
		switch (kind) {
			case 0:
				ArrayList<PurchaseOrderDetail> orders = (ArrayList<PurchaseOrderDetail>) s;
				// A null value keeps the previous list.
				if (orders != null) {
					act.orderDetails = orders;
				}
				break;
			default:
				Integer page = (Integer) s;
				if (page != null) {
					// The page change is ignored, and currentTab left as it was, until all three
					// tab fragments exist.
					if (act.articlesTab == null || act.detailsTab == null || act.remainingTab == null) {
						break;
					}
					act.currentTab = page;

					// Focus is cleared and the keyboard hidden before the switch, so no field in a
					// tab about to be hidden keeps focus.
					View currentFocus = act.getCurrentFocus();
					if (currentFocus != null) {
						currentFocus.clearFocus();
					}
					act.hideKeyboardFromFocus();

					g_2 tab = act.binding.tabLayout.g(page);
					if (tab != null && !tab.a()) {
						tab.b();
					}

					Q_2 fragmentManager = act.p();
					a0.a_2 fragmentTransaction = new a0.a_2(fragmentManager);

					// Exactly one fragment is shown: page 0 articles, page 1 details, any other
					// value the remaining tab.
					if (page == 0) {
						fragmentTransaction.j(act.articlesTab);
						fragmentTransaction.h(act.detailsTab);
						fragmentTransaction.h(act.remainingTab);
					} else if (page == 1) {
						fragmentTransaction.h(act.articlesTab);
						fragmentTransaction.j(act.detailsTab);
						fragmentTransaction.h(act.remainingTab);
					} else {
						fragmentTransaction.h(act.articlesTab);
						fragmentTransaction.h(act.detailsTab);
						fragmentTransaction.j(act.remainingTab);
					}

					fragmentTransaction.d(true);
				}
				break;
			case 3:
				ArrayList<Boolean> checkedStates = (ArrayList<Boolean>) s;
				if (checkedStates != null) {
					act.checkedStates = checkedStates;
				}
				break;
		}
	}

	@Override
	public void onSuccess() {
		OrderGoodActivity act = activity;
		act.progressOverlay.hide();
		Intent intent = new Intent(act.getApplicationContext(), IndexActivity.class);
		Toast.makeText(act, "Order gelukt", Toast.LENGTH_LONG).show();
		act.startActivity(intent);
	}

	@Override
	public void onError(String s) {
		OrderGoodActivity act = activity;
		switch (kind) {
			// Every kind but 2 shows the error dialog but leaves actionBusy as it was. Kind 2 only
			// hides the overlay and clears actionBusy.
			default:
				act.progressOverlay.hide();
				DialogHelper.showDialog(true, act, R.string.error, R.string.be_invalid, R.string.ok);
				break;
			case 2:
				act.progressOverlay.hide();
				act.actionBusy = false;
				break;
		}
	}

	@Override
	public void onArticleInfo(JSONObject param) {
		OrderGoodActivity act = activity;
		if (param == null) {
			//show dialog with error
			DialogHelper.showDialog(true, act, R.string.error, R.string.be_invalid, R.string.ok);
		} else {
			// A missing or mistyped key throws before anything is added, so the checked states and
			// orders stay in step.
			try {
				PurchaseOrderDetail details = new PurchaseOrderDetail();
				details.setCreditorNumber(param.getString("Crediteurnummer"));
				details.setCreditorName(param.getString("Crediteurnaam"));
				details.setArticleNumber(param.getString("Artikelnummer"));
				details.setArticleDescription(param.getString("Artikelomschrijving"));
				details.setOrderCode(param.getString("Bestelcode"));
				// The ordered amount comes from the static scanned amount, not from the response.
				details.setAmountOrdered(ScannedArticle.amount);
				details.setAvailableStock(param.getInt("VrijeVoorraad"));
				details.setAmountInOrder(param.getInt("AantalInBestelling"));
				details.setArticleBarcode(param.getString("Artikelbarcode"));
				details.setPrice(param.getDouble("Prijs"));
				details.setPricePer(param.getDouble("PrijsPer"));
				details.setDiscount(param.getDouble("Korting"));
				details.setBestAmount(param.getInt("BestHoeveelheid"));
				details.setVat(param.getDouble("BTW"));
				// One checked state is added per new order line.
				act.checkedStates.add(true);
				act.viewModel.lines.f(act.checkedStates);
				// When merging is allowed, the order list is replaced by this single line. The
				// date is written as day-month-four-digit-year.
				if (act.allowMerge) {
					ArrayList<PurchaseOrderDetail> details2 = new ArrayList<>();
					details2.add(details);
					act.viewModel.orders.f(details2);
					act.viewModel.result.f("");
					act.viewModel.errors.f(LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
				} else {
					z_2 orders = act.viewModel.orders;
					ArrayList<PurchaseOrderDetail> list = (ArrayList<PurchaseOrderDetail>) orders.d();
					// If orders holds no list, the new line is not added.
					if (list != null) {
						list.add(details);
						orders.f(list);
					}
				}
				// Selects the last entry of orderDetails; with an empty list this passes -1.
				act.viewModel.selectPosition(act.orderDetails.size() - 1);
			} catch (JSONException e) {
				Timber.e("Error parsing JSON object");
			}
		}
		// Runs on every path, including the null and parse-error ones.
		act.allowMerge = false;
		act.viewModel.setCurrentPage(1);
		act.progressOverlay.hide();
	}
}
