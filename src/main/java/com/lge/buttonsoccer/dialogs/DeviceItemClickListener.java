/*
 * Stops discovery and connects to the device the user tapped.
 */
package com.lge.buttonsoccer.dialogs;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceListDialog dialog;
	
	DeviceItemClickListener(DeviceListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.stopScanAndShowRefresh();
		// Positions match the devices list because only named devices are ever stored there, so
		// the name filter for display drops none.
		dialog.connectTo(dialog.devices.get(position));
	}

}
