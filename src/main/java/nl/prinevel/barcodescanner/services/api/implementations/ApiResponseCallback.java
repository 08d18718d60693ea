/*
 * Routes API responses to one of several screen callbacks, choosing the branch by the integer kind
 * fixed at construction. Kind 0 turns a debtor array into Debtor objects and fills the debtor
 * search list. Kind 1 turns a purchase-order array into PurchaseOrder objects for an
 * OrdersCallback. Kind 2 checks a scanner and user login object and stores the barcode settings
 * before passing the object on. Kind 3 reads a scanned article's barcode and amount. The three
 * Object fields hold different listener types for each kind and are cast where they are used, so a
 * caller must pass the types that match the kind, or a ClassCastException follows.
 */
package nl.prinevel.barcodescanner.services.api.implementations;

import app.debtor.SearchDebtorCallback;
import app.net.ActivityResultListener;
import app.orders.callbacks.LoginCallback;
import app.pricing.PriceAgreementHelper;
import app.screens.MenuAdapter;
import app.ui3.MultiStateHolder;

import login.ResultCodeListener;

import callbacks.EmptyCallback;
import callbacks.ErrorCallback;
import callbacks.OrdersCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ApiResponseCallback extends PriceAgreementHelper {
    /**
     * Selects the branch in every callback method; a value that no switch lists leaves most
     * callbacks doing nothing, except onMessage.
     */
    public final int kind;
    public final Object listener;
    public final Object callback;
    public final Object delegate;

    /**
     * Differs from the other constructor only in parameter order: here the third argument, an
     * ErrorCallback, becomes delegate.
     */
    public ApiResponseCallback(Object listener, Object callback, ErrorCallback delegate, int i) {
        this.kind = i;
        this.listener = listener;
        this.callback = callback;
        this.delegate = delegate;
    }

    /**
     * Here the second argument, an ErrorCallback, becomes listener and the first becomes delegate.
     */
    public ApiResponseCallback(Object delegate, ErrorCallback listener, Object callback, int i) {
        this.kind = i;
        this.delegate = delegate;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onStatus(int statusCode, String message) {
        // Only kinds 0 and 2 report a status. For status 404 and message "Not found", kind 0 sends
        // "Error 404: Not found" and kind 2 sends "404: Not found"; other kinds ignore it.
        switch (this.kind) {
            case 0:
                String formatted = String.format(Locale.getDefault(), "Error %d: %s", statusCode, message);
                ((SearchDebtorCallback) this.callback).onError(formatted);
                break;
            case 2:
                ((ActivityResultListener) this.delegate).onError(statusCode + ": " + message);
                break;
        }
    }

    @Override
    public final void onMessage(String message) {
        // Any kind not listed, such as 3, sends the message to listener cast as ErrorCallback.
        switch (this.kind) {
            case 0:
                ((SearchDebtorCallback) this.callback).onError(message);
                break;
            case 1:
                ((ErrorCallback) this.delegate).onError(message);
                break;
            case 2:
                ((ActivityResultListener) this.delegate).onError(message);
                break;
            default:
                ((ErrorCallback) this.listener).onError(message);
                break;
        }
    }

    @Override
    public void onArrayReceived(JSONArray response) {
        switch (this.kind) {
            case 0:
                MultiStateHolder multiStateHolder = (MultiStateHolder) this.delegate;
                ArrayList<Debtor> parsedDebtors = new ArrayList<>();
                // Each element is parsed on its own, so a JSONException drops and logs only that
                // debtor while the rest are still shown.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject debtorJson = response.getJSONObject(i);
                        Debtor debtor = new Debtor();
                        debtor.setName(MultiStateHolder.nullToEmpty(multiStateHolder, debtorJson.getString("Naam")));
                        debtor.setNumber(MultiStateHolder.nullToEmpty(multiStateHolder, debtorJson.getString("Nummer")));


                        // isNull is true for an absent key or a JSON null, so either case gives a
                        // bid rate of 1.0.
                        if (debtorJson.isNull("Biedkoers")) {
                            debtor.setBidRate(1.0);
                        } else {
                            debtor.setBidRate(debtorJson.getDouble("Biedkoers"));
                        }
                        debtor.setBuyerOrganisation(MultiStateHolder.nullToEmpty(multiStateHolder, debtorJson.getString("Inkooporganisatie")));

                        // These two fields have no default: if either is missing or not a number,
                        // getDouble throws and the debtor is skipped.
                        double discountPercentage = debtorJson.getDouble("Korting");
                        double discountBuyer = debtorJson.getDouble("InkooporganisatieKorting");
                        debtor.setDiscount(discountPercentage);
                        debtor.setBuyerOrganisationDiscount(discountBuyer);

                        // An absent, null or empty BTWBerekenen defaults to "J".
                        if (!debtorJson.isNull("BTWBerekenen") && !debtorJson.getString("BTWBerekenen").isEmpty()) {
                            debtor.setCalculateVat(debtorJson.getString("BTWBerekenen"));
                        } else {
                            debtor.setCalculateVat("J");
                        }

                        debtor.setValuta(MultiStateHolder.nullToEmpty(multiStateHolder, debtorJson.getString("Valuta")));
                        debtor.setPricelist(MultiStateHolder.nullToEmpty(multiStateHolder, debtorJson.getString("Prijslijst")));
                        debtor.setPricelistBuyerOrganisation(MultiStateHolder.nullToEmpty(multiStateHolder, debtorJson.getString("PrijslijstInkooporganisatie")));

                        // Initialize empty price agreements list
                        debtor.setPriceAgreements(new ArrayList<>());

                        parsedDebtors.add(debtor);
                    } catch (JSONException e) {
                        Timber.e(e, "Error parsing debtor");
                    }
                }
                // The adapter's list is replaced before notifyDataSetChanged so the redraw sees
                // the new debtors; the new LoginCallback gets both the raw array and the parsed
                // list, and the loading overlay is hidden last.
                SearchDebtorActivity searchDebtorActivity = ((SearchDebtorCallback) this.listener).activity;
                MenuAdapter adapter = searchDebtorActivity.adapterlistvalues;
                adapter.debtors = parsedDebtors;
                adapter.notifyDataSetChanged();
                adapter.listener = new LoginCallback(searchDebtorActivity, response, parsedDebtors);
                searchDebtorActivity.loadingOverlay.hide();
                break;

            case 1:
                // isNull(0) is also true for an empty array, so an empty reply calls onEmpty and
                // onOrdersLoaded is not called.
                if (response.isNull(0)) {
                    ((EmptyCallback) this.listener).onEmpty();
                    return;
                }
                ArrayList<PurchaseOrder> orders = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject orderJson = response.getJSONObject(i);
                        PurchaseOrder order = new PurchaseOrder();
                        order.setCreditorNumber(orderJson.getString("Crediteurnummer"));
                        order.setCreditorName(orderJson.getString("Crediteurnaam"));
                        order.setOrderNumber(orderJson.getString("Nummer"));
                        order.setReference(orderJson.getString("Referentie"));
                        // Expects at least ten characters. A shorter value throws
                        // StringIndexOutOfBoundsException, which the catch below also takes, so
                        // the order is left out.
                        order.setOrderDate(orderJson.getString("Orderdatum").substring(0, 10));
                        orders.add(order);
                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        Timber.e(e, "Error parsing purchase order");
                    }
                }
                ((OrdersCallback) this.callback).onOrdersLoaded(orders);
                break;
        }
    }

    @Override
    public void onObjectReceived(JSONObject responseObj) {
        // Kind 2 tests the login reply in a fixed order: unknown scanner, inactive scanner,
        // unknown user, inactive user. The first failing test passes its string resource ID to the
        // ResultCodeListener and stops, so later fields are not read.
        switch (this.kind) {
            case 2:
                boolean isUnknownScanner;
                // A missing or non-boolean ScannerOnbekend is reported through the delegate's
                // onError and nothing else runs.
                try {
                    isUnknownScanner = responseObj.getBoolean("ScannerOnbekend");
                } catch (Exception e) {
                    ((ActivityResultListener) this.delegate).onError(e.getMessage());
                    return;
                }
                ResultCodeListener resultCodeListener = (ResultCodeListener) this.listener;
                // Any missing or mistyped field from here on, and any exception thrown inside
                // onJsonResult, ends in the delegate's onError.
                try {
                    if (isUnknownScanner) {
                        resultCodeListener.accept(R.string.unknown_scanner);
                        return;
                    }
                    if (!responseObj.getBoolean("ScannerActief")) {
                        resultCodeListener.accept(R.string.inactive_scanner);
                        return;
                    }
                    if (responseObj.getBoolean("GebruikerOnbekend")) {
                        resultCodeListener.accept(R.string.unknown_user);
                        return;
                    }
                    if (!responseObj.getBoolean("GebruikerActief")) {
                        resultCodeListener.accept(R.string.inactive_user);
                        return;
                    }
                    // The barcode settings are stored before onJsonResult runs, so that callback
                    // already sees them.
                    ScannedArticle.setAmountIsProcessedInBarcode(responseObj.getBoolean("AantalIsInBarcodeVerwerkt"));
                    ScannedArticle.setAmountIsProcessInBarcodeAtTheFront(responseObj.getBoolean("AantalIsInBarcodeVerwerktVooraan"));
                    ScannedArticle.setSignSeparatingAmountAndCode(responseObj.getString("ScheidingstekenAantalEnCode"));
                    ScannedArticle.setUsingOnBoxBarcode(responseObj.getBoolean("OmdoosBarcodeGebruiken"));
                    ((LoginCallback) this.callback).onJsonResult(responseObj);
                    return;
                } catch (Exception e) {
                    ((ActivityResultListener) this.delegate).onError(e.getMessage());
                }
                break;

            case 3:
                ScannedArticle scannedArticle = new ScannedArticle();
                // When the reply holds ArtikelBarcode, the amount starts at 1 and the barcode goes
                // into the static ScannedArticle.articleBarcode. Otherwise the text in the
                // holder's extra goes through processBarcode, and if the article's barcode then
                // reads "BadBarcode" the listener gets that error and the callback does not run.
                if (!responseObj.isNull("ArtikelBarcode")) {
                    scannedArticle.setAmount(1);
                    try {
                        ScannedArticle.articleBarcode = responseObj.getString("ArtikelBarcode");
                    } catch (JSONException e2) {
                        Timber.e(e2);
                    }
                } else {
                    MultiStateHolder holder = (MultiStateHolder) this.delegate;
                    ScannedArticle.processBarcode((String) holder.extra);
                    if (scannedArticle.getArticleBarcode().equals("BadBarcode")) {
                        ((ErrorCallback) this.listener).onError("BadBarcode");
                        return;
                    }
                }
                // A nonzero Aantal replaces the amount, so 5 gives 5 while 0 or an absent value
                // keeps the earlier amount; the Runnable callback then runs.
                if (!responseObj.isNull("Aantal")) {
                    try {
                        int amount = responseObj.getInt("Aantal");
                        if (amount != 0) {
                            scannedArticle.setAmount(amount);
                        }
                    } catch (JSONException e3) {
                        Timber.e(e3);
                    }
                }

                ((Runnable) this.callback).run();
                break;
        }
    }
}
