/*
 * Handles a press on a dialog button for one of several scanner screens. The action code fixed at
 * construction picks the work, and the owner activity is cast to the screen type that code
 * expects. Action 0 checks purchase order amounts against their best amount and either warns or
 * places the order. Action 1 saves a scanned barcode at a location, and action 2 validates
 * composition amounts before posting the whole order with its article lines. Action 3 posts stock
 * count differences, and any other code starts a stock move.
 */
package app.ui;

import app.ui.base.BaseScanActivity;
import androidx.appcompat.app.AlertDialog;
import app.ui.DispatchRunnable;
import app.barcode.ActivityDialogClickListener;
import app.barcode.MultiCallback;
import app.locations.LocationSaveCallback;
import app.net.ApiClient;
import nl.prinevel.barcodescanner.ui.orders.insert.OrderFailureHandler;
import app.stock.check.CheckStockListener;
import dialogs.DialogHelper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.ToneGenerator;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.Order;
import nl.prinevel.barcodescanner.models.OrderArticle;
import nl.prinevel.barcodescanner.models.PurchaseOrderDetail;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.services.api.implementations.LocationBarcodeCallback;
import nl.prinevel.barcodescanner.services.api.implementations.ScannedArticleCallback;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Each instance ties one activity to one action code, and both fields are final, so this pairing
 * cannot change after construction.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 3 each have their own case, and every other value,
     * negative ones included, falls to the move-stock default.
     */
    public final int action;
    /**
     * Cast in onClick to the activity subclass that the action needs, so pairing an action with
     * the wrong screen throws ClassCastException when the button is pressed.
     */
    public final BaseScanActivity owner;

    public DialogClickListener(BaseScanActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    /**
     * The which argument is never read, so the same work runs whichever dialog button this
     * listener is attached to.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseScanActivity base = owner;
        switch (this.action) {
            case 0:
                OrderGoodActivity orderGoodActivity = (OrderGoodActivity) base;
                orderGoodActivity.hideKeyboardFromFocus();
                // Set only when the loop below finds a detail whose ordered amount is not a whole
                // multiple of its best amount; i then still points at that detail.
                boolean notMultiple = false;
                int i = 0;
                // Stops at the first detail whose ordered amount is not a whole multiple of its
                // best amount, leaving i on it for the message. For example, ordered 10 with best
                // amount 4 leaves remainder 2 and warns. A best amount of 0 makes the modulo throw
                // ArithmeticException, so a detail without one (0) is skipped before it.
                while (true) {
                    if (i >= orderGoodActivity.orderDetails.size()) {
                        break;
                    } else if (((PurchaseOrderDetail) orderGoodActivity.orderDetails.get(i)).getBestAmount() == 0) {
                        i++;
                    } else if ((((PurchaseOrderDetail) orderGoodActivity.orderDetails.get(i)).getAmountOrdered() % ((PurchaseOrderDetail) orderGoodActivity.orderDetails.get(i)).getBestAmount()) != 0) {
                        notMultiple = true;
                        break;
                    } else {
                        i++;
                    }
                }
                // Only the first offending detail is named in the warning, and the order is not
                // placed here; the two OrderGoodDialogListener instances (0 for yes, 1 for no)
                // decide what follows the user's answer.
                if (notMultiple) {
                    String string = orderGoodActivity.getString(R.string.order_goods_best_not_equal, ((PurchaseOrderDetail) orderGoodActivity.orderDetails.get(i)).getArticleNumber(), ((PurchaseOrderDetail) orderGoodActivity.orderDetails.get(i)).getBestAmount());
                    OrderGoodDialogListener yesListener = new OrderGoodDialogListener(orderGoodActivity, 0);
                    OrderGoodDialogListener noListener = new OrderGoodDialogListener(orderGoodActivity, 1);
                    // Any dialog already showing through DialogHelper is cancelled first, so the
                    // warning does not stack on top of it.
                    Dialog currentDialog = DialogHelper.currentDialog;
                    if (currentDialog != null && currentDialog.isShowing()) {
                        DialogHelper.currentDialog.cancel();
                    }
                    DialogHelper.playTone(orderGoodActivity, ToneGenerator.TONE_SUP_ERROR);
                    AlertDialog.Builder warningDialog = new AlertDialog.Builder(orderGoodActivity);
                    warningDialog.setTitle(R.string.warning);
                    warningDialog.setMessage(string);
                    // Not cancelable, so the back key cannot dismiss it and the user must answer
                    // yes or no.
                    warningDialog.setCancelable(false);
                    warningDialog.setPositiveButton(R.string.yes, yesListener);
                    warningDialog.setNegativeButton(R.string.no, noListener);
                    DialogHelper.showDialog(warningDialog.create());
                    return;
                }
                // Reached when every detail passes or has a best amount of 0, and also when
                // orderDetails is empty. For example, ordered 12 with best amount 4 leaves
                // remainder 0 and passes.
                orderGoodActivity.placeOrder();
                return;
            case 1:
                UpdateLocationActivity updateLocationActivity = (UpdateLocationActivity) base;
                updateLocationActivity.hideKeyboardFromFocus();
                // With no warehouse selected the branch does nothing at all: no request and no
                // message.
                Warehouse currentWarehouse = updateLocationActivity.warehouseRepository.getWarehouse();
                if (currentWarehouse != null) {
                    String name = currentWarehouse.getName();
                    String barcode = updateLocationActivity.barcodeInput.getText().toString();
                    String locationCode = updateLocationActivity.locationInput.getText().toString();
                    // Both the barcode and the location must be filled; if either is blank, an
                    // info dialog is shown instead of sending anything.
                    if (barcode.isEmpty() || locationCode.isEmpty()) {
                        DialogHelper.showDialog(Boolean.TRUE, updateLocationActivity, R.string.missingFields, R.string.numberOfScannedBarcodeAndOrLocationIsIncompleteOrInvalid, R.string.ok);
                        return;
                    } else {
                        // The warehouse name and barcode are placed in the endpoint path, and the
                        // location code is the request body. The result goes to
                        // LocationBarcodeCallback, which wraps a LocationSaveCallback bound to
                        // this activity.
                        ApiClient.getInstance(updateLocationActivity).executePost("LocatieOpslaan/" + name + "/" + barcode, locationCode, new LocationBarcodeCallback(new LocationSaveCallback(updateLocationActivity, 1), new MultiCallback(5), 1));
                        return;
                    }
                }
                return;
            case 2:
                InsertOrderActivity insertOrderActivity = (InsertOrderActivity) base;
                insertOrderActivity.hideKeyboardFromFocus();
                // The overlay is shown before validation. In this method it is hidden again only
                // on the two validation error paths below.
                insertOrderActivity.loadingOverlay.show();
                // Collects distinct, non-empty composition numbers in first-seen order; the
                // contains check removes duplicates. Articles with compositions A, A, null and B
                // give [A, B].
                ArrayList compositions = new ArrayList();
                Iterator<OrderArticle> it = insertOrderActivity.articles.iterator();
                while (it.hasNext()) {
                    OrderArticle article = it.next();
                    String articleNumberComposition = article.getArticleNumberComposition();
                    if (articleNumberComposition != null && !articleNumberComposition.isEmpty() && !compositions.contains(articleNumberComposition)) {
                        compositions.add(article.getArticleNumberComposition());
                    }
                }
                boolean hasError = false;
                // For each composition, gathers its member articles. Each member's picked amount
                // must be an exact multiple of its amount in the composition, and all members must
                // share the same quotient.
                Iterator<String> compositionIterator = compositions.iterator();
                while (compositionIterator.hasNext()) {
                    String composition = compositionIterator.next();
                    ArrayList compositionArticles = new ArrayList();
                    Iterator<OrderArticle> articleIterator = insertOrderActivity.articles.iterator();
                    while (articleIterator.hasNext()) {
                        OrderArticle candidate = articleIterator.next();
                        if (candidate.getArticleNumberComposition() != null && !candidate.getArticleNumberComposition().isEmpty() && candidate.getArticleNumberComposition().equals(composition)) {
                            compositionArticles.add(candidate);
                        }
                    }
                    Iterator compositionArticleIterator = compositionArticles.iterator();
                    // Placeholder until the first article of the composition sets the multiple
                    int multiple = -1000000;
                    while (true) {
                        if (compositionArticleIterator.hasNext()) {
                            OrderArticle orderArticle = (OrderArticle) compositionArticleIterator.next();
                            // A remainder means the picked amount is not whole sets. For example,
                            // 3 per composition with 7 picked leaves 1 and stops the check with
                            // this error.
                            if ((orderArticle.getAmountPicked() % orderArticle.getAmountInComposition()) != 0) {
                                // The loading overlay is taken away before the blocking
                                // error is shown.
                                insertOrderActivity.loadingOverlay.hide();
                                DialogHelper.playTone(insertOrderActivity, ToneGenerator.TONE_SUP_ERROR);
                                AlertDialog.Builder notMultipleDialog = new AlertDialog.Builder(insertOrderActivity);
                                notMultipleDialog.setTitle(R.string.error);
                                notMultipleDialog.setMessage(insertOrderActivity.getString(R.string.error_articles_in_composition_amount_picked_is_not_multiple, orderArticle.getArticleNumber(), orderArticle.getArticleNumberComposition(), orderArticle.getAmountInComposition()));
                                notMultipleDialog.setCancelable(false);
                                notMultipleDialog.setPositiveButton(R.string.ok, new ActivityDialogClickListener(7));
                                notMultipleDialog.create().show();
                                hasError = true;
                                break;
                            }
                            // The first member sets the multiple and later members must match it.
                            // With 2 per set and 6 picked, the multiple is 3; a member with 3 per
                            // set and 9 picked also gives 3 and passes, while 3 per set and 6
                            // picked gives 2 and fails.
                            if (multiple == -1000000) {
                                multiple = orderArticle.getAmountPicked() / orderArticle.getAmountInComposition();
                            } else if (multiple != (orderArticle.getAmountPicked() / orderArticle.getAmountInComposition())) {
                                // Lists every member of the composition as "(amount x article) ",
                                // not just the one that mismatched, so the message shows the whole
                                // recipe.
                                StringBuilder sb = new StringBuilder();
                                Iterator memberIterator = compositionArticles.iterator();
                                while (memberIterator.hasNext()) {
                                    OrderArticle member = (OrderArticle) memberIterator.next();
                                    sb.append("(");
                                    sb.append(member.getAmountInComposition());
                                    sb.append(" x ");
                                    sb.append(member.getArticleNumber());
                                    sb.append(") ");
                                }
                                hasError = true;
                                insertOrderActivity.loadingOverlay.hide();
                                DialogHelper.playTone(insertOrderActivity, ToneGenerator.TONE_SUP_ERROR);
                                AlertDialog.Builder notSameMultipleDialog = new AlertDialog.Builder(insertOrderActivity);
                                notSameMultipleDialog.setTitle(R.string.error);
                                notSameMultipleDialog.setMessage(insertOrderActivity.getString(R.string.error_articles_in_composition_do_not_have_same_multiple, orderArticle.getArticleNumberComposition(), orderArticle.getAmountToDeliverComposition(), sb.toString()));
                                notSameMultipleDialog.setCancelable(false);
                                notSameMultipleDialog.setPositiveButton(R.string.ok, new ActivityDialogClickListener(7));
                                notSameMultipleDialog.create().show();
                                // After either error, hasError makes the outer loop return, so at
                                // most one error dialog is shown per click.
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (hasError) {
                        // Returning here sends no request; the order is only posted when every
                        // composition passes.
                        return;
                    }
                }
                // Articles without a composition number never enter the validation above and go
                // straight into the payload.
                Order order = insertOrderActivity.order;
                JSONArray payload = null;
                // A null order still leads to a post, with an empty array as the payload.
                if (order == null) {
                    Timber.i("Order is null");
                    payload = new JSONArray();
                } else {
                    JSONArray articlesArray = new JSONArray();
                    // Advances once per article, so each line is paired by position with the entry
                    // at the same index in priceAgreementData.
                    int index = 0;
                    Iterator<OrderArticle> lineIterator = insertOrderActivity.articles.iterator();
                    while (lineIterator.hasNext()) {
                        OrderArticle articleLine = lineIterator.next();
                        JSONObject articleObject = new JSONObject();
                        try {
                            articleObject.put("Ordernummer", articleLine.getOrderNumber());
                            articleObject.put("Regelnummer", articleLine.getLineNumber());
                            articleObject.put("Artikelnummer", articleLine.getArticleNumber());
                            articleObject.put("Artikelomschrijving", articleLine.getArticleDescription());
                            articleObject.put("Artikelbarcode", articleLine.getArticleBarcode());
                            articleObject.put("Magazijncode", articleLine.getWarehouseCode());
                            articleObject.put("Locatie", articleLine.getLocation());
                            articleObject.put("AantalLeveren", articleLine.getAmountToDeliver());
                            int amountDelivered = articleLine.getAmountDelivered();
                            int amountPicked = articleLine.getAmountPicked();
                            int amountOrdered = articleLine.getAmountOrdered();
                            articleObject.put("AantalGeleverd", amountDelivered);
                            articleObject.put("AantalVerzameld", amountPicked);
                            // The quantity still to be delivered later is derived rather than
                            // stored: ordered 10, delivered 3 and picked 4 gives 3.
                            articleObject.put("AantalNaleveren", amountOrdered - amountDelivered - amountPicked);
                            articleObject.put("AantalteVerzamelen", articleLine.getAmountToBeCollected());
                            articleObject.put("AantalBesteld", amountOrdered);
                            articleObject.put("BTWPercentage", articleLine.getVatPercentage());
                            articleObject.put("Kortingspercentage", articleLine.getDiscountPercentage());
                            articleObject.put("Prijs", articleLine.getPrice());
                            articleObject.put("Artikelprijs", articleLine.getArticlePrice());
                            articleObject.put("PrijsPer", articleLine.getPricePer());
                            articleObject.put("ArtikelnummerSamenstelling", articleLine.getArticleNumberComposition());
                            articleObject.put("AantalLeverenSamenstelling", articleLine.getAmountToDeliverComposition());
                            articleObject.put("AantalBesteldSamenstelling", articleLine.getAmountOrderedComposition());
                            articleObject.put("OmschrijvingSamenstelling", articleLine.getDescriptionComposition());
                            articleObject.put("AantalInSamenstelling", articleLine.getAmountInComposition());
                            articleObject.put("HuidigeVoorraad", articleLine.getCurrentStock());
                            articleObject.put("ArtikelKortinggroep", articleLine.getArticleDiscountGroup());
                            MutableLiveData priceAgreements = insertOrderActivity.orderViewModel.priceAgreementData;
                            // If the LiveData holds no value, an empty list is stored on the view
                            // model before the indexed read below.
                            if (priceAgreements.getValue() == null) {
                                priceAgreements.setValue(new ArrayList<>());
                            }
                            articleObject.put("Prijsafspraken", ((ArrayList) priceAgreements.getValue()).get(index));
                            articleObject.put("IsNieuw", articleLine.isNew());
                            articleObject.put("Serienummers", articleLine.getSeriesNumbers());
                            articlesArray.put(articleObject);
                        } catch (JSONException e) {
                            // A JSONException drops only this line from the array. The index still
                            // advances after the catch, so later lines stay paired with their own
                            // price agreements.
                            Timber.e(e);
                        }
                        index++;
                    }
                    JSONObject orderObject = new JSONObject();
                    try {
                        InsertOrderActivity.putOrEmpty(orderObject, "Nummer", order.getNumber());
                        InsertOrderActivity.putOrEmpty(orderObject, "Datum", order.getDate());
                        InsertOrderActivity.putOrEmpty(orderObject, "Debiteurnaam", order.getDebtorName());
                        InsertOrderActivity.putOrEmpty(orderObject, "Debiteurnummer", order.getDebtorNumber());
                        InsertOrderActivity.putOrEmpty(orderObject, "Type", order.getType());
                        InsertOrderActivity.putOrEmpty(orderObject, "Referentie", order.getReference());
                        // Discount, colli, pallets and freight weight are put directly, while the
                        // text fields go through putOrEmpty.
                        orderObject.put("Korting", order.getDiscount());
                        InsertOrderActivity.putOrEmpty(orderObject, "Expediteurcode", order.getDispatcherCode());
                        InsertOrderActivity.putOrEmpty(orderObject, "Expediteurnaam", order.getDispatcherName());
                        orderObject.put("AantalColli", order.getAmountColli());
                        orderObject.put("AantalPallets", order.getAmountPallets());
                        orderObject.put("Vrachtgewicht", order.getFreightWeight());
                        Boolean ssccOrder = order.getSsccOrder();
                        // A missing SSCC flag is sent as an empty string instead of a boolean.
                        if (ssccOrder != null) {
                            orderObject.put("IsSsccOrder", ssccOrder);
                        } else {
                            orderObject.put("IsSsccOrder", "");
                        }
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                    // The payload is a two-element array of strings: first the serialized order
                    // object, then the serialized article array, rather than nested JSON.
                    payload = new JSONArray();
                    payload.put(orderObject.toString());
                    payload.put(articlesArray.toString());
                }
                // Posted to OrderOpslaan. The response goes through ApiResponseDispatcher, with a
                // DispatchRunnable and an OrderFailureHandler, both bound to this activity.
                ApiClient.getInstance(insertOrderActivity).executePostJsonArray("OrderOpslaan", payload, new ApiResponseDispatcher(new DispatchRunnable(10, insertOrderActivity), 17, new OrderFailureHandler(insertOrderActivity, 6)));
                return;
            case 3:
                CheckStockActivity checkStockActivity = (CheckStockActivity) base;
                checkStockActivity.loadingOverlay.show();
                JSONArray mutations = new JSONArray();
                // The calendar is read once before the loop, so every stock item gets the same
                // time of day.
                Calendar calendar = Calendar.getInstance();
                for (int stockIndex = 0; stockIndex < checkStockActivity.stockList.size(); stockIndex++) {
                    Stock stock = (Stock) checkStockActivity.stockList.get(stockIndex);
                    // The transaction date must have at least three dash-separated parts, or the
                    // indexing below throws ArrayIndexOutOfBoundsException. The parts are reversed
                    // into last-middle-first order.
                    String[] dateParts = stock.getTransactionDate().split("[-]");
                    // A single-digit middle or last part is padded to two digits, so "5" becomes
                    // "05".
                    if (dateParts[1].length() == 1) {
                        dateParts[1] = "0" + dateParts[1];
                    }
                    if (dateParts[2].length() == 1) {
                        dateParts[2] = "0" + dateParts[2];
                    }
                    String date = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
                    // Hour of day, minute and second
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    String suffix = "PM";
                    // AM_PM field: 0 means AM
                    if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                        suffix = "AM";
                    }
                    // The current time and an AM or PM marker are appended to the date.
                    date = date + " " + hour + ":" + minute + ":" + second + " " + suffix;
                    // Stored on the item, even when no mutation is sent for it, and read back by
                    // the mutation below.
                    stock.setUpdateTransactionDate(date);
                    try {
                        JSONObject mutation = new JSONObject();
                        int inStock = stock.getInStock();
                        int amountCounted = stock.getAmountCounted();
                        // Counted minus recorded stock: counted 12 with 10 in stock gives 2,
                        // counted 8 gives -2, and equal counts give 0, so no mutation is made.
                        int difference = amountCounted - inStock;
                        if (difference != 0) {
                            mutation.put("Nummer", stock.getNumber());
                            mutation.put("ArtikelOmschrijving", stock.getArticleDescription());
                            mutation.put("MutatieTransactiedatum", stock.getUpdateTransactionDate());
                            mutation.put("Voorraad", inStock);
                            mutation.put("AantalGeteld", amountCounted);
                            mutation.put("AantalBij", difference);
                            mutation.put("Barcode", stock.getBarcode());
                            mutation.put("Locatie", stock.getLocation());
                            mutation.put("MutatieOmschrijving", stock.getUpdateDescription());
                            mutation.put("Magazijn", stock.getWarehouse());
                            // Only items with a nonzero difference are added. If none differ, an
                            // empty array is still posted.
                            mutations.put(mutation);
                        }
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
                String mutationsJson = mutations.toString();
                // The body is the serialized mutation array. The two CheckStockListener instances
                // (4 and 5) are handed to ScannedArticleCallback to handle the outcome.
                ApiClient.getInstance(checkStockActivity).executePost("MuteerVoorraad", mutationsJson, new ScannedArticleCallback(new CheckStockListener(checkStockActivity, 4), new CheckStockListener(checkStockActivity, 5), 1));
                return;
            default:
                // Any action other than 0 to 3 lands here, so a stray code is treated as a stock
                // move on a MoveStockActivity.
                MoveStockActivity moveStockActivity = (MoveStockActivity) base;
                moveStockActivity.loadingOverlay.show();
                // Unlike the other branches, this one does not hide the keyboard; it shows the
                // overlay, then passes the literal "noData" and false to moveStock.
                moveStockActivity.moveStock("noData", false);
                return;
        }
    }
}
