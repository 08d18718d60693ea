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

/**
 * Routes one API response to the screen that asked for it. kind picks the branch in every handler
 * and fixes the types owner and callback are cast to, so each kind must be built with matching
 * objects or the casts throw ClassCastException.
 */
public final class ApiResponseDispatcher extends PriceAgreementHelper {
  public final Object callback;
  
  // Selects which request this dispatcher serves and how owner and callback are cast.
  public final int kind;
  
  public final Object owner;
  
  /**
   * owner is the first argument and callback the third. Which one receives results and which
   * receives errors differs per kind.
   */
  public ApiResponseDispatcher(Object paramObject1, int paramInt, Object paramObject2) {
    this.kind = paramInt;
    this.owner = paramObject1;
    this.callback = paramObject2;
  }
  
  @Override
  public final void onMessage(String paramString) {
    // Any kind not listed here, including 24, falls to the default and casts callback to
    // ProcessOrderCallbacks.
    switch (this.kind) {
      case 0:
        ((IndexAdministrationCallback)this.callback).onError(paramString);
        return;
      case 1:
        ((DetailsCallback)this.owner).onError(paramString);
        return;
      case 2:
        ((ErrorCallback)this.callback).onError(paramString);
        return;
      case 3:
        ((OrderGoodCallbacks)this.callback).onError(paramString);
        return;
      case 4:
        ((AddBarcodeCallback)this.callback).onError(paramString);
        return;
      case 5:
        ((AddBarcodeCallback)this.callback).onError(paramString);
        return;
      case 6:
        ((OrderGoodCallbacks)this.callback).onError(paramString);
        return;
      case 7:
        ((ReceiveGoodCallback)this.callback).onError(paramString);
        return;
      case 8:
        ((SearchDebtorCallback)this.callback).onError(paramString);
        return;
      case 9:
        ((ProcessOrderCallbacks)this.callback).onError(paramString);
        return;
      case 10:
        ((ProcessOrderCallbacks)this.callback).onError(paramString);
        return;
      case 11:
        ((DispatcherLoadErrorHandler)this.callback).onError(paramString);
        return;
      case 12:
        ((DetailsCallback)this.owner).onError(paramString);
        return;
      case 13:
        ((DetailsCallback)this.owner).onError(paramString);
        return;
      case 14:
        ((ReceiveGoodCallback)this.callback).onError(paramString);
        return;
      case 15:
        ((ErrorCallback)this.callback).onError(paramString);
        return;
      case 16:
        ((ErrorCallback)this.callback).onError(paramString);
        return;
      case 17:
        ((ErrorCallback)this.callback).onError(paramString);
        return;
      case 18:
        ((RetourObserver)this.callback).onError(paramString);
        return;
      case 19:
        ((RetourObserver)this.callback).onError(paramString);
        return;
      case 20:
        ((ProcessOrderCallbacks)this.owner).onError(paramString);
        return;
      case 21:
        ((PickOrderResultHandler)this.callback).onError(paramString);
        return;
      case 22:
        ((ErrorCallback)this.callback).onError(paramString);
        return;
      case 23:
        ((DetailsCallback)this.callback).onError(paramString);
        return;
      default:
        ((ProcessOrderCallbacks)this.callback).onError(paramString);
        return;
    } 
  }
  
