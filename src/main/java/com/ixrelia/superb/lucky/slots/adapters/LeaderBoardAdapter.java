/*
 * Binds Player objects to the leaderboard list. The constructor ranks players by their position in
 * the given list and puts the session player's rank into the dialog. getView then fills each row
 * with rank, name and score.
 */
package com.ixrelia.superb.lucky.slots.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dodevelopers.slots.party.vegas.R;
import com.ixrelia.superb.lucky.slots.sync.Player;
import com.ixrelia.superb.lucky.slots.utils.Dialog;
import com.ixrelia.superb.lucky.slots.utils.Session;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class LeaderBoardAdapter extends ArrayAdapter<Player> {

	public LeaderBoardAdapter(Activity activity, List<Player> players) {
		super(activity, R.layout.row_player, players);
		for (int i = 0; i < players.size(); i++) {
			Player player 	= players.get(i);
			// Rank is the 1-based list position, so the list must already be ordered best first;
			// index 1 gives rank 2. The rank is written into the Player objects themselves.
			player.rank 	= i + 1;
			if (player.id.equals(Session.getId())) {
				// Relies on the static Dialog.mTxtRank being set before the adapter is built. If
				// no player's id matches the session, the text is left as it was.
				Dialog.mTxtRank.setText(player.rank + "");
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list passes one in, so rows are inflated only when
		// needed.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.row_player, parent, false);
		// Scores use US grouping whatever the device locale, so 12500 shows as 12,500.
		Player player = getItem(position);
		((TextView) row.findViewById(R.id.txt_rank)).setText(player.rank + "");
		((TextView) row.findViewById(R.id.txt_name)).setText(player.name);
		((TextView) row.findViewById(R.id.txt_score)).setText(DecimalFormat.getInstance(Locale.US).format(player.score));
		return row;
	}
}
