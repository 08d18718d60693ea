/*
 * Moves a counted amount of one article from a source warehouse to a target warehouse, which must
 * differ, by posting JSON to VerplaatsVoorraad. onCreate binds the views, starts in lookup-only
 * mode and fills both warehouse spinners from the OpenScreenAPISettings intent extra, with both
 * starting on the repository's warehouse. Scans pass through onBarcodeScanned into
 * processScannedArticle. In lookup mode they fetch stock from the source warehouse. Otherwise a
 * scan of the loaded article adds to the amount, and a different article either opens a
 * wrong-article dialog or, with the transfer box checked, is moved at once. The finish item checks
 * warehouses and amount before asking for confirmation. The listeners and callbacks are all handed
 * this activity.
 */
package nl.prinevel.barcodescanner.ui.stock.move;

import app.barcode.ActivityDialogClickListener;
import app.barcode.MultiCallback;
import app.net.ActivityResultListener;
import app.net.ApiClient;
import app.orders.callbacks.OrderDialogClickListener;
import app.ui.DispatchRunnable;
import app.ui.base.BaseScanActivity;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.WarehouseAdapter;
import app.ui.DialogClickListener;
import app.ui3.MultiStateHolder;
import androidx.viewbinding.ViewBindings;
import ui.fragment.TextChangeWatcher;

import nl.prinevel.barcodescanner.databinding.MoveStockBinding;

import app.settings.AppSettings;

import dialogs.DialogHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseDispatcher;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;
import nl.prinevel.barcodescanner.ui.BottomBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity for moving stock from one location to another.
 */

public class MoveStockActivity extends BaseScanActivity {

    public static final int DEFAULT_VALUE = 0;
    public EditText descriptionField;
    public EditText numberField;
    public EditText amountField;
    public EditText reasonField;
    public EditText stockField;
    public Spinner sourceSpinner;
    public Spinner targetSpinner;
    public EditText locationField;
    public EditText newLocationField;
    public CheckBox transferCheckBox;
    public MoveStockBinding binding;
    public boolean transferChecked;
    /**
     * Set true in onCreate. While true, a scan only loads the article's stock and the finish item
     * opens no move confirmation. Once false, stock must be set, because every scan then reads its
     * barcode.
     */
    public boolean stockLookupOnly;
    /**
     * Source and target names, both first set to the repository warehouse's name in onCreate. They
     * stay null when the spinner setup below is skipped or fails before that point.
     */
    public String sourceWarehouse;
    public String targetWarehouse;
    /**
     * Read for its barcode when a scan is compared and for its number in the move JSON.
     * processScannedArticle dereferences it whenever stockLookupOnly is false.
     */
    public Stock stock;
    public Stock otherStock;
    /**
     * Text of the reason field, captured in onCreate right after handUserTo; clearFields writes it
     * back.
     */
    public String initialReason;
    /**
     * Built in onCreate; its warehouse is the starting choice of both spinners.
     */
    public AdministrationRepository repository;

    @Override
    public final void onBarcodeScanned(String barcode)
    {
        // The branch depends on static ScannedArticle state. The else path passes nothing to
        // processScannedArticle, which reads ScannedArticle.articleBarcode and
        // ScannedArticle.amount itself.
        if (ScannedArticle.isUsingOnBoxBarcode())
            new MultiStateHolder(this, barcode).sendOmdoosRequest(new DispatchRunnable(26, this), new MultiCallback(10));
        else
        {
            ScannedArticle.processBarcode(barcode);
            processScannedArticle();
        }
    }

