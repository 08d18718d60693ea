package app.ui.base;

import a0.z_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import support.Response;

public class ScanFragment extends z_2 {
	public Response barcodeScanner;

	@Override
	public View y(LayoutInflater inflater, ViewGroup container) {
		// The scanner is created here, and no view is returned.
		barcodeScanner = new Response();
		barcodeScanner.manager = l();
		return null;
	}

	@Override
	public void z() {
		// The scanner is stopped before it is released. Nulling the field makes repeat calls skip
		// this.
		if (barcodeScanner != null) {
			barcodeScanner.stop();
			barcodeScanner.release();
			barcodeScanner = null;
		}
		I = true;
	}
}
