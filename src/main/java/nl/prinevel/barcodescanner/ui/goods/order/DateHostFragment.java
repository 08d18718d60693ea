/*
 * Keeps two text fields in step with two LiveData values of an activity-scoped view model. The
 * view model is fetched in onCreate, before onCreateView wires the fields, so every fragment of
 * the same activity shares the values. Observers copy each new value into its field. A TextWatcher
 * copies typed reference text back. The date field has no watcher, so only the picker flow changes
 * orderDate.
 */
package nl.prinevel.barcodescanner.ui.goods.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.OrderGoodViewModel;

import ui.fragment.ClickHandler;
import nl.prinevel.barcodescanner.R;

/**
 * Order header of Goederen bestellen: the reference (referenceField) and the order date (dateField)
 * that are sent with the order. Tapping the date opens the date picker (ClickHandler action 0); the picked
 * date comes back through DatePickedListener. Both values live in the activity-scoped
 * OrderGoodViewModel: reference holds the reference and orderDate the order date.
 */
public class DateHostFragment extends Fragment {
    public EditText referenceField;
    public EditText dateField;
    public OrderGoodViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(OrderGoodViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_good_header, container, false);
        referenceField = view.findViewById(R.id.order_good_reference);
        dateField = view.findViewById(R.id.order_good_date);
        dateField.setOnClickListener(new ClickHandler(this, 0, viewModel));
        // getViewLifecycleOwner() ties both observers to this view, so a recreated view registers
        // fresh observers and the old ones stop with the destroyed view.
        viewModel.orderDate.observe(getViewLifecycleOwner(), date -> {
            if (date != null && !date.equals(dateField.getText().toString())) {
                dateField.setText((String) date);
            }
        });
        viewModel.reference.observe(getViewLifecycleOwner(), reference -> {
            // The equality check is what ends the round trip: setText fires afterTextChanged,
            // which sets reference again, and this observer would call setText once more without
            // it.
            if (reference != null && !reference.equals(referenceField.getText().toString())) {
                referenceField.setText((String) reference);
            }
        });
        referenceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, each keystroke included. The observer above then sees equal
                // text and leaves the field alone.
                viewModel.reference.setValue(s.toString());
            }
        });
        return view;
    }
}