  @Override
  public void onArrayReceived(JSONArray paramJSONArray) {
    switch (this.kind) {
      case 0: {
        // An entry that fails to parse is logged and skipped while the rest are still saved, so a
        // partly bad response stores a shorter list.
        ArrayList<Administration> arrayList = new ArrayList<>();
        for (int i = 0; i < paramJSONArray.length(); i++) {
          try {
            JSONObject jSONObject1 = paramJSONArray.getJSONObject(i);
            // Magazijnen and Nummer are required; if either is missing, the whole administration
            // is dropped.
            JSONArray jSONArray = jSONObject1.getJSONArray("Magazijnen");
            ArrayList<Warehouse> arrayList1 = new ArrayList<>();
            for (int j = 0; j < jSONArray.length(); j++) {
              String str1 = jSONArray.getString(j);
              arrayList1.add(new Warehouse(str1));
            } 
            String str1 = jSONObject1.getString("Nummer");
            Administration administration = new Administration(str1, arrayList1);
            // The three flags are optional. When a flag is absent or null its setter is not
            // called.
            if (jSONObject1.has("PrimexBarcodesGebruiken") && !jSONObject1.isNull("PrimexBarcodesGebruiken"))
              administration.setUsingPrimexBarcodes(jSONObject1.getBoolean("PrimexBarcodesGebruiken")); 
            if (jSONObject1.has("AantalPerDoosGebruiken") && !jSONObject1.isNull("AantalPerDoosGebruiken"))
              administration.setUsingAmountPerBox(jSONObject1.getBoolean("AantalPerDoosGebruiken")); 
            if (jSONObject1.has("OmdoosBarcodeGebruiken") && !jSONObject1.isNull("OmdoosBarcodeGebruiken"))
              administration.setUseOnboxBarcode(jSONObject1.getBoolean("OmdoosBarcodeGebruiken")); 
            arrayList.add(administration);
          } catch (JSONException jSONException) {
            Timber.e(jSONException, "Error in AdministratiesMagazijnenApi, onSuccess", new Object[0]);
          } 
        } 
        ActivityResultListener activityResultListener = (ActivityResultListener)this.owner;
        AdministrationRepository administrationRepository = (AdministrationRepository)activityResultListener.owner;
        // The list is stored as JSON under "administrations" in the private (mode 0)
        // "Administration" preferences. apply() writes asynchronously.
        String str2 = (new Gson()).toJson(arrayList);
        SharedPreferences.Editor editor = administrationRepository.context.getSharedPreferences("Administration", 0).edit();
        editor.putString("administrations", str2);
        editor.apply();
        IndexActivity indexActivity = ((IndexAdministrationCallback)activityResultListener.callback).activity;
        // The menu opens only when a selected administration is available; otherwise a long toast
        // is shown.
        if (indexActivity.administrationRepository.getSelectedAdministration() == null) {
          Toast.makeText(indexActivity, "Geen administratie geselecteerd.", 1).show();
        } else {
          indexActivity.appSettings.handUserTo(new IndexMenuBinder(indexActivity, 1));
        } 
        return;
      }
      case 1:
        // isNull(0) is also true for an empty array, so an empty result and a leading null both
        // report "no lines" to owner.
        if (paramJSONArray.isNull(0)) {
          ((DetailsCallback)this.owner).onError("Geen inkooporderregels gevonden.");
        } else {
          ((DetailsCallback)this.callback).onArticlesLoaded(paramJSONArray);
        } 
        return;
      case 7: {
        // A creditor missing Naam or Nummer, or without an integer AantalOpenstaandeInkooporders,
        // is logged and left out.
        ArrayList<Creditor> arrayList = new ArrayList<>();
        for (int i = 0; i < paramJSONArray.length(); i++) {
          try {
            JSONObject jSONObject = paramJSONArray.getJSONObject(i);
            Creditor creditor = new Creditor();
            creditor.setName(jSONObject.getString("Naam"));
            creditor.setNumber(jSONObject.getString("Nummer"));
            creditor.setNumberOfOpenPurchaseOrders(jSONObject.getInt("AantalOpenstaandeInkooporders"));
            arrayList.add(creditor);
          } catch (JSONException jSONException) {
            Timber.e(jSONException, "Error parsing creditor", new Object[0]);
          } 
        } 
        ReceiveGoodCallback receiveGoodCallback = (ReceiveGoodCallback)this.owner;
        int i = ReceiveGoodActivity.DEFAULT_VALUE;
        ReceiveGoodActivity receiveGoodActivity = receiveGoodCallback.activity;
        // Sorted before it replaces the adapter items, so the list appears in CreditorComparator
        // order.
        arrayList.sort(new CreditorComparator(1));
        ArticleAdapter articleAdapter = receiveGoodActivity.adapter;
        articleAdapter.articles = arrayList;
        articleAdapter.notifyDataSetChanged();
        receiveGoodActivity.loadingOverlay.hide();
        return;
      }
      case 11: {
        DispatcherLoadErrorHandler dispatcherLoadErrorHandler1 = (DispatcherLoadErrorHandler)this.owner;
        DispatcherActivity dispatcherActivity = dispatcherLoadErrorHandler1.activity;
        ArrayList<DispatcherOption> arrayList1 = new ArrayList<>();
        // Stays at the first option when no code matches the activity's current dispatcherCode. A
        // later match overwrites an earlier one.
        int selectedIndex = 0;
        for (int i = 0; i < paramJSONArray.length(); i++) {
          try {
            JSONObject jSONObject = paramJSONArray.getJSONObject(i);
            DispatcherOption dispatcherOption = new DispatcherOption();
            // get(...).toString() accepts numeric as well as string values for Code and Naam.
            dispatcherOption.code = jSONObject.get("Code").toString();
            dispatcherOption.name = jSONObject.get("Naam").toString();
            arrayList1.add(dispatcherOption);
            if (dispatcherOption.code.equals(dispatcherActivity.dispatcherCode))
              selectedIndex = arrayList1.indexOf(dispatcherOption); 
          } catch (JSONException jSONException) {
            Timber.e(jSONException);
          } 
        } 
        Context context = dispatcherActivity.getApplicationContext();
        MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(1);
        multiTypeListAdapter.items = arrayList1;
        multiTypeListAdapter.inflater = LayoutInflater.from(context);
        dispatcherActivity.dispatcherSpinner.setAdapter(multiTypeListAdapter);
        dispatcherActivity.dispatcherSpinner.setSelection(selectedIndex, true);
        if (!arrayList1.isEmpty()) {
          DispatcherOption dispatcherOption1 = arrayList1.get(selectedIndex);
          // Written back so the reference text, dispatcherName and dispatcherCode agree with the
          // spinner selection.
          dispatcherActivity.referenceInput.setText(dispatcherOption1.name);
          dispatcherActivity.dispatcherName = dispatcherOption1.name;
          dispatcherActivity.dispatcherCode = dispatcherOption1.code;
        }
        // The listener is attached only after the initial selection and fields are set.
        dispatcherActivity.dispatcherSpinner.setOnItemSelectedListener(new OrderSelectionListener(2, dispatcherActivity));
        dispatcherActivity.loadingOverlay.hide();
        return;
      }
      case 12:
        // An empty array or a null first element counts as no purchase order lines.
        if (paramJSONArray.isNull(0)) {
          ((DetailsCallback)this.owner).onError("Geen inkooporderregels gevonden.");
          return;
        } 
        ((DetailsCallback)this.callback).onArticlesLoaded(paramJSONArray);
        return;
      case 13: {
        // An empty array or a null first element is reported as "Empty response", and callback
        // receives nothing.
        if (paramJSONArray.isNull(0)) {
          ((DetailsCallback)this.owner).onError("Empty response");
          return;
        } 
        ArrayList<PurchaseOrderArticle> arrayList = new ArrayList<>();
        // Every field except printLabels is required, and an entry missing one is logged and
        // dropped. printLabels defaults to false.
        for (int i = 0; i < paramJSONArray.length(); i++) {
          try {
            JSONObject jSONObject = paramJSONArray.getJSONObject(i);
            PurchaseOrderArticle article = new PurchaseOrderArticle();
            article.setLineNumber(jSONObject.getInt("Regelnummer"));
            article.setPurchaseOrderNumber(jSONObject.getString("Inkoopordernummer"));
            article.setArticleNumber(jSONObject.getString("Artikelnummer"));
            article.setArticleDescription(jSONObject.getString("Artikelomschrijving"));
            article.setArticleBarcode(jSONObject.getString("Artikelbarcode"));
            article.setWarehouseCode(jSONObject.getString("Magazijncode"));
            article.setLocation(jSONObject.getString("Locatie"));
            article.setOrderCode(jSONObject.getString("Bestelcode"));
            article.setAmountRemaining(jSONObject.getInt("AantalOpenstaand"));
            article.setAmountStillToBeReceived(jSONObject.getInt("AantalNogTeOntvangen"));
            article.setAmountReceived(jSONObject.getInt("AantalOntvangen"));
            article.setAmountOrdered(jSONObject.getInt("AantalBesteld"));
            article.setCompleted(jSONObject.getBoolean("Afgehandeld"));
            article.setPrintLabels(jSONObject.optBoolean("printLabels", false));
            arrayList.add(article);
          } catch (JSONException jSONException) {
            Timber.e(jSONException);
          } 
        } 
        ((ResultConsumer)this.callback).accept(arrayList);
        return;
      }
      case 20:
        if (paramJSONArray.length() == 0)
          ((ProcessOrderCallbacks)this.owner).onError("No order articles found"); 
        ((ProcessOrderCallbacks)this.callback).loadArticles(paramJSONArray);
        return;
      case 21: {
        ActivityResultListener activityResultListener = (ActivityResultListener)this.owner;
        PickOrderActivity pickOrderActivity1 = (PickOrderActivity)activityResultListener.owner;
        Toast.makeText(pickOrderActivity1.getApplicationContext(), "Refreshed", 0).show();
        pickOrderActivity1.loadingIndicator.hide();
        Consumer refreshCallback = (Consumer)activityResultListener.callback;
        // context may be null. In that case the activity shows the articles itself instead of
        // passing them to the refresh callback.
        if (refreshCallback != null) {
          refreshCallback.accept(paramJSONArray);
        } else {
          pickOrderActivity1.displayOrders(paramJSONArray);
        } 
        // Cleared only after the articles have been handed on.
        pickOrderActivity1.isRefreshing = false;
        return;
      }
      default:
        return;
    } 
  }
  
