package app.articles;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ArticleViewModel extends ViewModel {
    public final MutableLiveData stocks = new MutableLiveData();
    public final MutableLiveData article = new MutableLiveData();
    public final MutableLiveData selectedWarehouse = new MutableLiveData();
    public final MutableLiveData articleCode = new MutableLiveData();
    public final MutableLiveData tabIndex = new MutableLiveData();

    /**
     * Swipes reach tabIndex through here, while tab taps write it directly in TabSelectionListener.
     */
    public final void setTab(int index) {
        tabIndex.setValue(index);
    }
}
