/*
 * Shows the lines of one or more purchase orders of a creditor in a two-page pager, lets the user
 * record received amounts by scanning barcodes, and submits the touched orders in one request.
 * onCreate binds the layout, reads boolean screen settings from a JSON intent extra into the
 * settings object and static ScannedArticle flags, then, depending on the Get all orders? extra,
 * requests all lines of the creditor, the lines of the listed orders or those of the first listed
 * order, and in each of those cases also calls loadOrderLines for the creditor's orders. Scans go
 * through onBarcodeScanned, which either passes the barcode on to a lookup or processes it
 * directly and calls applyScannedBarcode to raise the matching line's received amount.
 * submitReceivedLines packs the touched orders, their lines, the delivery date and an optional
 * receipt number into one JSON array; the lines live in orderViewModel and the orders in
 * scanViewModel.
 */
package nl.prinevel.barcodescanner.ui.goods.receive.purchaseOrders.orderDetails;

import D0.DialogBuilder;

import F1.RequestManager;

import I1.BarcodeActivity;

import R1.ActivityCallback;
import R1.ReceiveCallback;
import R1.ResultCallback;
import R1.AmountDialogCallback;
import R1.DialogClickListener;
import R1.ResponseCallback;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.models.PurchaseOrderArticle;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.manager.implementations.OnBoxArticleLookup;
import nl.prinevel.barcodescanner.services.manager.implementations.ResponseHandler2;
import nl.prinevel.barcodescanner.services.manager.implementations.ResultHandler2;
import nl.prinevel.barcodescanner.services.manager.implementations.RequestCallback;
import nl.prinevel.barcodescanner.services.manager.implementations.ResponseListener;
import nl.prinevel.barcodescanner.ui.BottomBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import B1.PurchaseOrderDetailsBinding;

import K1.PurchaseOrderPagerAdapter;

import P1.ScanViewModel;

import R1.PurchaseOrderDetailsViewModel;

import S1.ArticlesFragment;
import S1.OrderInfoFragment;

import W.DialogUtils;

import M1.DismissListener;

import L.ErrorCallback;

import g.b_2;

public class PurchaseOrderDetailsActivity extends BarcodeActivity {

    // Variables
    public ArrayList orderArticles;
    /**
     * Maps each setting key to a boolean; after onCreate it has a GebruikBonnummer entry, which
     * the getBoolean in submitReceivedLines relies on.
     */
    public final JSONObject settings = new JSONObject();
    /**
     * Holds the order lines, the selected line and the loaded, canSubmit and events values used by
     * this activity.
     */
    public PurchaseOrderDetailsViewModel orderViewModel;
    /**
     * Supplies the purchase order list that submitReceivedLines filters by order number.
     */
    public ScanViewModel scanViewModel;
    public PurchaseOrderDetailsBinding binding;
    public ViewPager2 viewPager;
    /**
     * Made visible at start and again when submitting.
     */
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        View root = getLayoutInflater().inflate(2131427369, null, false);

