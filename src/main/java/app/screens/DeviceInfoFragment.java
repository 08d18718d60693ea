package app.screens;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Year;

import androidx.fragment.app.DialogFragment;
import app.core.Wrapper;
import app.pricing.PriceAgreementHelper;
import app.settings.AppSettings;

import nl.prinevel.barcodescanner.R;

public class DeviceInfoFragment extends DialogFragment
{
	public TextView androidIdText;
	public TextView batteryText;
	public TextView licenseText;
	public TextView versionText;
	public TextView clientText;
	public AppSettings licenseInfo;
	public TextView licenseLabel;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_debug, container, false);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		androidIdText = view.findViewById(R.id.deviceId);
		batteryText = view.findViewById(R.id.batteryValueTextView);
		licenseText = view.findViewById(R.id.licentieId);
		versionText = view.findViewById(R.id.newversie);
		clientText = view.findViewById(R.id.clientId);
		licenseLabel = view.findViewById(R.id.licentie);
		
		final View licenseRow = view.findViewById(R.id.licentieRow);
		final View versionRow = view.findViewById(R.id.newversieRow);
		// Both rows are hidden unconditionally on every view creation.
		licenseRow.setVisibility(View.GONE);
		versionRow.setVisibility(View.GONE);
		
		// Android id left-padded with zeros to 32 characters
		final String androidId = String.format(("%1$32s"), Settings.Secure.getString(this.requireContext().getContentResolver(), Settings.Secure.ANDROID_ID)).replace(' ', '0').toUpperCase();
		this.androidIdText.setText(" " + androidId);
		
		final BatteryManager batteryManager = (BatteryManager) this.getActivity().getSystemService(Context.BATTERY_SERVICE);
		// BATTERY_PROPERTY_CAPACITY is a percentage, so a reading of 85 shows as " 85%".
		final String batteryLevel = " " + String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)) + "%";
		this.batteryText.setText(batteryLevel);
		
		final AppSettings licenseInfo = this.licenseInfo;
		// With no licenseInfo both license views are removed from layout; otherwise the fetch gets
		// this fragment through Wrapper tag 10.
		if (licenseInfo == null) {
			licenseLabel.setVisibility(View.GONE);
			this.licenseText.setVisibility(View.GONE);
		}
		else {
			licenseInfo.fetch(new Wrapper(10, this));
		}
		
		this.versionText.setText(" 2.9.4");
		this.clientText.setText(PriceAgreementHelper.getSignalStrengthText(this.requireContext()));
		
		final TextView copyrightText = view.findViewById(R.id.Crypto);
		// The year is read from the device clock at view creation and filled into the
		// R.string.revolt format.
		String yearString = String.valueOf(Year.now().getValue());
		copyrightText.setText(this.getResources().getString(R.string.revolt, yearString));
	}
}
