/*
 * Starts the app by building the leaderboard dialog. It runs a restore task in the background only
 * when a network is connected, then shows the leaderboard whether or not one is.
 */
package com.ixrelia.superb.lucky.slots;

import android.app.Activity;
import android.os.Bundle;

import com.ixrelia.superb.lucky.slots.sync.NetworkManager;
import com.ixrelia.superb.lucky.slots.sync.RestoreAsync;
import com.ixrelia.superb.lucky.slots.utils.Dialog;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Dialog dialog = new Dialog(this);
		if (NetworkManager.isConnected(this)) {
			new RestoreAsync(this).execute();
		}
		dialog.showLeaderboard();
	}
}
