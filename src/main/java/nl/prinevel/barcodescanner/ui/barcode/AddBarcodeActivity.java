package nl.prinevel.barcodescanner.ui.barcode;

import app.ui.base.BaseScanActivity;

import app.barcode.AddBarcodeClickListener;
import app.barcode.ActivityDialogClickListener;
import app.barcode.SaveBarcodeClickListener;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;


import nl.prinevel.barcodescanner.databinding.ActivityAddBarcodeBinding;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;

import dialogs.DialogHelper;

import androidx.viewbinding.ViewBindings;

/**
 * Activiteit voor het toevoegen van een nieuwe barcode aan een artikel.
 * Bevat events voor het indrukken van de twee knoppen en het opslaan.
 * Bevat ook de functionaliteit van de scan event, welke afhankelijk is
 * van de gefocuste view.
 */
public class AddBarcodeActivity extends BaseScanActivity {

    public static final int DEFAULT_STATE;

    /** Houdt de views uit de layout XML vast. */
    public ActivityAddBarcodeBinding binding;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Initialiseert de activiteit na het aanmaken.
     * Koppelt de view en stelt de toolbar in.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind de layout XML; elke verplichte view moet aanwezig zijn
        View rootView = getLayoutInflater().inflate(R.layout.activity_add_barcode, null, false);
        // Same missingViewId pattern as the article screen. All eight views must exist, but the
        // two TextViews and the AppBarLayout are only checked for presence and are not kept in
        // binding.
        int missingViewId = R.id.add_barcode_label;
        if (ViewBindings.findChildViewById(rootView, R.id.add_barcode_label) != null) {
            missingViewId = R.id.add_barcode_previous;
            ImageButton previousButton = ViewBindings.findChildViewById(rootView, R.id.add_barcode_previous);
            if (previousButton != null) {
                missingViewId = R.id.add_barcode_next;
                ImageButton nextButton = ViewBindings.findChildViewById(rootView, R.id.add_barcode_next);
                if (nextButton != null) {
                    missingViewId = R.id.add_barcode_toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.add_barcode_toolbar);
                    if (toolbar != null) {
                        missingViewId = R.id.appBarLayout;
                        if (ViewBindings.findChildViewById(rootView, R.id.appBarLayout) != null) {
                            missingViewId = R.id.edit_barcode;
                            EditText barcodeInput = ViewBindings.findChildViewById(rootView, R.id.edit_barcode);
                            if (barcodeInput != null) {
                                missingViewId = R.id.edit_article_code;
                                EditText articleCodeInput = ViewBindings.findChildViewById(rootView, R.id.edit_article_code);
                                if (articleCodeInput != null) {
                                    missingViewId = R.id.text_article_code;
                                    if ((TextView) ViewBindings.findChildViewById(rootView, R.id.text_article_code) != null) {
                                        ConstraintLayout layout = (ConstraintLayout) rootView;
                                        binding = new ActivityAddBarcodeBinding(layout, previousButton, nextButton, toolbar,
                                                barcodeInput, articleCodeInput);

                                        // Stel de view als inhoud van deze activity
                                        setContentView(layout);

                                        // Zet de toolbar als actionbar van de activity
                                        setSupportActionBar(binding.toolbar);

                                        // Activeer het kunnen klikken op de terug knop in de toolbar
                                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                        // Stel klikacties in voor de knoppen
                                        binding.previousButton.setOnClickListener(new AddBarcodeClickListener(this, 0));
                                        binding.nextButton.setOnClickListener(new AddBarcodeClickListener(this, 1));

                                        // Stel de inputvelden in met automatisch selecteren bij focus
                                        EditText barcode = binding.barcodeInput;
                                        EditText articleCode = binding.articleCodeInput;

                                        // Select-all on focus means typing or a new scan replaces
                                        // the whole previous value instead of appending to it.
                                        barcode.setSelectAllOnFocus(true);
                                        articleCode.setSelectAllOnFocus(true);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingViewId));
        throw new NullPointerException(message);
    }

    /**
     * Behandelt barcode-invoer.
     * Als het barcodeveld de focus heeft, wordt de gescande barcode daarin gezet.
     * Anders wordt de artikelcode ingevuld.
     *
     * @param barcode De gescande barcode.
     */
    @Override
    public final void onBarcodeScanned(String barcode) {
        // processBarcode runs before its fields are read. The barcode field gets the scan as
        // originally read, and the article field gets articleBarcode.
        ScannedArticle.processBarcode(barcode);

        // The focused field picks the target. In both cases focus then moves to the article field
        // with its text selected. The next scan fills the article code unless the user focuses the
        // barcode field again.
        if (binding.barcodeInput.isFocused()) {
            // Als de barcode-focus actief is, overschrijf met de originele gescande barcode
            binding.barcodeInput.setText(ScannedArticle.originalScannedBarcode);
        } else {
            // Anders, overschrijf de artikelcode
            binding.articleCodeInput.setText(ScannedArticle.articleBarcode);
        }
        binding.articleCodeInput.requestFocus();
        binding.articleCodeInput.selectAll(); //Artikel element selecteren.

    }

    /**
     * Maakt opties menu items aan.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_barcode, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Behandelt opties menu clicks.
     *
     * @param menuItem Het geklikte menu item.
     * @return booleaan indicator of the klik succesvol afgehandeld is.
     * Alle onbekende clicks worden doorgestuurd naar de super klasse.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == R.id.save) {
            String barcode = binding.barcodeInput.getText().toString();
            String articleCode = binding.articleCodeInput.getText().toString();

            // XOR is true when exactly one field is empty, and then only a message dialog is
            // shown. When both are filled, saving happens only through the confirmation listener.
            // When both are empty, nothing is shown.
            if (barcode.isEmpty() ^ articleCode.isEmpty()) {
                DialogHelper.showDialog(Boolean.TRUE,
                        AddBarcodeActivity.this,
                        R.string.add_barcode_incomplete_title,
                        R.string.add_barcode_incomplete_message,
                        R.string.add_barcode_incomplete_button
                );
            } else if (!barcode.isEmpty() && !articleCode.isEmpty()) {
                // SaveBarcodeClickListener takes the article code before the barcode. Keep this
                // order when changing the call.
                DialogHelper.showDialog(Boolean.FALSE, this,
                        R.string.add_barcode_save_title,
                        R.string.add_barcode_save_message,
                        R.string.add_barcode_save_yes,
                        R.string.add_barcode_save_cancel,
                        new SaveBarcodeClickListener(this, articleCode, barcode),
                        new ActivityDialogClickListener(0)
                );
            }
            // The save item counts as handled in all three cases, including when both fields are
            // empty.
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
