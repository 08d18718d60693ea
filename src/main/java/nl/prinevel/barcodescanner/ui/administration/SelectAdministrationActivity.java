/*
 * Shows the stored administrations in a spinner, preselects the one already stored by matching
 * names, and loads the stored warehouse when an administration is set. The confirm button and both
 * spinners get listeners that take this activity. The first time the window gains focus, focus
 * highlighting is switched off across the whole content view tree and a global focus listener is
 * added. That listener is removed again in onDestroy.
 */
package nl.prinevel.barcodescanner.ui.administration;

import app.ui.base.FocusHighlightDisabler;

import app.ui.listeners.AdministrationSelectionListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.MultiTypeListAdapter;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.data.repositories.AdministrationRepository;
import nl.prinevel.barcodescanner.models.Administration;
import nl.prinevel.barcodescanner.models.Warehouse;

public class SelectAdministrationActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE;

    public Spinner administrationSpinner;
    public Spinner warehouseSpinner;

    public AdministrationRepository repository;
    public Administration selectedAdministration;
    public Warehouse selectedWarehouse;

    public Boolean administrationChanged;
    /**
     * The chained assignment sets both flags to FALSE when the object is built, because field
     * initializers run in declaration order.
     */
    public Boolean warehouseChanged = administrationChanged = Boolean.FALSE;

    public final ArrayList<Administration> administrations = new ArrayList<>();

    public boolean focusApplied = false;
    /**
     * The same instance is added in onWindowFocusChanged and removed in onDestroy, so the removal
     * targets the listener that was registered.
     */
    public final FocusHighlightDisabler focusListener = new FocusHighlightDisabler(1);

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_administration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        administrationSpinner = findViewById(R.id.LayerSpinner);
        Button confirmButton = findViewById(R.id.SelectButton);
        warehouseSpinner = findViewById(R.id.WarehouseSpinner);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        confirmButton.setOnClickListener(new ClickActionListener(0, this));
        administrationSpinner.setOnItemSelectedListener(new AdministrationSelectionListener(this, 0));
        warehouseSpinner.setOnItemSelectedListener(new AdministrationSelectionListener(this, 1));

        repository = new AdministrationRepository(getApplicationContext());
        administrations.addAll(repository.getAdministrations());
        selectedAdministration = repository.getSelectedAdministration();

        if (administrations != null) {
            Context context = getApplicationContext();
            MultiTypeListAdapter administrationAdapter = new MultiTypeListAdapter(0);

            // The adapter is given the activity's own list object, not a copy, so later changes to
            // administrations are visible to the spinner.
            administrationAdapter.items = administrations;
            administrationAdapter.inflater = LayoutInflater.from(context);
            administrationSpinner.setAdapter(administrationAdapter);

            // Matching is by name, and the first equal name wins. For example, a stored "B" with
            // items [A, B, C] gives index 1.
            int layerIndex = -1; //Als er geen layer geselecteerd is blijft de index -1.
            if (selectedAdministration != null) {
                for (int i = 0; i < administrationAdapter.items.size(); i++) {
                    if (((Administration) administrationAdapter.items.get(i)).getName().equals(selectedAdministration.getName())) {
                        layerIndex = i; //Als er wel een layer is geselecteerd dan komt index waar die is terug.
                        break;
                    }
                }
            }
            administrationSpinner.setSelection(layerIndex);
        }

        // The selected administration is read from the repository again. The warehouse is loaded
        // only when that value is non-null. Otherwise selectedWarehouse keeps its previous value,
        // null on a fresh start, and a toast is shown.
        selectedAdministration = repository.getSelectedAdministration();
        if (selectedAdministration != null) {
            selectedWarehouse = repository.getWarehouse();
        }
        else {
            Toast.makeText(getApplicationContext(), "Geen administratie geselecteerd.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Walks the tree depth-first, so every descendant of a ViewGroup is handled and not just its
     * direct children. setDefaultFocusHighlightEnabled needs API level 26 or higher.
     */
    public static void disableFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);

        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup viewGroup = (android.view.ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                disableFocusHighlight(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // focusApplied makes this run only on the first focus gain. Without it, every refocus
        // would walk the tree again and add the listener again.
        if (hasFocus && !focusApplied) {
            focusApplied = true;
            View root = findViewById(android.R.id.content);
            if (root != null) {
                disableFocusHighlight(root);
                root.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The listener is detached from the same content root before super.onDestroy.
        View root = findViewById(android.R.id.content);
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        }
        super.onDestroy();
    }

}
