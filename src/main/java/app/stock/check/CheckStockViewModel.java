package app.stock.check;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Holds the scanned stocks and the selection state of the stock check screen.
 */
public class CheckStockViewModel extends ViewModel {

    public final MutableLiveData stockListData;
    public final MutableLiveData stocksData;
    public final MutableLiveData positionData;
    public final MutableLiveData updateData;

    public final MutableLiveData selectedPosition;

    public CheckStockViewModel() {
        stockListData = new MutableLiveData();
        // Starts at 0, so getSelectedPosition returns 0 until a different value is set.
        selectedPosition = new MutableLiveData(Integer.valueOf(0));
        new WeakHashMap<>();
        stocksData = new MutableLiveData();
        updateData = new MutableLiveData();
        positionData = new MutableLiveData();
    }

    /**
     * returns the scanned stock list, set to an empty list if it has no value yet
     *
     * @return non-null <code class="CODE_INLINE">LiveData</code>
     */
    public final MutableLiveData getScannedStocks() {
        if (stockListData.getValue() == null) {
            stockListData.setValue(new ArrayList<>());
        }
        return stockListData;
    }

    /**
     * returns the stock state list, set to an empty list if it has no value yet
     *
     * @return non-null <code class="CODE_INLINE">LiveData</code>
     */
    public final MutableLiveData getCountedFlags() {
        if (stocksData.getValue() == null) {
            stocksData.setValue(new ArrayList<>());
        }
        return stocksData;
    }

    /**
     * notify the observers that an update has happened
     *
     * @param data value passed to the observers
     *
     * @see z_2#f(Object)
     */
    public final void notifyUpdate(int data) {
        updateData.setValue(data);
    }

    /**
     * returns the selected <code class="CODE_INLINE">position</code>
     *
     * @return selected <code class="CODE_INLINE">position</code> integer
     */
    public final Integer getSelectedPosition() {
        return (Integer) selectedPosition.getValue();
    }
}
