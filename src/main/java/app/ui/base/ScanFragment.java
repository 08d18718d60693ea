package app.ui.base;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import support.LoadingOverlay;

public class ScanFragment extends Fragment {
	public LoadingOverlay barcodeScanner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The scanner is created here, and no view is returned.
		barcodeScanner = new LoadingOverlay();
		barcodeScanner.manager = getParentFragmentManager();
		return null;
	}

	@Override
	public void onDestroy() {
		// The scanner is stopped before it is released. Nulling the field makes repeat calls skip
		// this.
		if (barcodeScanner != null) {
			barcodeScanner.stop();
			barcodeScanner.release();
			barcodeScanner = null;
		}
		super.onDestroy();
	}
}