    /**
     * Decides what a scan means, and the order of checks matters. Lookup mode wins over
     * everything, then a match with the loaded article, then the transfer box. With the box
     * checked, a different article is moved at once, but only if the warehouses differ and an
     * amount is filled in. Each failed check shows its own dialog with a MoveStockDialogListener,
     * 1 for equal warehouses and 2 for a missing amount. The amount check is reached only after
     * the warehouses pass.
     */
    public final void processScannedArticle()
    {
        hideKeyboardFromFocus();
        // In lookup mode, the trailing else only fetches stock for ScannedArticle.articleBarcode
        // and nothing is moved.
        if (!stockLookupOnly)
        {
            // Same article as loaded: the scanned amount is added away from zero, keeping the
            // sign. With the field at 3 and ScannedArticle.amount 2, it becomes 5; at -3 it
            // becomes -5. An empty field or "-" is first set to 0, counts as positive and becomes
            // 2.
            if (stock.getBarcode().equals(ScannedArticle.articleBarcode))
            {
                if (amountField.getText().toString().isEmpty() || amountField.getText().toString().equals("-"))
                    amountField.setText("0");
                int value = Integer.parseInt(amountField.getText().toString());
                if (value < 0)
                    amountField.setText(String.valueOf(value - ScannedArticle.amount));
                else
                    amountField.setText(String.valueOf(value + ScannedArticle.amount));
            }
            else if (!transferCheckBox.isChecked())
            {
                // Reached for a different article while the transfer box is unchecked. The
                // three-button dialog gives both ArticleSelectionListener and
                // OrderDialogClickListener the new barcode.
                String barcode = ScannedArticle.articleBarcode;
                DialogHelper.showItemDialog(this, R.string.dialog_wrong_article, R.string.dialog_wrong_article_selected, R.string.dialog_cancel, R.string.dialog_quit, R.string.dialog_start_over, new ArticleSelectionListener(this, barcode), new ActivityDialogClickListener(12), new OrderDialogClickListener(this, barcode, 1));
            }
            else if (sourceWarehouse.equals(targetWarehouse))
                DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_same_warehouse, R.string.dialog_same_warehouse_msg, R.string.dialog_same_warehouse_ok, new MoveStockDialogListener(this, 1));
            else if (amountField.getText().toString().isEmpty() || amountField.getText().toString().equals("-"))
                DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_amount_empty_title, R.string.dialog_amount_empty1, R.string.dialog_amount_empty1_ok, new MoveStockDialogListener(this, 2));
            else
                moveStock(ScannedArticle.articleBarcode, true);
        }
        else
            loadArticleStock(ScannedArticle.articleBarcode);
    }

    /**
     * Empties the number, description, stock, location and new-location fields, and puts the
     * captured initial reason back. The amount field and both spinners keep their values.
     */
    public final void clearFields()
    {
        numberField.setText("");
        descriptionField.setText("");
        stockField.setText("");
        locationField.setText("");
        newLocationField.setText("");
        reasonField.setText(initialReason);
    }

    /**
     * Uses sourceWarehouse rather than the repository's warehouse, and takes the barcode as a
     * parameter. The overlay is shown first. When sourceWarehouse is null or empty, the overlay is
     * hidden at once and no request is made.
     */
    public final void loadArticleStock(String barcode)
    {
        // Show progressbar
        loadingOverlay.show();
        String warehouseName = null;
        // Null and empty are folded together: warehouseName stays null unless sourceWarehouse has
        // text.
        if (sourceWarehouse != null && !sourceWarehouse.isEmpty())
        {
            warehouseName = sourceWarehouse;
        }
        if (warehouseName == null || warehouseName.isEmpty())
            loadingOverlay.hide();
        else
        {
            // Create API url string
            String apiUrl = "ArtikelVoorraad/"
                    + warehouseName
                    + '/'
                    + barcode;

            // With source "Main" and barcode "8712345678901" the path is
            // "ArtikelVoorraad/Main/8712345678901". Success goes to an ActivityResultListener that
            // also gets the barcode. Errors go to a MoveErrorHandler with 0, a different int from
            // the 2 that moveStock uses.
            ApiClient.getInstance(this).executeGetObject(apiUrl, new ArticleInfoCallback(
                    new ActivityResultListener(this, barcode),
                    new MoveErrorHandler(this, 0),
                    0
            ));
        }
    }

    /**
     * Builds the move request from the form and posts it to VerplaatsVoorraad.
     * processScannedArticle checks that the amount is neither empty nor "-" before calling,
     * because the amount is parsed as an int here before anything else.
     */
    public final void moveStock(String barcode, boolean showProgress)
    {
        int amount = Integer.parseInt(amountField.getText().toString());

        String mutationDescription = reasonField.getText().toString();
        // Example: amount 5, source "A", target "B", reason "Recount" and an empty new location
        // give {"Nummer":<stock
        // number>,"MagazijnVan":"A","MagazijnNaar":"B","Aantal":5,"MutatieOmschrijving":"Recount"}.
        JSONObject moveData = new JSONObject();
        try
        {
            // The article is identified by the loaded stock's number, not by the barcode argument;
            // that barcode only travels on to MoveStockCallback.
            moveData.put("Nummer", stock.getNumber());
            moveData.put("MagazijnVan", sourceWarehouse);
            moveData.put("MagazijnNaar", targetWarehouse);
            moveData.put("Aantal", amount);
            moveData.put("MutatieOmschrijving", mutationDescription);


            String location = newLocationField.getText().toString();

            // NieuweLocatie is added only when the field has text, so an empty field leaves the
            // key out rather than sending an empty string.
            if (!location.isEmpty())
                moveData.put("NieuweLocatie", location);
        }
        catch (JSONException exc)
        {
            // A JSONException is only logged. The request below is still sent, with the keys put
            // before the failure.
            Timber.e(exc);
        }
        String moveJson = moveData.toString();

        // The post is wrapped in an ApiResponseDispatcher with 22. It carries a MoveStockCallback
        // holding showProgress and the barcode, and a MoveErrorHandler with 2.
        ApiClient.getInstance(this).executePost("VerplaatsVoorraad", moveJson, new ApiResponseDispatcher(new MoveStockCallback(this, showProgress, barcode, 0), 22, new MoveErrorHandler(this, 2)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();

        // Inflates the layout with no parent and checks the required children one by one. id is
        // moved to each view before its lookup. A null lookup leaves the nesting with id naming
        // the missing view and ends in the throw below. When every view exists, one of the returns
        // inside skips that throw.
        View view = inflater.inflate(R.layout.activity_movestock, null, false);
        int id = R.id.appBarLayout;

        AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, R.id.appBarLayout);

        if(appBarLayout != null)
        {
            id = R.id.bottomBar;

            BottomBar bottomBar = ViewBindings.findChildViewById(view, R.id.bottomBar);

            if(bottomBar != null)
            {
                id = R.id.progressContainer;

                ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressContainer);

                if(progressBar != null)
                {
                    id = R.id.addWeekButton;

                    Button button = ViewBindings.findChildViewById(view, R.id.addWeekButton);

                    if(button != null)
                    {
                        id = R.id.checkboxTransfer;

                        CheckBox checkBox = ViewBindings.findChildViewById(view, R.id.checkboxTransfer);

                        if(checkBox != null)
                        {
                            id = R.id.field1;

                            EditText numberEditText = ViewBindings.findChildViewById(view, R.id.field1);

                            if(numberEditText != null)
                            {
                                id = R.id.field2;
                                EditText descriptionEditText = ViewBindings.findChildViewById(view, R.id.field2);

                                if(descriptionEditText != null)
                                {
                                    id = R.id.field3;

                                    EditText stockEditText = ViewBindings.findChildViewById(view, R.id.field3);

                                    if(stockEditText != null)
                                    {
                                        id = R.id.fieldReason;

                                        EditText reasonEditText = ViewBindings.findChildViewById(view, R.id.fieldReason);

                                        if(reasonEditText != null)
                                        {
                                            id = R.id.fieldAmount;

                                            EditText amountEditText = ViewBindings.findChildViewById(view, R.id.fieldAmount);

                                            if(amountEditText != null)
                                            {
                                                id = R.id.fieldShelf;
                                                EditText locationEditText = ViewBindings.findChildViewById(view, R.id.fieldShelf);

                                                if(locationEditText != null)
                                                {
                                                    id = R.id.fieldNewLocation;

                                                    EditText newLocationEditText = ViewBindings.findChildViewById(view, R.id.fieldNewLocation);

                                                    if(newLocationEditText != null)
                                                    {
                                                        id = R.id.spinner_source;

                                                        Spinner sourceWarehouseSpinner = ViewBindings.findChildViewById(view, R.id.spinner_source);

                                                        if(sourceWarehouseSpinner != null)
                                                        {
                                                            id = R.id.spinner_target;

                                                            Spinner targetWarehouseSpinner = ViewBindings.findChildViewById(view, R.id.spinner_target);

                                                            if(targetWarehouseSpinner != null)
                                                            {
                                                                id = R.id.textField1;

                                                                TextView numberLabelTextView = ViewBindings.findChildViewById(view, R.id.textField1);

                                                                if(numberLabelTextView != null)
                                                                {
                                                                    id = R.id.textField2;

                                                                    TextView descriptionLabelTextView = ViewBindings.findChildViewById(view, R.id.textField2);

                                                                    if(descriptionLabelTextView != null)
                                                                    {
                                                                        id = R.id.textField3;

                                                                        TextView stockLabelTextView = ViewBindings.findChildViewById(view, R.id.textField3);

                                                                        if(stockLabelTextView != null)
                                                                        {
                                                                            id = R.id.textSource;

                                                                            TextView sourceWarehouseTextView = ViewBindings.findChildViewById(view, R.id.textSource);

                                                                            if(sourceWarehouseTextView != null)
                                                                            {
                                                                                id = R.id.textTarget;

                                                                                TextView targetWarehouseTextView = ViewBindings.findChildViewById(view, R.id.textTarget);

                                                                                if(targetWarehouseTextView != null)
                                                                                {
                                                                                    id = R.id.toolbar;
                                                                                    Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);

                                                                                    if(toolbar != null)
                                                                                    {
                                                                                        // The root must be a ConstraintLayout, otherwise
                                                                                        // this cast throws ClassCastException.
                                                                                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                                                        // The binding takes the button, check box, seven
                                                                                        // edit texts, two spinners and the toolbar. The app
                                                                                        // bar, bottom bar, progress bar and five labels are
                                                                                        // only checked for presence.
                                                                                        binding = new MoveStockBinding(
                                                                                                constraintLayout, button, checkBox, numberEditText, descriptionEditText,
                                                                                                stockEditText, reasonEditText, amountEditText, locationEditText, newLocationEditText,
                                                                                                sourceWarehouseSpinner, targetWarehouseSpinner, toolbar);
                                                                                        setContentView(constraintLayout);
                                                                                        numberField = binding.numberField;
                                                                                        descriptionField = binding.descriptionField;

                                                                                        reasonField = binding.reasonField;
                                                                                        stockField = binding.stockField;
                                                                                        amountField = binding.amountField;
                                                                                        sourceSpinner = binding.sourceSpinner;
                                                                                        targetSpinner = binding.targetSpinner;
                                                                                        locationField = binding.locationField;
                                                                                        newLocationField = binding.newLocationField;
                                                                                        transferCheckBox = binding.transferCheckBox;

                                                                                        // Starts in lookup mode, so the first scan only
                                                                                        // loads stock and the finish item shows no move
                                                                                        // confirmation yet.
                                                                                        stockLookupOnly = true;
                                                                                        transferChecked = false;

                                                                                        amountField.setSelectAllOnFocus(true);
                                                                                        reasonField.setSelectAllOnFocus(true);

                                                                                        // The watcher is attached to the amount field only.
                                                                                        // Select-all on focus, set above, lets new input
                                                                                        // replace the amount or reason instead of being
                                                                                        // appended.
                                                                                        TextChangeWatcher textWatcher = new TextChangeWatcher(3, this);
                                                                                        amountField.addTextChangedListener(textWatcher);


                                                                                        // Clicks on the transfer box go to a
                                                                                        // ClickActionListener with 10. processScannedArticle
                                                                                        // reads isChecked() itself at scan time.
                                                                                        transferCheckBox.setOnClickListener(new ClickActionListener(10, this));

                                                                                        AppSettings settings = AppSettings.getInstance(this);

                                                                                        // Without settings, the reason becomes "Unknown
                                                                                        // user" and onCreate returns here, skipping the
                                                                                        // rest. The repository, initialReason, the action
                                                                                        // bar and both spinners stay unset, and both
                                                                                        // warehouse names stay null.
                                                                                        if (settings == null)
                                                                                        {
                                                                                            reasonField.setText("Unknown user");
                                                                                            return;
                                                                                        }

                                                                                        settings.handUserTo(new SettingsListener(24, this));

                                                                                        // Read right after handUserTo returns, so it holds
                                                                                        // whatever text the reason field has at that moment.
                                                                                        initialReason = reasonField.getText().toString();

                                                                                        Context applicationContext = getApplicationContext();
                                                                                        this.repository = new AdministrationRepository(applicationContext);
                                                                                        setSupportActionBar(this.binding.toolbar);
                                                                                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


                                                                                        // Fill both warehouse spinners from the screen settings
                                                                                        try
                                                                                        {
                                                                                            // The extra is expected to be an object whose
                                                                                            // Instellingen array has, as its first entry, Key
                                                                                            // "Magazijnen" and a Value string that itself holds
                                                                                            // a JSON array of names, such as ["A","B"]. That
                                                                                            // Value is parsed a second time below.
                                                                                            Intent intent = this.getIntent();
                                                                                            String instellingen = intent.getStringExtra("OpenScreenAPISettings");
                                                                                            JSONObject json = new JSONObject(instellingen);
                                                                                            JSONArray array = json.getJSONArray("Instellingen");
                                                                                            // Only the first entry of Instellingen is looked at;
                                                                                            // an empty array makes getJSONObject throw
                                                                                            // JSONException.
                                                                                            json = array.getJSONObject(0);

                                                                                            String key = json.getString("Key");
                                                                                            // Any other key in that first entry leaves both
                                                                                            // spinners without an adapter and both warehouse
                                                                                            // names null.
                                                                                            if(key.equals("Magazijnen"))
                                                                                            {
                                                                                                String val = json.getString("Value");
                                                                                                JSONArray magArray = new JSONArray(val);
                                                                                                ArrayList<Warehouse> warehouses = new ArrayList<Warehouse>();
                                                                                                // Each array element becomes a Warehouse built from
                                                                                                // its string. getString also turns numbers into
                                                                                                // text, so [1,2] gives the names "1" and "2".
                                                                                                for(int i = 0; i < magArray.length(); i++)
                                                                                                {
                                                                                                    String mag = magArray.getString(i);
                                                                                                    warehouses.add(new Warehouse(mag));
                                                                                                }

                                                                                                // Both spinners start on the repository's warehouse,
                                                                                                // and both names are set to its name. Source and
                                                                                                // target therefore begin equal, which the finish
                                                                                                // item and a direct transfer both refuse.
                                                                                                Warehouse defaultWarehouse = repository.getWarehouse();
                                                                                                Context ctx = getApplicationContext();
                                                                                                int layout = R.layout.support_simple_spinner_dropdown_item;
                                                                                                WarehouseAdapter adapter = new WarehouseAdapter(ctx, warehouses, layout);
                                                                                                sourceSpinner.setAdapter(adapter);
                                                                                                sourceWarehouse = defaultWarehouse.getName();
                                                                                                // WarehouseSelectionListener is registered with 0 on
                                                                                                // the source spinner here, and with 1 on the target
                                                                                                // spinner below.
                                                                                                sourceSpinner.setOnItemSelectedListener(new WarehouseSelectionListener(this, 0));
                                                                                                int index = adapter.indexOfWarehouse(defaultWarehouse);
                                                                                                sourceSpinner.setSelection(index);

                                                                                                ctx = getApplicationContext();
                                                                                                // A second adapter over the same list is made, so
                                                                                                // each spinner has its own adapter instance.
                                                                                                adapter = new WarehouseAdapter(ctx, warehouses, layout);
                                                                                                targetSpinner.setAdapter(adapter);
                                                                                                targetWarehouse = defaultWarehouse.getName();
                                                                                                targetSpinner.setOnItemSelectedListener(new WarehouseSelectionListener(this, 1));
                                                                                                targetSpinner.setSelection(adapter.indexOfWarehouse(defaultWarehouse));
                                                                                            }
                                                                                        }
                                                                                        catch (JSONException exc)
                                                                                        {
                                                                                            // Any JSONException in the block above, such as a
                                                                                            // missing key or an empty Instellingen array, is
                                                                                            // only logged. Setup stops where it failed, so the
                                                                                            // spinners and warehouse names may be left unset.
                                                                                            Timber.e(exc);
                                                                                        }

                                                                                        // Normal end of setup; without this return the code
                                                                                        // would fall through to the throw below.
                                                                                        return;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a failed lookup. id holds that view's id, and its resource name goes
        // into the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(resourceName).toString());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_newplacement, then returns the base class result, which decides whether
        // the menu is shown.
        getMenuInflater().inflate(R.menu.menu_newplacement, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Only menu_finish is handled here. Every other item, including the up arrow enabled in
        // onCreate, goes to the base class.
        int id = item.getItemId();
        if (id != R.id.menu_finish)
            return super.onOptionsItemSelected(item);
        // Both names are null when the settings listed no warehouses; they count as the same.
        if (!java.util.Objects.equals(sourceWarehouse, targetWarehouse))
        {
            // With different warehouses, the amount is checked next, and an empty field or a lone
            // minus gives a warning. A valid amount opens the move confirmation only once
            // stockLookupOnly is false. In lookup mode the tap shows nothing.
            if (amountField.getText().toString().equals("") || amountField.getText().toString().equals("-"))
                DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_warning_title, R.string.dialog_amount_empty_warning, R.string.dialog_ok);
            else if (!stockLookupOnly)
                DialogHelper.showDialog(Boolean.FALSE, this, R.string.dialog_move_stock, R.string.dialog_move_stock_msg, R.string.dialog_move_stock_yes, R.string.dialog_move_stock_no, new DialogClickListener(this, 4), new ActivityDialogClickListener(12));
        }
        else
            DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_same_warehouse, R.string.dialog_same_warehouse_msg, R.string.dialog_same_warehouse_ok, new MoveStockDialogListener(this, 1));
        // true is returned for menu_finish in every branch, so the base class never sees it.
        return true;
    }

    /**
     * Flips the sign of the amount and takes a View, as a click handler does. "7" becomes "-7" and
     * "-7" becomes "7". An empty field or a lone minus becomes "-1".
     */
    public void setPositiveNegative(View view)
    {
        Integer integer;
        if (amountField.getText().toString().equals("") || amountField.getText().toString().equals("-"))
        {
            amountField.setText("-1");
            return;
        }
        else
        {
            // The parsed int is boxed and negated through unboxing. Integer.MIN_VALUE negates to
            // itself, so "-2147483648" is written back unchanged.
            integer = Integer.valueOf(Integer.parseInt(amountField.getText().toString()));
            amountField.setText((integer = -integer).toString());
        }
    }

}
