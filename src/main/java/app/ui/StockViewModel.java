package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Screen state for stock views. LiveData setValue must run on the main thread.
 */
public class StockViewModel extends ViewModel {
    public final MutableLiveData orders = new MutableLiveData(new ArrayList());
    public final MutableLiveData errors = new MutableLiveData();
    public final MutableLiveData result = new MutableLiveData();
    public final MutableLiveData count = new MutableLiveData(0);
    public final MutableLiveData lines = new MutableLiveData(new ArrayList());
    public final MutableLiveData progress = new MutableLiveData();

    public final void postProgress(int progress) {
        this.progress.setValue(Integer.valueOf(progress));
    }

    public final void setCount(Integer count) {
        MutableLiveData countData = this.count;
        // If the value is null, observers first receive 0 and then the new count.
        if (countData.getValue() == null) {
            countData.setValue(0);
        }
        countData.setValue(count);
    }
}
