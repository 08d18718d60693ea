/*
 * Turns a barcode scan into a stock lookup for an internal booking, then lets the user confirm
 * sending it. onBarcodeScanned does one of two things. It either hands the raw barcode to a
 * MultiStateHolder request, or parses it into the static ScannedArticle and calls loadStock.
 * loadStock sends a GET to ArtikelVoorraad/<warehouse>/<barcode> and routes the answer to two
 * InternalBookingCallback objects bound to this activity. onCreate has to run before any scan or
 * menu tap, because it sets the amount field and the repository that loadStock and the finish item
 * read.
 */
package nl.prinevel.barcodescanner.ui.stock.interne;

import app.barcode.ActivityDialogClickListener;
import app.barcode.MultiCallback;
import app.net.ApiClient;
import app.booking.InternalBookingCallback;
import app.ui.DispatchRunnable;
import app.ui.base.BaseScanActivity;
import app.ui.ConfirmDialogListener;
import app.ui3.MultiStateHolder;
import androidx.viewbinding.ViewBindings;

import nl.prinevel.barcodescanner.databinding.ActivityInterneBoekingBinding;

import dialogs.DialogHelper;

import ui.fragment.TextChangeWatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Stock;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.api.implementations.ArticleInfoCallback;
import nl.prinevel.barcodescanner.ui.BottomBar;

public class InterneBoekingActivity extends BaseScanActivity {

    public static final int DEFAULT_VALUE = 0;
    public ActivityInterneBoekingBinding binding;
    public boolean noArticleLoaded;
    public EditText barcodeField;
    public EditText locationField;
    public EditText amountField;
    public Stock stock;
    /**
     * Built in onCreate from the application context. loadStock asks it for the warehouse whose
     * stock is looked up.
     */
    public AdministrationRepository repository;

    /**
     * noArticleLoaded starts true. The finish menu opens the send confirmation only while it is false.
     */
    public InterneBoekingActivity()
    {
        noArticleLoaded = true;
    }

    @Override
    public final void onBarcodeScanned(String barcode)
    {
        // Which path runs depends on static ScannedArticle state, not on anything in this
        // activity. In the else path loadStock takes no argument and reads
        // ScannedArticle.articleBarcode, so the scanned value reaches the lookup only through
        // ScannedArticle.
        if (ScannedArticle.isUsingOnBoxBarcode())
            new MultiStateHolder(this, barcode).sendOmdoosRequest(new DispatchRunnable(25, this), new MultiCallback(9));
        else
        {
            ScannedArticle.processBarcode(barcode);
            loadStock();
        }
    }

