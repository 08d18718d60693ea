/*
 * Holds the state shared through LiveData by the process-order activity and its two fragments. A
 * page change, line selection or scan made in one reaches the others' observers. Only refresh
 * starts with a value, and every other field is null until it is first set. findNextIndex walks
 * forward from the selected line to the next line whose picked amount does not match its amount to
 * deliver.
 */
package nl.prinevel.barcodescanner.ui.orders.pick.activities;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.OrderArticle;

import org.json.JSONObject;

/**
 * State of the process-order screen (ProcessOrderActivity), shared with its line list
 * (ProcessOrderListFragment) and line detail (ProcessOrderDetailFragment). setValue must run on the main thread.
 */
public class ScannerViewModel extends ViewModel {
    /** The order lines being picked (ArrayList of OrderArticle). */
    public final MutableLiveData<ArrayList<OrderArticle>> articles = new MutableLiveData<>();
    /** The tab shown: 0 is the line list, 1 the line detail. */
    public final MutableLiveData<Integer> page = new MutableLiveData<>();
    /** Index of the selected line. */
    public final MutableLiveData<Integer> selectedPosition = new MutableLiveData<>();
    /** Index of a line whose amounts changed, so its row is redrawn. */
    public final MutableLiveData<Integer> changedPosition = new MutableLiveData<>();
    /** Toggled to redraw the whole line list (after "pick all"); starts FALSE. */
    public final MutableLiveData<Boolean> refresh = new MutableLiveData<>(Boolean.FALSE);
    /** A scan meant for the detail's input field (series numbers) rather than for line matching. */
    public final MutableLiveData<String> scannedBarcode = new MutableLiveData<>();
    /** TRUE while the detail's input field takes scans. */
    public final MutableLiveData<Boolean> inputActive = new MutableLiveData<>();
    /** The screen settings (JSONObject of the "Instellingen" keys). */
    public final MutableLiveData<JSONObject> settings = new MutableLiveData<>();
    /** Whether returning to the list may still warn about an over-picked line (once). */
    public final MutableLiveData<Boolean> overPickWarning = new MutableLiveData<>();
    /** Whether "pick all" still shows its confirmation. */
    public final MutableLiveData<Boolean> pickAllConfirmation = new MutableLiveData<>();
    /** Whether entering the last matching amount may finish picking. */
    public final MutableLiveData<Boolean> completionAllowed = new MutableLiveData<>();

    public final void setPage(int page) {
        // setValue notifies observers even when the page is unchanged, because LiveData does not
        // compare values.
        this.page.setValue(page);
    }

    public final void selectIndex(int index) {
        selectedPosition.setValue(index);
    }

    /** The selected line, or -1 when none is selected yet. */
    public final Integer getSelectedIndex() {
        Integer index = selectedPosition.getValue();
        return index == null ? -1 : index;
    }

    /** The first line after the selected one that is not fully picked, or -1. */
    public final int findNextIndex() {
        ArrayList<OrderArticle> lines = articles.getValue();
        if (lines == null) {
            return -1;
        }
        for (int i = getSelectedIndex() + 1; i < lines.size(); i++) {
            // A line counts as open whenever the picked amount differs from the amount to deliver,
            // so an over-picked line is returned as well.
            if (lines.get(i).getAmountPicked() != lines.get(i).getAmountToDeliver()) {
                return i;
            }
        }
        return -1;
    }
}
