package app.stock.check;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.z_2;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Holds the scanned stocks and the selection state of the stock check screen.
 */
public class CheckStockViewModel extends Q_2 {

    public final z_2 stockListData;
    public final z_2 stocksData;
    public final z_2 positionData;
    public final z_2 updateData;

    public final z_2 selectedPosition;

    public CheckStockViewModel() {
        stockListData = new z_2();
        // Starts at 0, so getSelectedPosition returns 0 until a different value is set.
        selectedPosition = new z_2(Integer.valueOf(0));
        new WeakHashMap<>();
        stocksData = new z_2();
        updateData = new z_2();
        positionData = new z_2();
    }

    /**
     * returns the scanned stock list, set to an empty list if it has no value yet
     *
     * @return non-null <code class="CODE_INLINE">LiveData</code>
     */
    public final z_2 getScannedStocks() {
        if (stockListData.d() == null) {
            stockListData.f(new ArrayList<>());
        }
        return stockListData;
    }

    /**
     * returns the stock state list, set to an empty list if it has no value yet
     *
     * @return non-null <code class="CODE_INLINE">LiveData</code>
     */
    public final z_2 getStocks() {
        if (stocksData.d() == null) {
            stocksData.f(new ArrayList<>());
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
        updateData.f(data);
    }

    /**
     * returns the selected <code class="CODE_INLINE">position</code>
     *
     * @return selected <code class="CODE_INLINE">position</code> integer
     */
    public final Integer getSelectedPosition() {
        return (Integer) selectedPosition.d();
    }
}