        // Look up the views of the layout; the first missing one is reported by its resource name
        PurchaseOrderDetailsBinding viewBinding = null;
        int missingId = 2131230810;
        // missingId is moved ahead of each lookup, so if any lookup returns null viewBinding stays
        // null and the exception below names that view; only the progress bar, toolbar, pager and
        // tab layout are kept in the binding.
        if ((AppBarLayout) q.a_2.d(root, 2131230810) != null) {
            missingId = 2131230865;
            if ((BottomBar) q.a_2.d(root, 2131230865) != null) {
                missingId = 2131231148;
                ProgressBar progressIndicator = (ProgressBar) q.a_2.d(root, 2131231148);
                if (progressIndicator != null) {
                    missingId = 2131231367;
                    MaterialToolbar appBar = (MaterialToolbar) q.a_2.d(root, 2131231367);
                    if (appBar != null) {
                        missingId = 2131231368;
                        ViewPager2 orderDetailsViewPager = (ViewPager2) q.a_2.d(root, 2131231368);
                        if (orderDetailsViewPager != null) {
                            missingId = 2131231507;
                            TabLayout tabLayout = (TabLayout) q.a_2.d(root, 2131231507);
                            if (tabLayout != null) {
                                viewBinding = new PurchaseOrderDetailsBinding((ConstraintLayout) root, progressIndicator, appBar, orderDetailsViewPager, tabLayout);
                            }
                        }
                    }
                }
            }
        }
        if (viewBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        binding = viewBinding;
        setContentView((ConstraintLayout) root);
        this.setSupportActionBar(binding.appBar);
        progressBar = binding.progressIndicator;
        progressBar.setVisibility(View.VISIBLE);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize the view models
        orderViewModel = (PurchaseOrderDetailsViewModel) new B0.c_2(this).u(PurchaseOrderDetailsViewModel.class);
        scanViewModel = (ScanViewModel) new B0.c_2(this).u(ScanViewModel.class);

        // The first line is selected before any data arrives, so selection starts at index 0.
        orderViewModel.selectArticle(DEFAULT_INDEX);
        viewPager = binding.orderDetailsViewPager;

        // Read the screen settings: Primex barcodes, on-box barcodes,
        // amount per box and receipt number
        JSONArray settingsArray = new JSONArray();
        // If the extra is not valid JSON or lacks an Instellingen array, the JSONException is
        // logged, settingsArray stays empty and every flag below falls back to false.
        try {
            String getApiSettings = getIntent().getStringExtra("OpenScreenAPISettings");
            JSONObject apiSettings = new JSONObject(getApiSettings);
            settingsArray = apiSettings.getJSONArray("Instellingen");
        } catch (JSONException e) {
            Timber.e(e);
        }

        // Every entry of the array is read, the first one included.
        for (int i = 0; i < settingsArray.length(); i++) {
            try {
                // A setting with exactly a key and a value is stored as a boolean, any other as false
                JSONObject object = settingsArray.getJSONObject(i);
                // For example Key X with Value true is stored as true, while the same entry with a
                // third field is stored as false; a Value that is not a boolean or the string true
                // or false makes getBoolean throw, so that key is logged and not stored at all.
                if (object.isNull("Key") || object.isNull("Value") || object.length() != 2) {
                    settings.put(object.getString("Key"), false);
                    continue;
                }
                settings.put(object.getString("Key"), object.getBoolean("Value"));
            } catch (JSONException err) {
                Timber.e(err);
            }
        }

        // Each of the three scanning flags is copied into static ScannedArticle state, defaulting
        // to false when absent; being static, it stays in effect for every later scan handled by
        // onBarcodeScanned.
        if (settings.has("GebruikPrimexBarcode") && !settings.isNull("GebruikPrimexBarcode")) {
            try {
                ScannedArticle.setUsingPrimexBarcodes(settings.getBoolean("GebruikPrimexBarcode"));
            } catch (JSONException e) {
                Timber.e(e);
            }
        } else {
            ScannedArticle.setUsingPrimexBarcodes(false);
        }
        if (settings.has("GebruikOmdoosBarcode") && !settings.isNull("GebruikOmdoosBarcode")) {
            try {
                ScannedArticle.setUsingOnBoxBarcode(settings.getBoolean("GebruikOmdoosBarcode"));
            } catch (JSONException e) {
                Timber.e(e);
            }
        } else {
            ScannedArticle.setUsingOnBoxBarcode(false);
        }
        if (settings.has("GebruikAantalPerDoos") && !settings.isNull("GebruikAantalPerDoos")) {
            try {
                ScannedArticle.setUsingAmountPerBox(settings.getBoolean("GebruikAantalPerDoos"));
            } catch (JSONException e) {
                Timber.e(e);
            }
        } else {
            ScannedArticle.setUsingAmountPerBox(false);
        }
        // Unlike the three flags above, this one stays only in settings, and the false default
        // guarantees that submitReceivedLines finds the key.
        if (!settings.has("GebruikBonnummer") || settings.isNull("GebruikBonnummer")) {
            try {
                settings.put("GebruikBonnummer", false);
            } catch (JSONException e) {
                Timber.e(e);
            }
        }

        // The extras hold the creditor number, the order numbers
        // and which order lines have to be loaded
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String creditorNumber = extras.getString("creditorNumber");
            // Each branch sends its own line request and then calls loadOrderLines; a value other
            // than the three cases sends neither.
            switch (extras.getString("Get all orders?")) {
                // All order lines of the creditor
                case "Yes":
                    RequestManager requestManager = RequestManager.getInstance(PurchaseOrderDetailsActivity.this);
                    requestManager.requestArray("Inkooporderregels/" + creditorNumber + "/Alle", new ResultHandler2(new ActivityCallback(this, 12), new ActivityCallback(this, 11)));
                    this.loadOrderLines(creditorNumber, "Yes", this.orderArticles);
                    break;

                // The order lines of all given orders
                case "All specified":
                    // The array with the order numbers to get the data from
                    orderArticles = new ArrayList(extras.getStringArrayList("orderNumbers"));
                    // The line list is reset to empty and loaded to false before the request, so
                    // lines from an earlier state are dropped while the request is pending.
                    orderViewModel.articles.setValue(new ArrayList());
                    orderViewModel.loaded.setValue(false);
                    // The order numbers go as a JSON array body, e.g. numbers 101 and 102 become
                    // ["101","102"].
                    JSONArray orderArray = new JSONArray(orderArticles);

                    requestManager = RequestManager.getInstance(PurchaseOrderDetailsActivity.this);
                    requestManager.requestWithArray("Inkooporderregels/" + creditorNumber + "/AlleGespecificeerd", orderArray, new ResponseListener(new ActivityCallback(this, 4), new ResponseCallback(this, 1), 0));

                    this.loadOrderLines(creditorNumber, "", this.orderArticles);
                    break;

                // The order lines of the first given order
                case "No":
                    // Get the order number
                    orderArticles = new ArrayList(extras.getStringArrayList("orderNumbers"));
                    Map params = new HashMap();
                    orderViewModel.articles.setValue(new ArrayList());
                    orderViewModel.loaded.setValue(false);
                    // Only the first order number is used, so the extra must hold at least one
                    // entry; get(0) on an empty list throws.
                    String orderNumber = (String) orderArticles.get(0);
                    params.put("Inkoopordernummer", orderNumber);
                    RequestManager instance = RequestManager.getInstance(PurchaseOrderDetailsActivity.this);

                    // The order number is both a path segment and the Inkoopordernummer parameter,
                    // e.g. creditor 1234 and order 101 give Inkooporderregels/1234/101.
                    instance.requestWithParams("Inkooporderregels/" + creditorNumber + "/" + orderNumber, params, new ResponseListener(new ActivityCallback(this, 3), new ResponseCallback(this, 0), 1));

                    this.loadOrderLines(creditorNumber, "", this.orderArticles);
                    break;
            }
        }
        // Submitting starts as allowed; onOptionsItemSelected checks this flag before offering the
        // submit dialog.
        orderViewModel.canSubmit.setValue(true);
        orderViewModel.events.observe(this, new ActivityCallback(this, 0));