    /**
     * Looks up the scanned article's stock in the repository's current warehouse. The keyboard is
     * hidden and the overlay shown before anything else. If no warehouse name is available, the
     * overlay is hidden again at once and no request is made. Otherwise it stays shown and this
     * method does not hide it.
     */
    public final void loadStock()
    {
        hideKeyboardFromFocus();
        String articleBarcode = ScannedArticle.articleBarcode;

        // Show progressbar
        loadingOverlay.show();

        // getWarehouse() is called twice here. A null warehouse, a null name and an empty name all
        // lead to the same early stop below.
        String warehouseName = null;
        if (repository.getWarehouse() != null)
            warehouseName = repository.getWarehouse().getName();

        if (warehouseName == null || warehouseName.isEmpty())
            loadingOverlay.hide();
        else
        {
            // Create API url string
            String apiUrl = "ArtikelVoorraad/"
                + warehouseName
                + '/'
                + articleBarcode;
            // With warehouse "Main" and barcode "8712345678901" the path is
            // "ArtikelVoorraad/Main/8712345678901", both parts inserted as they are.
            // ArticleInfoCallback gets two InternalBookingCallback instances on this activity that
            // differ only in the int passed, 0 or 1, plus a trailing 0; those numbers take their
            // meaning inside those classes.
            ApiClient.getInstance(this).executeGetObject(apiUrl, new ArticleInfoCallback(
                    new InternalBookingCallback(this, 0),
                    new InternalBookingCallback(this, 1),
                    0
            ));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflates the layout with no parent, then checks each required child in a fixed order.
        // Before each lookup, id is set to the view being sought. When a lookup returns null, the
        // nesting is left with id still naming that view, and the code below throws. For example,
        // a layout without interne_field2 stops at that check, and the message ends with that id's
        // resource name.
        View view = getLayoutInflater().inflate(R.layout.activity_interne_boeking, null, false);
        int id = R.id.appBarLayout;

        AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, R.id.appBarLayout);

        if (appBarLayout != null)
        {
            id = R.id.bottomBar;

            BottomBar bottomBar = ViewBindings.findChildViewById(view, R.id.bottomBar);

            if (bottomBar != null)
            {
                id = R.id.buttonSign;

                Button button = ViewBindings.findChildViewById(view, R.id.buttonSign);

                if (button != null)
                {
                    id = R.id.interne_field1;

                    EditText barcodeEditText = ViewBindings.findChildViewById(view, R.id.interne_field1);

                    if (barcodeEditText != null)
                    {
                        id = R.id.interne_field2;

                        EditText locationEditText = ViewBindings.findChildViewById(view, R.id.interne_field2);

                        if (locationEditText != null)
                        {
                            id = R.id.interne_field3;

                            EditText amountEditText = ViewBindings.findChildViewById(view, R.id.interne_field3);

                            if (amountEditText != null)
                            {
                                id = R.id.interne_toolbar;

                                Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.interne_toolbar);

                                if (toolbar != null)
                                {
                                    id = R.id.progressContainer;

                                    ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressContainer);

                                    if (progressBar != null)
                                    {
                                        id = R.id.textInterne1;

                                        TextView barcodeLabelTextView = ViewBindings.findChildViewById(view, R.id.textInterne1);

                                        if (barcodeLabelTextView != null)
                                        {
                                            id = R.id.textInterne2;

                                            TextView locationLabelTextView = ViewBindings.findChildViewById(view, R.id.textInterne2);

                                            if (locationLabelTextView != null)
                                            {
                                                // The root must be a ConstraintLayout; any other
                                                // root type makes this cast throw
                                                // ClassCastException.
                                                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                // Only the button, the three edit texts and the
                                                // toolbar go into the binding. The app bar, bottom
                                                // bar, progress bar and both labels are only
                                                // required to exist.
                                                binding = new ActivityInterneBoekingBinding(constraintLayout, button, barcodeEditText, locationEditText, amountEditText, toolbar);
                                                setContentView(constraintLayout);
                                                barcodeField = this.binding.barcodeField;
                                                locationField = binding.locationField;
                                                amountField = binding.amountField;

                                                // One watcher is made and attached to the amount
                                                // field only. The barcode and location fields get no
                                                // watcher.
                                                TextChangeWatcher textWatcher = new TextChangeWatcher(2, this);
                                                // Select-all on focus makes typing replace the old
                                                // amount or location instead of adding to it.
                                                amountField.setSelectAllOnFocus(true);
                                                locationField.setSelectAllOnFocus(true);
                                                amountField.addTextChangedListener(textWatcher);

                                                Context ctx = getApplicationContext();
                                                // Created with the application context rather than
                                                // the activity, after setContentView and before the
                                                // action bar is set up.
                                                this.repository = new AdministrationRepository(ctx);
                                                setSupportActionBar(this.binding.toolbar);
                                                // getSupportActionBar() returns the toolbar set on
                                                // the line above, so it is not null here; this shows
                                                // its up arrow.
                                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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

        // Reached only when one of the lookups above returned null. id still holds that view's id,
        // which is turned into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_newabsence; onOptionsItemSelected reacts only to interne_menu_finish among
        // its items.
        getMenuInflater().inflate(R.menu.menu_newabsence, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.interne_menu_finish)
        {
            // The amount check comes first. An empty field or a lone minus gives a warning and
            // nothing is sent, whatever noArticleLoaded holds. A valid amount while no article is
            // loaded opens no dialog at all.
            if (amountField.getText().toString().isEmpty() || amountField.getText().toString().equals("-"))
                DialogHelper.showDialog(Boolean.TRUE, this, R.string.dialog_warning, R.string.dialog_amount_empty, R.string.dialog_amount_empty_ok);
            else if (!noArticleLoaded)
                DialogHelper.showDialog(Boolean.FALSE, this, R.string.dialog_send_stock_title, R.string.dialog_send_stock, R.string.dialog_send_stock_yes, R.string.dialog_send_stock_no, new ConfirmDialogListener(7, this), new ActivityDialogClickListener(11));
            // true is returned for the finish item in every branch, even when no dialog opens, so
            // the base class never handles it.
            return true;
        }
        // Any other item, such as the up arrow enabled in onCreate, goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the sign of the amount: "5" becomes "-5" and "-3" becomes "3". An empty field or a
     * lone minus becomes "-1". Any other text that is not a whole number in int range is left
     * as it is, and refused when booked.
     */
    public void setPositiveNegative(View view)
    {
        String amount_value = amountField.getText().toString();
        // Check if the aantal field is empty.
        if (amount_value.isEmpty() || amount_value.equals("-"))
        {
            amountField.setText("-1");
            return;
        }
        try {
            // parseInt also accepts a leading plus, so "+4" becomes "-4" below.
            int aantal = Integer.parseInt(amount_value);
            // Negating Integer.MIN_VALUE overflows back to itself, so "-2147483648" is written
            // back unchanged.
            aantal = -1 * aantal;
            amountField.setText(String.valueOf(aantal));
        } catch (NumberFormatException e) {
            // Left as typed; the booking refuses it.
        }
    }

}
