/*
 * Submits a player name, the current credits and the device id to the players endpoint in the
 * background, then stores the returned id and name in Session. On the UI thread it updates the
 * name editor and label. With the one-argument constructor the views stay null, so the request and
 * the Session updates still happen but onPostExecute changes nothing on screen.
 */
package com.ixrelia.superb.lucky.slots.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.superb.lucky.slots.utils.Session;
import com.ixrelia.superb.lucky.slots.utils.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RecordAsync extends AsyncTask<String, Void, Boolean> {

	private Activity 	mActivity;
	private TextView 	mTextView;
	private EditText	mEditText;
	private boolean		mIsTaken;
	
	public RecordAsync(Activity activity) {
		this.mActivity = activity;
	}
	
	public RecordAsync(Activity activity, TextView textView, EditText editText) {
		this.mActivity  	= activity;
		this.mTextView		= textView;
		this.mEditText		= editText;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean isSaved = false;
		String name = null;
		try {
			// A call with no arguments throws here and leaves name null. The request then falls
			// back to the saved session name, and the name updates below are skipped.
			name = params[0];
		} catch (Exception e){
			e.printStackTrace();
		}
		
		try {
			UrlSync urlSync = new UrlSync();
			
			List<NameValuePair> nvpList = new Player().mapPlayer(name == null ? Session.getName() : name, 
																		Session.getCredits() + "" ,
																		new Utils(mActivity).getIMEINo());
			// The same response is parsed twice below: first for an id, then for a message.
			String response = urlSync.getUrlResponse(Urls.getAllPlayersUrl(), nvpList);
			
			try {
				// A response that carries an _id counts as stored. The id is saved, and the name
				// is saved too when a new one was passed in.
				JSONObject json = new JSONObject(response);
				String id = json.getString(AllPlayers.ID);
				Session.setId(id);
				if (name != null) {
					Session.setName(name);
				}
				isSaved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject json = new JSONObject(response);
				String mess = json.getString("message");
				// A message containing "1" counts as success. Any other message marks the name as
				// taken, which later selects the error text.
				mIsTaken = !mess.contains("1");

				if (mess.contains("1")) {
					if (name != null) {
						Session.setName(name);
						isSaved = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

				// When the response has no JSON message, a bare body of "1" is accepted as
				// success. A null response throws here and is caught by the outer handler, so
				// isSaved keeps its earlier value.
				if (response.equals("1")) {
					if (name != null) {
						Session.setName(name);
						isSaved = true;
					}
				}
			}
			
			System.out.println("add player: " + response);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return isSaved;
	}
	
	@Override
	protected void onPostExecute(Boolean isSaved) {
		super.onPostExecute(isSaved);
		
		// On failure the editor stays open with an error. mIsTaken is true only when a message
		// without "1" came back, so network and parse failures show the retry text instead.
		if(mTextView != null){
			if(!isSaved){
				mEditText.setError(mIsTaken ? "Name already taken!" : "Could not save name, try again!");
				mEditText.requestFocus();
			} else {
				
				Toast.makeText(mActivity, "Player name updated!", Toast.LENGTH_LONG).show();
				mEditText.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(Session.getName());
			}
		}
	}

}
