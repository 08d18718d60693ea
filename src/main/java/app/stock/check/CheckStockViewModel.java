package app.stock.check;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

/**
 * Holds the scanned stocks and the selection state of the stock check screen.
 */
public class CheckStockViewModel extends ViewModel {

    public final MutableLiveData stockListData;
    public final MutableLiveData countedFlagsData;
    public final MutableLiveData scannedPosition;
    public final MutableLiveData currentTab;

    public final MutableLiveData selectedPosition;

    public CheckStockViewModel() {
        stockListData = new MutableLiveData();
        // Starts at 0, so getSelectedPosition returns 0 until a different value is set.
        selectedPosition = new MutableLiveData(0);
        countedFlagsData = new MutableLiveData();
        currentTab = new MutableLiveData();
        scannedPosition = new MutableLiveData();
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
        if (countedFlagsData.getValue() == null) {
            countedFlagsData.setValue(new ArrayList<>());
        }
        return countedFlagsData;
    }

    /**
     * shows the tab with this index: 0 the article list, 1 the details
     *
     * @param tab index of the tab to show
     *
     * @see MutableLiveData#setValue(Object)
     */
    public final void showTab(int tab) {
        currentTab.setValue(tab);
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
