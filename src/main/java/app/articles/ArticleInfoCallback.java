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
 * mode decides how errors are handled. q receives the tab index as an Object and casts it to
 * Integer, so any other type throws ClassCastException.
 */
public final class ArticleInfoCallback implements JsonObjectCallback, ErrorCallback, Observer {
	public final int mode;

	public ArticleInfoCallback(ArticleInformationActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	public final ArticleInformationActivity activity;

	@Override
	public final void onError(String message) {
		BaseScanActivity activity = this.activity;
		// Mode 1 reports every error and resumes the scanner. Any other mode reacts only to
		// "BadBarcode" and does not resume the scanner.
		switch (this.mode) {
			case 1:
				// Any error ends the lookup: inform the user and continue scanning
				DialogHelper.showDialog(Boolean.TRUE, activity, 2131755070, 2131755069, R.string.btn_ok);
				activity.loadingOverlay.resume();
				return;
			default:
				activity.getClass();
				// message must not be null here. Any text other than "BadBarcode" is dropped
				// without a dialog.
				if (message.equals("BadBarcode"))
					DialogHelper.showDialog(Boolean.TRUE, activity, R.string.no_valid_barcode_title, R.string.no_valid_barcode, R.string.btn_ok);
				return;
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonObject) {
		ArticleInfo articleInfo;
		ArticleInformationActivity articles = this.activity;
		articles.getClass();
		// Starts empty so that a failure before "Voorraden" is read leaves zero warehouses to loop
		// over, and an empty stock list is still passed on.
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
			// Reached only if every field above parsed. A missing or non-numeric field skips both
			// the article and the warehouse list.
			articles.viewModel.article.setValue(articleInfo);
			// If "Voorraden" is missing, the article above has already been passed on, but there
			// are no stocks.
			warehouses = jsonObject.getJSONArray("Voorraden");
		} catch (JSONException jsonexception) {
			Timber.e("Error parsing JSON object", new Object[0]);
		}
		ArrayList warehouseStocks = new ArrayList();

		for (int i = 0; i < warehouses.length(); ++i) {
			// The try is per entry, so a malformed warehouse is logged and skipped and the rest
			// are kept. For example, 3 entries with the second one broken yield 2 stocks.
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
				Timber.e("Error parsing JSON object", new Object[0]);
			}
		}

		// Stocks, default tab and scanner resume run even when parsing failed, so scanning always
		// continues after a response.
		articles.viewModel.stocks.setValue(warehouseStocks);

		ArticleViewModel articleViewModel = articles.viewModel;
		articleViewModel.defaultTab.setValue(0);
		articles.loadingOverlay.resume();
	}

	// Shows the fragment of the selected tab and hides the other two
	@Override
	public final void onChanged(Object integer) {
		Integer i = (Integer) integer;

		ArticleInformationActivity articles = this.activity;
		if (i != null) {
			// Nothing happens until all three tab fragments exist. The index is not stored either,
			// so a value that arrives earlier is lost.
			if (this.activity.articleTab != null && this.activity.warehousesTab != null && this.activity.stockTab != null) {
				this.activity.currentTabIndex = i;
				// Done before the switch so that no view in a tab about to be hidden keeps focus
				// or the keyboard.
				View currentFocus = this.activity.getCurrentFocus();
				if (currentFocus != null) {
					currentFocus.clearFocus();
				}
				this.activity.hideKeyboardFromFocus();
				TabLayout.Tab tab = this.activity.binding.tabLayout.getTabAt(i);
				if (tab != null) {
					// select() is skipped when the tab is already selected, so no second selection
					// fires for the same index.
					if (!tab.isSelected()) {
						tab.select();
					}
				}
				FragmentManager fragmentManager = articles.getSupportFragmentManager();
				fragmentManager.getClass();
				FragmentTransaction adBackStack = fragmentManager.beginTransaction();
				int n = i.intValue();
				if (n == 0) {
					adBackStack.show(this.activity.articleTab);
					adBackStack.hide(this.activity.warehousesTab);
					adBackStack.hide(this.activity.stockTab);
				} else if (i == 1) {
					adBackStack.hide(this.activity.articleTab);
					adBackStack.show(this.activity.warehousesTab);
					adBackStack.hide(this.activity.stockTab);
				} else {
					adBackStack.hide(this.activity.articleTab);
					adBackStack.hide(this.activity.warehousesTab);
					adBackStack.show(this.activity.stockTab);
				}
				adBackStack.commitAllowingStateLoss();
			}
		}
	}
}
