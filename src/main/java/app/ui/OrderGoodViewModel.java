/*
 * Keeps the order-goods screen's state in raw-typed MutableLiveData fields that the screen
 * observes. showTab and setCount write through setValue, so every call notifies observers on the
 * main thread, even when the value is unchanged.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Screen state of the order-goods screen. LiveData setValue must run on the main thread.
 */
public class OrderGoodViewModel extends ViewModel {
    /**
     * orders and checkedStates start as empty lists, not null, so a first reader gets an empty
     * ArrayList.
     */
    public final MutableLiveData orders = new MutableLiveData(new ArrayList());
    public final MutableLiveData orderDate = new MutableLiveData();
    public final MutableLiveData reference = new MutableLiveData();
    public final MutableLiveData count = new MutableLiveData(0);
    public final MutableLiveData checkedStates = new MutableLiveData(new ArrayList());
    public final MutableLiveData currentTab = new MutableLiveData();

    public final void showTab(int tab) {
        this.currentTab.setValue(Integer.valueOf(tab));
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
