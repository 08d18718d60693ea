package app.ui.base;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import support.LoadingOverlay;

public class ScanFragment extends Fragment {
	public LoadingOverlay loadingOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The overlay is created here, and no view is returned.
		loadingOverlay = new LoadingOverlay();
		loadingOverlay.manager = getParentFragmentManager();
		return null;
	}

	@Override
	public void onDestroy() {
		// The overlay is taken away. Nulling the field makes repeat calls skip this.
		if (loadingOverlay != null) {
			loadingOverlay.hide();
			loadingOverlay = null;
		}
		super.onDestroy();
	}
}
