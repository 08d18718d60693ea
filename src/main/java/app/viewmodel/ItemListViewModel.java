/*
 * Holds the LiveData for an item list screen. selectedIndex starts at 0, and every other field
 * starts with no value.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class ItemListViewModel extends ViewModel
{
	public final MutableLiveData items = new MutableLiveData();
	public final MutableLiveData selectedIndex = new MutableLiveData(0);
	public final MutableLiveData selected = new MutableLiveData();
	public final MutableLiveData status = new MutableLiveData();
	public final MutableLiveData allReceived = new MutableLiveData();
	public final MutableLiveData progress = new MutableLiveData();
	
	public final MutableLiveData getItems()
	{
		MutableLiveData items = this.items;
		
		// Starts the list empty on first access
		if (items.getValue() == null) {
			items.setValue(new ArrayList());
		}
		
		return items;
	}
}
