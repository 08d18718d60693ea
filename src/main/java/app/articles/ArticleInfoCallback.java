/*
 * Handles the result of an article lookup for the article information screen. onJsonResult maps
 * the response fields onto an ArticleInfo and a list of WarehouseStock, publishes them through the
 * activity's view model and hides the loading overlay. onError shows a dialog chosen by mode.
 * onChanged treats its value as a tab index and switches which of three fragments is visible. All
 * three methods work on the activity given to the constructor, using its view model, overlay, tab
 * fragments and binding.
 */
package app.articles;

import android.view.View;

import androidx.lifecycle.Observer;

import app.ui.base.BaseScanActivity;

import dialogs.DialogHelper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import callbacks.ErrorCallback;
import callbacks.JsonObjectCallback;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.ArticleInfo;
import nl.prinevel.barcodescanner.models.WarehouseStock;
import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.tabs.TabLayout;

import timber.log.Timber;

/**
 * mode decides how errors are handled. onChanged receives the tab index as an Object and casts it to
 * Integer, so any other type throws ClassCastException.
 */
public final class ArticleInfoCallback implements JsonObjectCallback, ErrorCallback, Observer {
	/**
	 * Only the value 1 is tested: it turns every error into the not-found dialog, while any other
	 * value shows a dialog only for the BadBarcode message.
	 */
	public final int mode;