  @Override
  public void onStringReceived(String paramString) {
    // Depending on kind, the string goes to owner's onError or finishes the request through
    // onSuccess or run. Kinds not listed ignore it.
    switch (this.kind) {
      case 4:
        ((AddBarcodeCallback)this.owner).onError(paramString);
        return;
      case 5:
        ((AddBarcodeCallback)this.owner).onError(paramString);
        return;
      case 6:
        ((OrderGoodCallbacks)this.owner).onSuccess();
        return;
      case 8:
        try {
          // The string is parsed as the debtor's JSON. A parse error is only logged, so the
          // activity stays open with its loading indicator showing.
          JSONObject jSONObject = new JSONObject(paramString);
          ArrayList arrayList = new ArrayList();
          // Prijsafspraken is optional. When it is absent, null or exactly "[]", the debtor gets
          // an empty agreement list.
          if (jSONObject.has("Prijsafspraken") && !jSONObject.isNull("Prijsafspraken")) {
            String str = jSONObject.getString("Prijsafspraken");
            if (!str.equals("[]"))
              arrayList = PriceAgreementHelper.parseAgreements(jSONObject.getJSONArray("Prijsafspraken")); 
          } 
          ActivityResultListener activityResultListener = (ActivityResultListener)this.owner;
          SearchDebtorActivity searchDebtorActivity = (SearchDebtorActivity)activityResultListener.owner;
          // owner carries the activity in target and the chosen Debtor in context.
          Debtor debtor = (Debtor)activityResultListener.callback;
          debtor.setPriceAgreements(arrayList);
          Intent intent1 = new Intent();
          intent1.putExtra("selectedDebtor", debtor.toJson());
          // -1 is Activity.RESULT_OK; the debtor is returned as JSON under "selectedDebtor".
          searchDebtorActivity.setResult(-1, intent1);
          searchDebtorActivity.loadingOverlay.hide();
          searchDebtorActivity.finish();
        } catch (JSONException jSONException) {
          Timber.e(jSONException);
        } 
        return;
      case 9:
        ((ProcessOrderCallbacks)this.owner).onSuccess();
        return;
      case 10:
        ((ProcessOrderCallbacks)this.owner).onError(paramString);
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
  
  @Override
  public void onObjectReceived(JSONObject paramJSONObject) {
    // Kind 2 leaves the switch and reaches ArticleLookupCallback below. Kinds not listed ignore
    // the object.
    switch (this.kind) {
      default:
        return;
      case 18:
        ((RetourObserver)this.owner).onJsonResult(paramJSONObject);
        return;
      case 16:
        ((CheckStockListener)this.owner).onJsonResult(paramJSONObject);
        return;
      case 14:
        ((ReceiveGoodCallback)this.owner).onOrderFetched(paramJSONObject);
        return;
      case 3:
        ((OrderGoodCallbacks)this.owner).onJsonResult(paramJSONObject);
        return;
      case 2:
        break;
    } 
    ((JsonObjectCallback)this.owner).onJsonResult(paramJSONObject);
  }
  
  @Override
  public void onStatus(int paramInt, String paramString) {
    StringBuilder stringBuilder;
    // Kinds 18 and 19 join code and text with a space, e.g. 404 and "Not Found" give "404 Not
    // Found". Kind 16 passes only the text. Kinds not listed ignore the status.
    switch (this.kind) {
      default:
        return;
      case 20:
        ((ProcessOrderCallbacks)this.owner).onError(String.format(Locale.getDefault(), "Error %d: %s", new Object[] { Integer.valueOf(paramInt), paramString }));
        return;
      case 19:
        stringBuilder = new StringBuilder();
        stringBuilder.append(paramInt);
        stringBuilder.append(" ");
        stringBuilder.append(paramString);
        ((RetourObserver)this.callback).onError(stringBuilder.toString());
        return;
      case 18:
        stringBuilder = new StringBuilder();
        stringBuilder.append(paramInt);
        stringBuilder.append(" ");
        stringBuilder.append(paramString);
        ((RetourObserver)this.callback).onError(stringBuilder.toString());
        return;
      case 16:
        ((ErrorCallback)this.callback).onError(paramString);
        return;
      case 14:
        // Kind 14 leaves the switch for the ReceiveGoodCallback error below, e.g. 404 and "Not
        // Found" give "Error: 404, Not Found".
        break;
    } 
    ((ReceiveGoodCallback)this.callback).onError(String.format(Locale.getDefault(), "Error: %d, %s", new Object[] { Integer.valueOf(paramInt), paramString }));
  }
}
