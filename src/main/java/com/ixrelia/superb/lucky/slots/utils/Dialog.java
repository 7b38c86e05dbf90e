/*
 * Builds and shows the leaderboard dialog: the saved player name and credits on top, a tappable
 * name for editing, and a player list loaded in the background. The constructor calls
 * Session.init, and that must happen before any Session getter used here runs. An edit is
 * committed either by the keyboard's done action or by the field losing focus. While online, each
 * commit starts a RecordAsync that writes its result back into the same views. The list is filled
 * by an AllPlayersAsync started after a delay, and that task also dismisses the progress dialog.
 */
package com.ixrelia.superb.lucky.slots.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dodevelopers.slots.party.vegas.R;
import com.ixrelia.superb.lucky.slots.sync.AllPlayersAsync;
import com.ixrelia.superb.lucky.slots.sync.NetworkManager;
import com.ixrelia.superb.lucky.slots.sync.RecordAsync;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Dialog  {
	private Activity mActivity;
	/**
	 * Static, so it refers to the rank view of the most recently built dialog and is shared across
	 * all instances.
	 */
	public static TextView mTxtRank;
	
	public Dialog(Activity activity) {
		this.mActivity= activity;
		Session.init(activity);
	}
	
	public void showLeaderboard(){
		
		// Not cancellable, so it stays up until AllPlayersAsync dismisses it. When offline it is
		// never shown.
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Constants.PLEASE_WAIT);
		progressDialog.setCancelable(false);
		
		final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
		final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Service.INPUT_METHOD_SERVICE);
		// A transparent window lets the inflated layout's own background and shape show through.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setCancelable(true);
		
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		final View alertView = inflater.inflate(R.layout.dialog_leaderboard, null);
		final ListView listPlayer 	= alertView.findViewById(R.id.list_player);
		final TextView txtName = alertView.findViewById(R.id.txt_name);
		final TextView txtScore = alertView.findViewById(R.id.txt_score);
		mTxtRank = alertView.findViewById(R.id.txt_rank);
		final EditText editName = alertView.findViewById(R.id.edit_name);
		
		// An empty stored name means none has been set yet, so the label shows a prompt instead.
		if (Session.getName().equals("")) {
			txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
		} else
			txtName.setText(Session.getName());
		
        // Locale.US fixes the grouping, so 1234567 credits shows as 1,234,567 whatever the device
        // locale is.
        NumberFormat formatter = DecimalFormat.getInstance(Locale.US);
        String num = formatter.format(Session.getCredits());
        
		txtScore.setText(num);
		
		txtName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtName.setVisibility(View.GONE);
				editName.setVisibility(View.VISIBLE);
				editName.requestFocus();
				// Forces the keyboard open so the player can type straight away.
				imm.showSoftInput(editName, InputMethodManager.SHOW_FORCED);
			}
		});
		
		editName.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled. Returning false for other actions lets the
                // editor apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                	// A blank entry cancels the edit. The label returns with the saved name or the
                	// prompt, and nothing is sent.
                	if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                		editName.setVisibility(View.GONE);
                		txtName.setVisibility(View.VISIBLE);
                		if (Session.getName().equals("")) {
                			txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
        				} else
        					txtName.setText(Session.getName());
        				imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
    				} else {
    					// The typed name appears on the label only when a name was already saved.
    					// On the first entry the prompt stays until RecordAsync succeeds and shows
    					// the stored name.
    					if (Session.getName().equals(""))
        					txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
                		else if(!TextUtils.isEmpty(editName.getText().toString().trim()))
                			txtName.setText(editName.getText().toString().trim());
                		else
                			txtName.setText(Session.getName());
                		imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
                		
                		// When offline nothing is sent and the editor stays visible, because only
                		// a successful RecordAsync hides it.
                		if (NetworkManager.isConnected(mActivity)) {
                			RecordAsync recordAsync = new RecordAsync(mActivity, txtName, editName);
                			recordAsync.execute(editName.getText().toString().trim());
                		}
        			}
                	return true;
                }
                return false;
            }
        });
		
		//Hide the edittext, when user clicks outside the field
		listPlayer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the list outside the focused field clears its focus, which makes the
				// focus listener below commit or cancel the edit. Returning false lets the list
				// still handle the touch, such as scrolling.
				if (event.getAction() == MotionEvent.ACTION_DOWN && editName.isFocused()) {
					Rect outRect = new Rect();
					editName.getGlobalVisibleRect(outRect);
					if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
						editName.clearFocus();
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
					}
				}
				return false;
			}
		});
		
		//Hide the edittext, when focus lost from edittext
		editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Acts only while the editor is shown, so focus changes after RecordAsync hides it
				// do nothing. On losing focus it follows the same commit-or-cancel steps as the
				// done action.
				if (editName.getVisibility() == View.VISIBLE) {
					if (!hasFocus) {
						if (TextUtils.isEmpty(editName.getText().toString().trim())) {
							editName.setVisibility(View.GONE);
							txtName.setVisibility(View.VISIBLE);
							if (Session.getName().equals(""))
								txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
							else
								txtName.setText(Session.getName());
							imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
						} else {
							if (Session.getName().equals(""))
								txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
							else if(!TextUtils.isEmpty(editName.getText().toString().trim()))
		                		txtName.setText(editName.getText().toString().trim());
		                	else
		                		txtName.setText(Session.getName());
		                	imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
		                	
		                	if (NetworkManager.isConnected(mActivity)) {
		            			RecordAsync recordAsync = new RecordAsync(mActivity, txtName, editName);
		            			recordAsync.execute(editName.getText().toString().trim());
		                	}
						}
					}
				}
			}
		});
		
		alertDialog.setView(alertView);
		alertDialog.show();
        
		// When offline the dialog still opens with the local name and score, but the list stays
		// empty and no progress dialog appears.
		if (!NetworkManager.isConnected(mActivity)) {
			Toast.makeText(mActivity, Constants.INTERNET, Toast.LENGTH_LONG).show();
		} else {
			progressDialog.show();
			// A Handler created with no arguments binds to the calling thread's looper, so
			// showLeaderboard must run on the UI thread. The fetch starts 1500 ms later while the
			// progress dialog is already showing.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AllPlayersAsync async = new AllPlayersAsync(mActivity, listPlayer, progressDialog);
					async.execute();
				}
			}, 1500);
		}
		
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
}
