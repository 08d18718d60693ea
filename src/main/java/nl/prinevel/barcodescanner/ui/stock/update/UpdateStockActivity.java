/*
 * Runs the stock-mutation screen. A scan or a typed barcode goes through onBarcodeScanned to
 * loadStock, and UpdateStockCallback fills stock and the form from the answer. The finish menu
 * item checks that an article is loaded and an amount is entered, then asks for confirmation. The
 * confirm callback calls sendMutation, and its success answer calls clearFields. Each request
 * shows the loading overlay, and the callbacks hide it again. The stock field is the shared state:
 * while it is null no mutation can be started.
 */
package nl.prinevel.barcodescanner.ui.stock.update;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import app.barcode.MultiCallback;
import app.net.ApiClient;
import app.stock.ui.InputTextWatcher;
import app.ui.DispatchRunnable;
import app.ui.base.BaseScanActivity;
import app.ui.listeners.ClickActionListener;
import app.ui3.MultiStateHolder;
import dialogs.DialogHelper;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;
import nl.prinevel.barcodescanner.services.api.implementations.ScannedArticleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * "Voorraad muteren": book a stock mutation (+/- amount, mutation date and description) on one
 * scanned article in the current warehouse. A scan, or a barcode typed in the barcode field, looks
 * up the article's stock (ArtikelVoorraad/{warehouse}/{barcode}); the menu sends the mutation to
 * MuteerVoorraad, in the same form as the stock check screen does.
 */