        // Set up the view pager with the articles and order info pages
        PurchaseOrderPagerAdapter pagerAdapter = new PurchaseOrderPagerAdapter(this, 2);
        ArrayList fragments = new ArrayList();
        fragments.add(new ArticlesFragment());
        fragments.add(new OrderInfoFragment());
        pagerAdapter.fragments = fragments;
        viewPager.setAdapter(pagerAdapter);
    }

    // Setup the items in the options menu
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558411, menu);
        return true;
    }

    // Handle the options menu click actions
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // If the confirm item is selected while submitting is allowed, a dialog
        // asks whether the data can be submitted
        if (menuItem.getItemId() == 2131231366) {
            MutableLiveData flag = orderViewModel.canSubmit;
            // A missing value is stored as false, so the check below treats an unset flag as not
            // allowed and shows no dialog.
            if (flag.getValue() == null) {
                flag.setValue(false);
            }
            Boolean canSubmit = (Boolean) flag.getValue();
            if (canSubmit != null && canSubmit) {
                DialogUtils.showChoiceDialog(false, this, 2131755505, 2131755504, 2131755503, 2131755502, new DialogClickListener(this, 7), new DismissListener(1));
            }
        } else {
            // Every other item, the up arrow included, opens this second choice dialog instead.
            DialogUtils.showChoiceDialog(false, this, 2131755490, 2131755489, 2131755114, 2131755113, new DialogClickListener(this, 6), new DismissListener(1));
        }
        // Returning true for every item means the superclass handles none of them.
        return true;
    }

    // Handle key press action
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter flips page 0 to page 1 and any other page to page 0 and is consumed; other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onBarcodeScanned(String barcode) {
        // The on-box lookup takes precedence when both flags are set; only the last branch updates
        // a line right away, the other two hand the barcode to OnBoxArticleLookup or to an
        // AantalPerDoos request with callbacks.
        if (ScannedArticle.usingOnBoxBarcode) {
            new OnBoxArticleLookup(this, barcode).lookup(new ResultCallback(this, 1), new ActivityCallback(this, 8));
        } else if (ScannedArticle.usingAmountPerBox) {
            RequestManager requestManager = RequestManager.getInstance(PurchaseOrderDetailsActivity.this);
            requestManager.requestObject("AantalPerDoos/" + barcode, new ResponseHandler2(new ActivityCallback(this, 10), new ErrorCallback(3), 0));
        } else {
            // processBarcode must run first, because applyScannedBarcode reads the static
            // articleBarcode and amount it leaves in ScannedArticle.
            ScannedArticle.processBarcode(barcode);
            applyScannedBarcode();
        }
    }

    // We apply the processed barcode to the list of order lines,
    // so that the UI can be updated
    public final void applyScannedBarcode() {
        List orderLines = (List) orderViewModel.getArticles().getValue();
        Integer index = null;
        PurchaseOrderArticle matchingOrderLine = null;
        // Linear search for the first line with an equal article barcode, so later lines sharing
        // that barcode are never updated by a scan.
        for (int i = 0; i < orderLines.size(); i++) {
            if (((PurchaseOrderArticle) orderLines.get(i)).getArticleBarcode().equals(ScannedArticle.articleBarcode)) {
                index = i;
                matchingOrderLine = (PurchaseOrderArticle) ((List) orderViewModel.getArticles().getValue()).get(i);
                break;
            }
        }
        if (index != null) {
            int oldAmountReceived = matchingOrderLine.getAmountReceived();
            // Adds the scanned amount to what was already received, e.g. 3 received plus a scan of
            // 12 gives 15; the line object is changed in place.
            int newAmountReceived = oldAmountReceived + ScannedArticle.amount;
            matchingOrderLine.setAmountReceived(newAmountReceived);
            // The matching line becomes the selected one and page 1 is shown.
            orderViewModel.selectArticle(index);
            viewPager.setCurrentItem(1);
        } else {
            // Without a match, including an empty list, only a message dialog appears and no
            // amount changes.
            DialogUtils.showMessageDialog(true, this, 2131755494, 2131755493, 2131755492);
        }
    }

    /**
     * Builds a dialog with one numeric input; AmountDialogCallback receives the barcode and the
     * EditText so it can read the typed amount.
     */
    public final void showAmountDialog(String barcode) {
        DialogBuilder builder = new DialogBuilder(this);
        builder.d(2131755543);
        b_2 alert = (b_2) builder.g_3;
        alert.f = alert.a.getText(2131755542);
        EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only and at most eight of them, so the largest entry, 99999999, stays below
        // Integer.MAX_VALUE.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        // Create a new container for the edit text with margins
        LinearLayout layout = new LinearLayout(this);
        // The margins are in pixels on both sides and apply because the EditText sits in a
        // LinearLayout, the parent these LayoutParams belong to.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(28, 0, 28, 0);
        editText.setLayoutParams(lp); // Set margins
        layout.addView(editText);

        alert.r = layout;
        AmountDialogCallback onClickListener = new AmountDialogCallback(this, barcode, editText);
        alert.g = "OK";
        alert.h = onClickListener;
        builder.a().show();
    }

    /**
     * Sends every order that has at least one touched line, together with all of that order's
     * lines, in one request; a line counts as touched when its received amount is above zero or it
     * is completed.
     */
    public final void submitReceivedLines(String deliveryDate, String receiptNumber) {
        progressBar.setVisibility(View.VISIBLE);
        List orders = (List) scanViewModel.purchaseOrders.getValue();
        List orderLines = (List) orderViewModel.getArticles().getValue();
        // Fix the date so it can be used in the API
        String[] dateFix = deliveryDate.split("[/]");
        // The date needs at least three slash-separated parts or indexing throws; the second and
        // third parts get a leading zero when they are one character long.
        if (dateFix[1].length() == 1) dateFix[1] = "0" + dateFix[1];
        if (dateFix[2].length() == 1) dateFix[2] = "0" + dateFix[2];

        // Parts A/B/C become C-B-A followed by a midnight time, all inside double quotes, e.g.
        // parts 1, 2 and 3 give "03-02-1 00:00:00".
        String fixedDate = "\"" + dateFix[2] + "-" + dateFix[1] + "-" + dateFix[0] + " 00:00:00" + "\"";

        // Creating the JSON arrays
        JSONArray overallArray = new JSONArray();
        JSONArray ordersArray = new JSONArray();
        JSONArray orderLinesArray = new JSONArray();

        ArrayList positionsToRemove = new ArrayList();
        ArrayList orderNumbersToRemove = new ArrayList();
        // Temporary data holders
        for (PurchaseOrderArticle orderArticle : (List<PurchaseOrderArticle>) orderLines) {
            // First pass: each touched line adds its position and its order number parsed as int,
            // so order numbers must be numeric or parseInt throws.
            if ((orderArticle.getAmountReceived() > 0) || orderArticle.isCompleted()) {
                Integer position = orderLines.indexOf(orderArticle);
                positionsToRemove.add(position);
                orderNumbersToRemove.add(Integer.parseInt(orderArticle.getPurchaseOrderNumber()));
            }
        }
        // Second pass adds the untouched lines of the same orders, e.g. order 10 with lines
        // received 2 and 0 plus order 20 with one line at 0 sends both lines of order 10 and
        // nothing of order 20.
        for (int i = 0; i < orderLines.size(); i++) {
            int orderNumber = Integer.parseInt(((PurchaseOrderArticle) orderLines.get(i)).getPurchaseOrderNumber());
            if (!positionsToRemove.contains(i) && orderNumbersToRemove.contains(orderNumber)) {
                positionsToRemove.add(i);
            }
        }
        // Positions are visited in the order they were collected, touched lines first and then the
        // rest in list order, and the JSON lines keep that order.
        Iterator iterator = positionsToRemove.iterator();
        while (iterator.hasNext()) {
            Integer index = (Integer) iterator.next();
            PurchaseOrderArticle orderArticle = (PurchaseOrderArticle) orderLines.get(index);
            JSONObject order = new JSONObject();
            try {
                order.put("Regelnummer", orderArticle.getLineNumber());
                order.put("Inkoopordernummer", orderArticle.getPurchaseOrderNumber());
                order.put("Artikelnummer", orderArticle.getArticleNumber());
                order.put("Artikelomschrijving", orderArticle.getArticleDescription());
                order.put("Artikelbarcode", orderArticle.getArticleBarcode());
                order.put("Magazijncode", orderArticle.getWarehouseCode());
                order.put("Locatie", orderArticle.getLocation());
                order.put("Bestelcode", orderArticle.getOrderCode());
                order.put("AantalOpenstaand", orderArticle.getAmountRemaining());
                order.put("AantalNogTeOntvangen", orderArticle.getAmountStillToBeReceived());
                order.put("AantalOntvangen", orderArticle.getAmountReceived());
                order.put("AantalBesteld", orderArticle.getAmountOrdered());
                order.put("Afgehandeld", orderArticle.isCompleted());
                order.put("printLabels", orderArticle.isPrintLabels());
                orderLinesArray.put(order);
            } catch (JSONException err) {
                Timber.e(err);
            }
        }
        // Order information
        if (orders != null) {
            Iterator it = orders.iterator();
            while (it.hasNext()) {
                PurchaseOrder order = (PurchaseOrder) it.next();
                // Orders are matched by their number parsed as int, so strings such as 0101 and
                // 101 match the same lines; orders without touched lines are left out.
                if (orderNumbersToRemove.contains(Integer.parseInt(order.getOrderNumber()))) {
                    JSONObject orderData = new JSONObject();
                    try {
                        orderData.put("Crediteurnummer", order.getCreditorNumber());
                        orderData.put("Crediteurnaam", order.getCreditorName());
                        orderData.put("Nummer", order.getOrderNumber());
                        orderData.put("Referentie", order.getReference());
                        orderData.put("Orderdatum", order.getOrderDate());
                        ordersArray.put(orderData);
                    } catch (JSONException err) {
                        Timber.e(err);
                    }
                }
            }
        }
        //Adding order information to the array
        overallArray.put(ordersArray.toString());
        //Adding order lines to the JSON array
        overallArray.put(orderLinesArray.toString());
        //Adding proposed receipt date to the JSON array
        overallArray.put(fixedDate);
        // Adding receipt number to the array if it should be used
        try {
            // The array has three string entries, the orders JSON, the lines JSON and the quoted
            // date, and gets a fourth only when the receipt setting is true and receiptNumber is
            // not empty.
            if (settings.getBoolean("GebruikBonnummer") && !(receiptNumber.isEmpty())) {
                overallArray.put(receiptNumber);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        // Submit to API
        RequestManager requestManager = RequestManager.getInstance(PurchaseOrderDetailsActivity.this);
        requestManager.requestWithArray("VerwerkInkooporderregels", overallArray, new ResponseHandler2(new ActivityCallback(this, 7), new ActivityCallback(this, 9), 5));
    }

    /**
     * Builds a confirmation dialog from string and drawable resources, with a DialogClickListener
     * on one button and a DismissListener on the other.
     */
    public final void showConfirmDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        String dialogDescription = getString(2131755509);
        b_2 alert = (b_2) builder.g_3;
        alert.f = dialogDescription;
        alert.n = false;
        alert.l = DialogUtils.getDrawable(this, 2131165329);
        DialogClickListener onClickListener = new DialogClickListener(this, 4);
        alert.k = alert.a.getText(2131755508);
        alert.m = onClickListener;
        builder.b(2131755506, new DismissListener(1));
        builder.a().show();
    }

    /**
     * Index 1 has its own title; 0 and any other index share the first title, so an out-of-range
     * index still returns text.
     */
    public final CharSequence getTabTitle(int tabIndex) {
        switch (tabIndex) {
            case 0:
                return getResources().getString(2131755533);
            case 1:
                return getResources().getString(2131755532);
            default:
                return getResources().getString(2131755533);
        }
    }

    // Requests the purchase orders of the creditor
    public final void loadOrderLines(String creditorNumber, String instruction, ArrayList poNumbers) {
        // The creditor number is both the path segment and the Crediteurnummer parameter;
        // instruction and poNumbers are passed unchanged to ReceiveCallback, the only place they
        // are used here.
        Map params = new HashMap();
        params.put("Crediteurnummer", creditorNumber);

        RequestManager instance = RequestManager.getInstance(PurchaseOrderDetailsActivity.this);
        instance.requestWithParams("Inkooporders/"+params.get("Crediteurnummer"), params, new RequestCallback(new ActivityCallback(this, 1), new ReceiveCallback(this, instruction, poNumbers), new ActivityCallback(this, 2), 1));
    }

    /**
     * Index of the line selected when the screen opens.
     */
    public static final int DEFAULT_INDEX = 0;
}
