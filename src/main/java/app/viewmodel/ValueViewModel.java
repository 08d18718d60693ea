/*
 * ViewModel holding a single MutableLiveData, state, which starts with no value.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ValueViewModel extends ViewModel
{
	public final MutableLiveData state = new MutableLiveData();
}