public class UpdateStockActivity extends BaseScanActivity {
    public EditText barcodeField;
    public TextView descriptionText;
    public TextView stockText;
    public TextView locationText;
    public EditText amountField;
    public EditText reasonField;
    /** The mutation date, dd-MM-yyyy; set by the date picker (DatePickListener). */
    public TextView dateText;
    /** Takes the focus away from a field that is about to change. */
    public View focusView;
    /**
     * Set by the lookup answer and set back to null by clearFields; sendMutation takes everything
     * except the amount, reason and date from it.
     */
    public Stock stock;
    public AdministrationRepository repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_stock);
        Toolbar toolbar = findViewById(R.id.update_stock_toolbar);
        barcodeField = findViewById(R.id.update_stock_barcode);
        descriptionText = findViewById(R.id.update_stock_description);
        stockText = findViewById(R.id.update_stock_in_stock);
        locationText = findViewById(R.id.update_stock_location);
        amountField = findViewById(R.id.update_stock_amount);
        reasonField = findViewById(R.id.update_stock_reason);
        dateText = findViewById(R.id.update_stock_date);
        focusView = amountField;
        // Kind 5 turns search, done or Enter in the barcode field into a lookup of the typed text.
        barcodeField.setOnEditorActionListener(new UpdateStockCallback(this, 5));
        // Selecting all on focus lets a newly typed amount replace the prefilled one.
        amountField.setSelectAllOnFocus(true);
        // Uses the same dd-MM-yyyy form that sendMutation splits on '-'.
        dateText.setText(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        dateText.setOnClickListener(new ClickActionListener(11, this));
        // A picked date moves the focus on to the amount.
        dateText.addTextChangedListener(new InputTextWatcher(6, this));
        // Supplies the current warehouse that loadStock puts in the lookup path.
        repository = new AdministrationRepository(getApplicationContext());
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // needed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        // With on-box barcodes the holder's sendOmdoosRequest handles the barcode, with
        // DispatchRunnable kind 27 and MultiCallback kind 9 as its follow-ups; otherwise the
        // barcode is processed locally and looked up at once.
        if (ScannedArticle.isUsingOnBoxBarcode()) {
            new MultiStateHolder(this, barcode).sendOmdoosRequest(new DispatchRunnable(27, this), new MultiCallback(9));
        } else {
            // loadStock and the lookup answer read ScannedArticle.articleBarcode and
            // ScannedArticle.amount, so processBarcode has to run first.
            ScannedArticle.processBarcode(barcode);
            loadStock();
        }
    }

    /** Looks up the stock of the last scanned article in the current warehouse. */
    public final void loadStock() {
        // Runs before the warehouse check, so the keyboard closes even when no lookup follows.
        hideKeyboardFromFocus();
        Warehouse warehouse = repository.getWarehouse();
        // Without a named warehouse no request is sent and the user is not told; the overlay was
        // never shown, so nothing needs hiding.
        if (warehouse == null || warehouse.getName() == null || warehouse.getName().isEmpty()) {
            return;
        }
        loadingOverlay.show();
        // For example, warehouse Hoofdmagazijn and barcode 8712345000011 give
        // ArtikelVoorraad/Hoofdmagazijn/8712345000011; a space in the name is passed on as it is.
        String path = "ArtikelVoorraad/" + warehouse.getName() + "/" + ScannedArticle.articleBarcode;
        // Kind 0 handles the answer object and kind 1 the error.
        ApiClient.getInstance(this).executeGetObject(path,
                new ArticleInfoCallback(new UpdateStockCallback(this, 0), new UpdateStockCallback(this, 1), 0));
    }

    /** Sends the mutation of the loaded article to MuteerVoorraad. */
    public final void sendMutation() {
        // Parsed with parseInt, so a leading '-' books stock off: '-3' gives -3.
        int amount = Integer.parseInt(amountField.getText().toString());
        Calendar calendar = Calendar.getInstance();
        // The date goes out as the stock check writes it (DialogClickListener): dd-MM-yyyy
        // becomes yyyy-MM-dd, then the time of day.
        String[] day = dateText.getText().toString().split("-");
        // The hour comes from HOUR_OF_DAY (0-23) while AM or PM is still appended, and no part is
        // zero-padded, so nine o'clock, five minutes and seven seconds in the morning is written
        // as '9:5:7 AM'.
        String date = day[2] + "-" + day[1] + "-" + day[0] + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE)
                + ":" + calendar.get(Calendar.SECOND) + (calendar.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM");
        JSONArray mutations = new JSONArray();
        try {
            JSONObject mutation = new JSONObject();
            mutation.put("Nummer", stock.getNumber());
            mutation.put("ArtikelOmschrijving", stock.getArticleDescription());
            mutation.put("MutatieTransactiedatum", date);
            mutation.put("Voorraad", stock.getInStock());
            // The counted amount is the old stock plus the mutation: stock 12 and amount -3 give
            // AantalGeteld 9 and AantalBij -3.
            mutation.put("AantalGeteld", stock.getInStock() + amount);
            mutation.put("AantalBij", amount);
            mutation.put("Barcode", stock.getBarcode());
            mutation.put("Locatie", stock.getLocation());
            mutation.put("MutatieOmschrijving", reasonField.getText().toString());
            mutation.put("Magazijn", stock.getWarehouse());
            mutations.put(mutation);
        } catch (JSONException e) {
            Timber.e(e);
        }
        loadingOverlay.show();
        // Kind 2 handles success (a toast, then the form is cleared) and kind 3 shows the error
        // message.
        ApiClient.getInstance(this).executePost("MuteerVoorraad", mutations.toString(),
                new ScannedArticleCallback(new UpdateStockCallback(this, 2), new UpdateStockCallback(this, 3), 1));
    }

    /** Empties the form after a mutation; the date and the description stay. */
    public final void clearFields() {
        // With stock back to null, the menu refuses another mutation until a new lookup succeeds.
        stock = null;
        barcodeField.setText("");
        descriptionText.setText("");
        stockText.setText("");
        locationText.setText("");
        amountField.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_stock, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, such as the home arrow, go to the base class.
        if (item.getItemId() != R.id.update_stock_finish) {
            return super.onOptionsItemSelected(item);
        }
        String amount = amountField.getText().toString();
        // Checks run in order: no article first, then no amount, and only after both the
        // confirmation.
        if (stock == null) {
            Toast.makeText(this, R.string.update_stock_no_article, Toast.LENGTH_LONG).show();
        } else if (amount.isEmpty() || amount.equals("-")) {
            DialogHelper.showDialog(Boolean.TRUE, this, R.string.update_stock_amount_empty_title, R.string.update_stock_amount_empty, android.R.string.ok);
        } else {
            // Only the positive button has a listener (kind 4), which calls sendMutation; the
            // negative one gets null.
            DialogHelper.showDialog(Boolean.FALSE, this, R.string.update_stock_confirm_title, R.string.update_stock_confirm,
                    R.string.update_stock_confirm_yes, R.string.update_stock_confirm_no, new UpdateStockCallback(this, 4), null);
        }
        // Returns true in every branch for the finish item, so the item counts as handled even
        // when only a message is shown.
        return true;
    }

    /** Flips the sign of the amount (XML onClick of the +/- button); empty becomes "-1". */
    public void setPositiveNegative(View view) {
        String amount = amountField.getText().toString();
        // An empty field or a lone '-' cannot be negated, so it becomes -1.
        if (amount.isEmpty() || amount.equals("-")) {
            amountField.setText("-1");
            return;
        }
        // For example, '5' becomes '-5' and '-5' becomes '5'.
        amountField.setText(String.valueOf(-Integer.parseInt(amount)));
    }
}