	public ArticleInfoCallback(ArticleInformationActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	/**
	 * Set once in the constructor and shared by all three callbacks.
	 */
	public final ArticleInformationActivity activity;

	@Override
	public final void onError(String message) {
		BaseScanActivity activity = this.activity;
		switch (this.mode) {
			case 1:
				// Any error ends the lookup: inform the user and continue scanning
				DialogHelper.showDialog(Boolean.TRUE, activity, R.string.dialog_article_not_found_title, R.string.dialog_article_not_found_message, R.string.btn_ok);
				activity.loadingOverlay.hide();
				return;
			// Other modes leave the loading overlay as it is and show nothing for messages other
			// than BadBarcode.
			default:
				if (message.equals("BadBarcode"))
					DialogHelper.showDialog(Boolean.TRUE, activity, R.string.no_valid_barcode_title, R.string.no_valid_barcode, R.string.btn_ok);
				return;
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonObject) {
		ArticleInfo articleInfo;
		ArticleInformationActivity activity = this.activity;
		// Starts empty so that, if parsing fails before Voorraden is read, the loop below runs
		// zero times and an empty stock list is published.
		JSONArray warehouses = new JSONArray();

		try {
			articleInfo = new ArticleInfo();
			articleInfo.setNumber(jsonObject.getString("Nummer"));
			articleInfo.setDescription(jsonObject.getString("Omschrijving"));
			articleInfo.setArticleGroup(jsonObject.getString("Artikelgroep"));
			articleInfo.setArticleGroupDescription(jsonObject.getString("ArtikelgroepOmschr"));
			articleInfo.setDiscountGroup(jsonObject.getString("Kortingsgroep"));
			articleInfo.setDiscountGroupDescription(jsonObject.getString("KortingsgroepOmschr"));
			articleInfo.setPricePer(jsonObject.getDouble("PrijsPer"));
			articleInfo.setPriceExclVAT(jsonObject.getDouble("PrijsExclBTW"));
			articleInfo.setVat(jsonObject.getDouble("BTW"));
			articleInfo.setPriceInclVAT(jsonObject.getDouble("PrijsInclBTW"));
			articleInfo.setWeight(jsonObject.getInt("Gewicht"));
			// The article is published before the warehouses array is read, so a missing Voorraden
			// key still shows the article. A failure on any earlier field skips both the article
			// and the warehouses.
			activity.viewModel.article.setValue(articleInfo);
			warehouses = jsonObject.getJSONArray("Voorraden");
		} catch (JSONException jsonexception) {
			Timber.e("Error parsing JSON object");
		}
		ArrayList warehouseStocks = new ArrayList();

		// Each warehouse is parsed in its own try block, so one bad entry is only logged and
		// skipped. For example, three entries where the second lacks Code give a list of two.
		for (int i = 0; i < warehouses.length(); ++i) {
			try {
				JSONObject objectWarehouse = warehouses.getJSONObject(i);
				WarehouseStock warehouseStock = new WarehouseStock();
				warehouseStock.setArticleNumber(objectWarehouse.getString("Artikelnummer"));
				warehouseStock.setCode(objectWarehouse.getString("Code"));
				warehouseStock.setDescription(objectWarehouse.getString("Omschrijving"));
				warehouseStock.setLocation(objectWarehouse.getString("Locatie"));
				warehouseStock.setTechnicalStock(objectWarehouse.getInt("TechnischeVoorraad"));
				warehouseStock.setEconomicStock(objectWarehouse.getInt("EconomischeVoorraad"));
				warehouseStock.setFreeStock(objectWarehouse.getInt("VrijeVoorraad"));
				warehouseStock.setReservedPurchases(objectWarehouse.getInt("GereserveerdInkopen"));
				warehouseStock.setReservedSales(objectWarehouse.getInt("GereserveerdVerkopen"));
				warehouseStock.setMinimalStock(objectWarehouse.getInt("MinimaleVoorraad"));
				warehouseStock.setMaximalStock(objectWarehouse.getInt("MaximaleVoorraad"));
				warehouseStocks.add(warehouseStock);
			} catch (JSONException jsonexception) {
				Timber.e("Error parsing JSON object");
			}
		}

		// Stocks, selected warehouse and scanner resume run even when parsing failed, so scanning always
		// continues after a response.
		activity.viewModel.stocks.setValue(warehouseStocks);

		// Resets the selection to the first warehouse for every new result, even when the list is
		// empty.
		activity.viewModel.selectedWarehouse.setValue(0);
		activity.loadingOverlay.hide();
	}

	// Shows the fragment of the selected tab and hides the other two
	@Override
	public final void onChanged(Object value) {
		// A null value passes the cast and is then ignored by the check below.
		Integer tabIndex = (Integer) value;

		ArticleInformationActivity activity = this.activity;
		if (tabIndex != null) {
			// Until all three tab fragments exist, the change is dropped and currentTabIndex is
			// not updated.
			if (this.activity.articleTab != null && this.activity.warehousesTab != null && this.activity.stockTab != null) {
				// Stored before switching so that SwipeTabListener computes the next swipe from
				// this tab.
				this.activity.currentTabIndex = tabIndex;
				View currentFocus = this.activity.getCurrentFocus();
				if (currentFocus != null) {
					currentFocus.clearFocus();
				}
				this.activity.hideKeyboardFromFocus();
				// getTabAt returns null for an index outside the tab range; the fragment switch
				// below still runs in that case.
				TabLayout.Tab tab = this.activity.binding.tabLayout.getTabAt(tabIndex);
				if (tab != null) {
					if (!tab.isSelected()) {
						tab.select();
					}
				}
				FragmentManager fragmentManager = activity.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (tabIndex == 0) {
					transaction.show(this.activity.articleTab);
					transaction.hide(this.activity.warehousesTab);
					transaction.hide(this.activity.stockTab);
				} else if (tabIndex == 1) {
					transaction.hide(this.activity.articleTab);
					transaction.show(this.activity.warehousesTab);
					transaction.hide(this.activity.stockTab);
				} else {
					transaction.hide(this.activity.articleTab);
					transaction.hide(this.activity.warehousesTab);
					transaction.show(this.activity.stockTab);
				}
				// Lets the switch go through even after the activity's state has been saved, at
				// the cost that the change may be lost when state is restored.
				transaction.commitAllowingStateLoss();
			}
		}
	}
}
