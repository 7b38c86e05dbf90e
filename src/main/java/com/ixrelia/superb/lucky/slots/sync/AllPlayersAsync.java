/*
 * Loads the leaderboard off the UI thread. doInBackground fetches the player array through
 * LeaderBoard and parses it with AllPlayers. onPostExecute then runs on the UI thread, binds the
 * result to the given ListView and closes the progress dialog that the caller opened.
 */
package com.ixrelia.superb.lucky.slots.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import com.ixrelia.superb.lucky.slots.adapters.LeaderBoardAdapter;

import java.util.List;

import org.json.JSONArray;

public class AllPlayersAsync extends AsyncTask<Void, Void, List<Player>> {
	
	private Activity 		mActivity;
	private ListView 		mListView;
	private ProgressDialog  mProgressDialog;
	
	public AllPlayersAsync(Activity activity, ListView listView, ProgressDialog progressDialog) {
		this.mActivity  	= activity;
		this.mListView 		= listView;
		this.mProgressDialog = progressDialog;
	}
	@Override
	protected List<Player> doInBackground(Void... params) {
		List<Player> players = null;
		// Any exception from the fetch or the parse is only printed, so a failure reaches
		// onPostExecute as a null list.
		try {
			JSONArray json = new LeaderBoard().getAllPlayers();
			players = new AllPlayers(json).getPlayers();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return players;
	}
	@Override
	protected void onPostExecute(List<Player> players) {
		super.onPostExecute(players);
		
		// On null the list keeps whatever adapter it had, but the progress dialog is still
		// dismissed so the screen is not left blocked.
		if(players != null){
			LeaderBoardAdapter adapter = new LeaderBoardAdapter(mActivity, players);
			mListView.setAdapter(adapter);
		}
		mProgressDialog.dismiss();
	}

}
