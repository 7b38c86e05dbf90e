/*
 * Restores the player's identity from the server. It sends a GET to the players URL with the
 * device id appended, then writes the id and name of the first array element into Session.
 */
package com.ixrelia.superb.lucky.slots.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrelia.superb.lucky.slots.utils.Session;
import com.ixrelia.superb.lucky.slots.utils.Utils;

import org.json.JSONArray;

public class RestoreAsync extends AsyncTask<Void, Void, Void> {
	
	private Utils mUtils;

	public RestoreAsync(Context context) {
		this.mUtils = new Utils(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
		
			JSONParser parser = new JSONParser();
			JSONArray json = (JSONArray) parser.getJSONfromUrl(Urls.getAllPlayersUrl() + "/" + mUtils.getIMEINo(), JSONParser.Type.GET);
			
			// A null array leaves Session unchanged. An empty array throws on index 0, and the
			// catch below swallows it with the same result.
			if(json != null){
				String id = json.getJSONObject(0).getString(AllPlayers.ID);
				String name = json.getJSONObject(0).getString(AllPlayers.NAME);
				Session.setName(name);
				Session.setId(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
