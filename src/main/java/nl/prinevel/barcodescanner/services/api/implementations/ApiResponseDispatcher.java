/*
 * Routes the responses of many different API requests to UI callbacks, and the integer kind
 * decides which request an instance serves. It also decides how owner and callback are cast. Each
 * response hook inherited from the base type (onMessage, onArrayReceived, onStringReceived,
 * onObjectReceived, onStatus) switches on kind. A kind a hook does not list is ignored there,
 * except in onMessage, whose default case still reports the message. Several kinds parse JSON
 * arrays into models and write the results straight into activity fields, list adapters and shared
 * preferences. The owner and callback passed in must have the types the kind expects, otherwise
 * the cast throws ClassCastException only when the response arrives.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.articles.ArticleAdapter;

import app.pricing.PriceAgreementHelper;

import callbacks.JsonObjectCallback;
import callbacks.ErrorCallback;

import app.barcode.AddBarcodeCallback;
import app.barcode.MultiCallback;

import callbacks.SuccessCallback;


import app.debtor.SearchDebtorCallback;

import app.dispatch.DispatcherOption;

import app.screens.IndexAdministrationCallback;
import app.screens.IndexMenuBinder;

import app.net.ActivityResultListener;

import app.ui.listeners.MultiTypeListAdapter;

import app.ui.OrderGoodCallbacks;


import app.orders.callbacks.DetailsCallback;
import app.orders.callbacks.ReceiveGoodCallback;
import app.orders.callbacks.ResultConsumer;


import app.retour.RetourObserver;

import app.order.OrderSelectionListener;

import sorting.CreditorComparator;

import app.stock.check.CheckStockListener;

import app.ui.DispatchRunnable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Administration;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.DispatcherActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.DispatcherLoadErrorHandler;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.PickOrderActivity;
import java.util.function.Consumer;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.PickOrderResultHandler;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.ProcessOrderCallbacks;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ApiResponseDispatcher extends PriceAgreementHelper {
  /**
   * Its expected type depends on kind. In many kinds errors go here while results go to owner, but
   * kinds 1, 12, 13 and 20 send their errors to owner and use this for the loaded data instead.
   */
  public final Object callback;
  
  // Selects which request this dispatcher serves and how owner and callback are cast.
  public final int kind;
  
  /**
   * Receives results for most kinds. For kinds 0, 8 and 21 it is an ActivityResultListener whose
   * own owner and callback fields hold the real targets, so it is unwrapped before use.
   */
  public final Object owner;
  
  public ApiResponseDispatcher(Object owner, int kind, Object callback) {
    this.kind = kind;
    this.owner = owner;
    this.callback = callback;
  }
  
  /**
   * Every kind ends in some onError call, so a failure message is never dropped. Kinds 1, 12, 13
   * and 20 send it to owner and the rest to callback; unlisted kinds such as 24 need callback to
   * be a ProcessOrderCallbacks.
   */
  @Override
  public final void onMessage(String message) {
    switch (this.kind) {
      case 0:
        ((IndexAdministrationCallback)this.callback).onError(message);
        return;
      case 1:
        ((DetailsCallback)this.owner).onError(message);
        return;
      case 2:
        ((ErrorCallback)this.callback).onError(message);
        return;
      case 3:
        ((OrderGoodCallbacks)this.callback).onError(message);
        return;
      case 4:
        ((AddBarcodeCallback)this.callback).onError(message);
        return;
      case 5:
        ((AddBarcodeCallback)this.callback).onError(message);
        return;
      case 6:
        ((OrderGoodCallbacks)this.callback).onError(message);
        return;
      case 7:
        ((ReceiveGoodCallback)this.callback).onError(message);
        return;
      case 8:
        ((SearchDebtorCallback)this.callback).onError(message);
        return;
      case 9:
        ((ProcessOrderCallbacks)this.callback).onError(message);
        return;
      case 10:
        ((ProcessOrderCallbacks)this.callback).onError(message);
        return;
      case 11:
        ((DispatcherLoadErrorHandler)this.callback).onError(message);
        return;
      case 12:
        ((DetailsCallback)this.owner).onError(message);
        return;
      case 13:
        ((DetailsCallback)this.owner).onError(message);
        return;
      case 14:
        ((ReceiveGoodCallback)this.callback).onError(message);
        return;
      case 15:
        ((ErrorCallback)this.callback).onError(message);
        return;
      case 16:
        ((ErrorCallback)this.callback).onError(message);
        return;
      case 17:
        ((ErrorCallback)this.callback).onError(message);
        return;
      case 18:
        ((RetourObserver)this.callback).onError(message);
        return;
      case 19:
        ((RetourObserver)this.callback).onError(message);
        return;
      case 20:
        ((ProcessOrderCallbacks)this.owner).onError(message);
        return;
      case 21:
        ((PickOrderResultHandler)this.callback).onError(message);
        return;
      case 22:
        ((ErrorCallback)this.callback).onError(message);
        return;
      case 23:
        ((DetailsCallback)this.callback).onError(message);
        return;
      default:
        ((ProcessOrderCallbacks)this.callback).onError(message);
        return;
    } 
  }
  
  /**
   * Only kinds 0, 1, 7, 11, 12, 13, 20 and 21 use an array; for any other kind the array is
   * dropped without a callback.
   */
  @Override
  public void onArrayReceived(JSONArray array) {
    switch (this.kind) {
      case 0: {
        // Each element becomes an Administration with its list of warehouse names. An element that
        // fails to parse is logged and skipped, so the remaining administrations still load.
        ArrayList<Administration> administrations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
          try {
            JSONObject administrationJson = array.getJSONObject(i);
            JSONArray warehouseNames = administrationJson.getJSONArray("Magazijnen");
            ArrayList<Warehouse> warehouses = new ArrayList<>();
            for (int j = 0; j < warehouseNames.length(); j++) {
              String warehouseName = warehouseNames.getString(j);
              warehouses.add(new Warehouse(warehouseName));
            } 
            String number = administrationJson.getString("Nummer");
            Administration administration = new Administration(number, warehouses);
            // Each of the three flags is set only when present and not null, so a missing or null
            // flag leaves the model's default in place.
            if (administrationJson.has("PrimexBarcodesGebruiken") && !administrationJson.isNull("PrimexBarcodesGebruiken"))
              administration.setUsingPrimexBarcodes(administrationJson.getBoolean("PrimexBarcodesGebruiken")); 
            if (administrationJson.has("AantalPerDoosGebruiken") && !administrationJson.isNull("AantalPerDoosGebruiken"))
              administration.setUsingAmountPerBox(administrationJson.getBoolean("AantalPerDoosGebruiken")); 
            if (administrationJson.has("OmdoosBarcodeGebruiken") && !administrationJson.isNull("OmdoosBarcodeGebruiken"))
              administration.setUseOnboxBarcode(administrationJson.getBoolean("OmdoosBarcodeGebruiken")); 
            administrations.add(administration);
          } catch (JSONException exception) {
            Timber.e(exception, "Error in AdministratiesMagazijnenApi, onSuccess");
          } 
        } 
        // The owner is unwrapped twice: its owner is the repository whose context opens the
        // preferences, and its callback carries the index activity.
        ActivityResultListener activityResultListener = (ActivityResultListener)this.owner;
        AdministrationRepository administrationRepository = (AdministrationRepository)activityResultListener.owner;
        // The whole parsed list is stored as one JSON string under "administrations" in the
        // private "Administration" preferences. apply writes asynchronously, so the call does not
        // block on disk.
        String administrationsJson = (new Gson()).toJson(administrations);
        SharedPreferences.Editor editor = administrationRepository.context.getSharedPreferences("Administration", Context.MODE_PRIVATE).edit();
        editor.putString("administrations", administrationsJson);
        editor.apply();
        IndexActivity indexActivity = ((IndexAdministrationCallback)activityResultListener.callback).activity;
        // With no selected administration the user only gets a toast and stays put; otherwise the
        // app settings hand the user on to a new IndexMenuBinder.
        if (indexActivity.administrationRepository.getSelectedAdministration() == null) {
          Toast.makeText(indexActivity, "Geen administratie geselecteerd.", Toast.LENGTH_LONG).show();
        } else {
          indexActivity.appSettings.handUserTo(new IndexMenuBinder(indexActivity, 1));
        } 
        return;
      }
      case 1:
        // isNull(0) is true both for an empty array and for a JSON null first element, so either
        // case is reported to owner as having no purchase order lines.
        if (array.isNull(0)) {
          ((DetailsCallback)this.owner).onError("Geen inkooporderregels gevonden.");
        } else {
          ((DetailsCallback)this.callback).onArticlesLoaded(array);
        } 
        return;
      case 7: {
        // A creditor missing any of its three fields is logged and left out. The rest are sorted
        // with CreditorComparator(1) and replace the adapter's list before the loading overlay
        // hides.
        ArrayList<Creditor> creditors = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
          try {
            JSONObject creditorJson = array.getJSONObject(i);
            Creditor creditor = new Creditor();
            creditor.setName(creditorJson.getString("Naam"));
            creditor.setNumber(creditorJson.getString("Nummer"));
            creditor.setNumberOfOpenPurchaseOrders(creditorJson.getInt("AantalOpenstaandeInkooporders"));
            creditors.add(creditor);
          } catch (JSONException exception) {
            Timber.e(exception, "Error parsing creditor");
          } 
        } 
        ReceiveGoodCallback receiveGoodCallback = (ReceiveGoodCallback)this.owner;
        ReceiveGoodActivity receiveGoodActivity = receiveGoodCallback.activity;
        creditors.sort(new CreditorComparator(1));
        ArticleAdapter articleAdapter = receiveGoodActivity.adapter;
        articleAdapter.articles = creditors;
        articleAdapter.notifyDataSetChanged();
        receiveGoodActivity.loadingOverlay.hide();
        return;
      }
      // Builds the spinner options and preselects the one whose code equals the activity's current
      // dispatcherCode.
      case 11: {
        DispatcherLoadErrorHandler errorHandler = (DispatcherLoadErrorHandler)this.owner;
        DispatcherActivity dispatcherActivity = errorHandler.activity;
        ArrayList<DispatcherOption> options = new ArrayList<>();
        int selectedIndex = 0;
        for (int i = 0; i < array.length(); i++) {
          try {
            JSONObject optionJson = array.getJSONObject(i);
            DispatcherOption dispatcherOption = new DispatcherOption();
            dispatcherOption.code = optionJson.get("Code").toString();
            dispatcherOption.name = optionJson.get("Naam").toString();
            options.add(dispatcherOption);
            // If several options match, the last one wins; with no match selectedIndex stays 0,
            // which selects the first option.
            if (dispatcherOption.code.equals(dispatcherActivity.dispatcherCode))
              selectedIndex = options.indexOf(dispatcherOption); 
          } catch (JSONException exception) {
            Timber.e(exception);
          } 
        } 
        Context context = dispatcherActivity.getApplicationContext();
        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(1);
        multiTypeListAdapter.items = options;
        multiTypeListAdapter.inflater = LayoutInflater.from(context);
        dispatcherActivity.dispatcherSpinner.setAdapter(multiTypeListAdapter);
        dispatcherActivity.dispatcherSpinner.setSelection(selectedIndex, true);
        // The guard keeps get from throwing on an empty list. Otherwise the chosen option's name
        // fills the reference input, and its name and code become the activity's current
        // dispatcher.
        if (!options.isEmpty()) {
          DispatcherOption dispatcherOption1 = options.get(selectedIndex);
          dispatcherActivity.referenceInput.setText(dispatcherOption1.name);
          dispatcherActivity.dispatcherName = dispatcherOption1.name;
          dispatcherActivity.dispatcherCode = dispatcherOption1.code;
        }
        // The listener is attached only after the adapter, the initial selection and the activity
        // fields are in place.
        dispatcherActivity.dispatcherSpinner.setOnItemSelectedListener(new OrderSelectionListener(2, dispatcherActivity));
        dispatcherActivity.loadingOverlay.hide();
        return;
      }
      // Same rule as kind 1: an empty array or a null first element is reported to owner, and
      // anything else goes to callback.
      case 12:
        if (array.isNull(0)) {
          ((DetailsCallback)this.owner).onError("Geen inkooporderregels gevonden.");
          return;
        } 
        ((DetailsCallback)this.callback).onArticlesLoaded(array);
        return;
      // Here an empty array or a null first element is reported to owner as "Empty response"
      // before any parsing.
      case 13: {
        if (array.isNull(0)) {
          ((DetailsCallback)this.owner).onError("Empty response");
          return;
        } 
        ArrayList<PurchaseOrderArticle> articles = new ArrayList<>();
        // Every field except printLabels is required, so a line missing one is logged and skipped,
        // while a missing printLabels becomes false. If every line fails, accept still receives an
        // empty list.
        for (int i = 0; i < array.length(); i++) {
          try {
            JSONObject articleJson = array.getJSONObject(i);
            PurchaseOrderArticle article = new PurchaseOrderArticle();
            article.setLineNumber(articleJson.getInt("Regelnummer"));
            article.setPurchaseOrderNumber(articleJson.getString("Inkoopordernummer"));
            article.setArticleNumber(articleJson.getString("Artikelnummer"));
            article.setArticleDescription(articleJson.getString("Artikelomschrijving"));
            article.setArticleBarcode(articleJson.getString("Artikelbarcode"));
            article.setWarehouseCode(articleJson.getString("Magazijncode"));
            article.setLocation(articleJson.getString("Locatie"));
            article.setOrderCode(articleJson.getString("Bestelcode"));
            article.setAmountRemaining(articleJson.getInt("AantalOpenstaand"));
            article.setAmountStillToBeReceived(articleJson.getInt("AantalNogTeOntvangen"));
            article.setAmountReceived(articleJson.getInt("AantalOntvangen"));
            article.setAmountOrdered(articleJson.getInt("AantalBesteld"));
            article.setCompleted(articleJson.getBoolean("Afgehandeld"));
            article.setPrintLabels(articleJson.optBoolean("printLabels", false));
            articles.add(article);
          } catch (JSONException exception) {
            Timber.e(exception);
          } 
        } 
        ((ResultConsumer)this.callback).accept(articles);
        return;
      }
      case 20:
        // An empty array reports an error to owner, and the same empty array is still passed on to
        // loadArticles.
        if (array.length() == 0)
          ((ProcessOrderCallbacks)this.owner).onError("No order articles found"); 
        ((ProcessOrderCallbacks)this.callback).loadArticles(array);
        return;
      // The wrapper's owner is the pick order activity and its callback an optional Consumer. A
      // non-null Consumer takes the array, otherwise the activity displays it itself, and
      // isRefreshing is cleared only after either path.
      case 21: {
        ActivityResultListener activityResultListener = (ActivityResultListener)this.owner;
        PickOrderActivity pickOrderActivity = (PickOrderActivity)activityResultListener.owner;
        Toast.makeText(pickOrderActivity.getApplicationContext(), "Refreshed", Toast.LENGTH_SHORT).show();
        pickOrderActivity.loadingIndicator.hide();
        Consumer refreshCallback = (Consumer)activityResultListener.callback;
        if (refreshCallback != null) {
          refreshCallback.accept(array);
        } else {
          pickOrderActivity.displayOrders(array);
        } 
        pickOrderActivity.isRefreshing = false;
        return;
      }
      default:
        return;
    } 
  }
  
  /**
   * Kinds 4, 5 and 10 pass the returned text on as an error and kind 8 parses it as a debtor. The
   * other listed kinds treat any text as success, and unlisted kinds ignore it.
   */
  @Override
  public void onStringReceived(String message) {
    switch (this.kind) {
      case 4:
        ((AddBarcodeCallback)this.owner).onError(message);
        return;
      case 5:
        ((AddBarcodeCallback)this.owner).onError(message);
        return;
      case 6:
        ((OrderGoodCallbacks)this.owner).onSuccess();
        return;
      case 8:
        try {
          JSONObject debtorJson = new JSONObject(message);
          ArrayList agreements = new ArrayList();
          // Price agreements are parsed only when the field is present, not null and not the
          // literal text "[]". Otherwise the debtor gets the empty list created above.
          if (debtorJson.has("Prijsafspraken") && !debtorJson.isNull("Prijsafspraken")) {
            String agreementsText = debtorJson.getString("Prijsafspraken");
            if (!agreementsText.equals("[]"))
              agreements = PriceAgreementHelper.parseAgreements(debtorJson.getJSONArray("Prijsafspraken")); 
          } 
          // The wrapper's owner is the search activity and its callback the debtor picked there.
          // That debtor, now carrying its agreements, is sent back as the activity result.
          ActivityResultListener activityResultListener = (ActivityResultListener)this.owner;
          SearchDebtorActivity searchDebtorActivity = (SearchDebtorActivity)activityResultListener.owner;
          Debtor debtor = (Debtor)activityResultListener.callback;
          debtor.setPriceAgreements(agreements);
          Intent intent = new Intent();
          intent.putExtra("selectedDebtor", debtor.toJson());
          // The debtor is returned as JSON under "selectedDebtor".
          searchDebtorActivity.setResult(Activity.RESULT_OK, intent);
          searchDebtorActivity.loadingOverlay.hide();
          searchDebtorActivity.finish();
        } catch (JSONException exception) {
          Timber.e(exception);
        } 
        return;
      case 9:
        ((ProcessOrderCallbacks)this.owner).onSuccess();
        return;
      case 10:
        ((ProcessOrderCallbacks)this.owner).onError(message);
        return;
      case 15:
        ((SuccessCallback)this.owner).onSuccess();
        return;
      case 17:
        ((DispatchRunnable)this.owner).run();
        return;
      case 19:
        ((RetourObserver)this.owner).onSuccess();
        return;
      case 22:
        ((SuccessCallback)this.owner).onSuccess();
        return;
      case 23:
        ((DetailsCallback)this.owner).onSuccess();
        return;
      case 24:
        ((ProcessOrderCallbacks)this.owner).onSuccess();
        return;
      default:
        return;
    } 
  }
  
  /**
   * Kinds 2, 3, 14, 16 and 18 hand the object to owner, each through its own interface. Kind 2
   * breaks out of the switch to the shared JsonObjectCallback call below, and every other kind
   * ignores the object.
   */
  @Override
  public void onObjectReceived(JSONObject object) {
    switch (this.kind) {
      default:
        return;
      case 18:
        ((RetourObserver)this.owner).onJsonResult(object);
        return;
      case 16:
        ((CheckStockListener)this.owner).onJsonResult(object);
        return;
      case 14:
        ((ReceiveGoodCallback)this.owner).onOrderFetched(object);
        return;
      case 3:
        ((OrderGoodCallbacks)this.owner).onJsonResult(object);
        return;
      case 2:
        break;
    } 
    ((JsonObjectCallback)this.owner).onJsonResult(object);
  }
  
  /**
   * Only kinds 14, 16, 18, 19 and 20 report a status; kind 20 reports to owner and the others to
   * callback. With code 404 and message "Not Found", kind 14 gives "Error: 404, Not Found", kind
   * 20 gives "Error 404: Not Found", kinds 18 and 19 give "404 Not Found", and kind 16 passes only
   * "Not Found".
   */
  @Override
  public void onStatus(int code, String message) {
    StringBuilder stringBuilder;
    switch (this.kind) {
      default:
        return;
      case 20:
        ((ProcessOrderCallbacks)this.owner).onError(String.format(Locale.getDefault(), "Error %d: %s", code, message));
        return;
      case 19:
        stringBuilder = new StringBuilder();
        stringBuilder.append(code);
        stringBuilder.append(" ");
        stringBuilder.append(message);
        ((RetourObserver)this.callback).onError(stringBuilder.toString());
        return;
      case 18:
        stringBuilder = new StringBuilder();
        stringBuilder.append(code);
        stringBuilder.append(" ");
        stringBuilder.append(message);
        ((RetourObserver)this.callback).onError(stringBuilder.toString());
        return;
      case 16:
        ((ErrorCallback)this.callback).onError(message);
        return;
      // Kind 14 leaves the switch and is handled by the ReceiveGoodCallback call after it.
      case 14:
        break;
    } 
    ((ReceiveGoodCallback)this.callback).onError(String.format(Locale.getDefault(), "Error: %d, %s", code, message));
  }
}
