/*
 * Turns the JSON array returned by the players endpoint into a list of Player objects by reading
 * the _id, name and score keys of each element.
 */
package com.ixrelia.superb.lucky.slots.sync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AllPlayers {

	public static final String ID 		= "_id";			
	public static final String NAME 	= "name";	
	public static final String SCORE 	= "score";
	public static final String RANK		= "rank";
	
	private JSONArray mJson;

	public AllPlayers(){}
	
	public AllPlayers(JSONArray json){
		this.mJson = json;
	}

	/**
	 * Returns null when no array was supplied. It also returns null when any element lacks a key
	 * or has a non-numeric score, so one bad entry discards the whole list instead of being
	 * skipped. Rank is never set here, so it stays 0.
	 */
	public List<Player> getPlayers() {
		if(mJson == null){
			return null;
		}
		List<Player> list = new ArrayList<Player>();
		for (int i = 0; i < mJson.length(); i++) {
			try {
				String id 		= this.mJson.getJSONObject(i).getString(ID);
				String name  	= this.mJson.getJSONObject(i).getString(NAME);
				double score 	= this.mJson.getJSONObject(i).getDouble(SCORE);
			
				Player player 	= new Player(id, name, score);
				list.add(player);
				
			} catch (Exception e) {
				e.printStackTrace();						
				return null;
			}
		}
		return list;
	}
}
