/*
 * Shared preference keys, user-facing messages, a number pattern and the reel symbol drawables,
 * plus an in-place shuffle of those drawables.
 */
package com.ixrelia.superb.lucky.slots.utils;

import com.dodevelopers.slots.party.vegas.R;

import java.util.LinkedHashSet;
import java.util.Set;

public class Constants {

	public static final String NAME 	 		= "name";
	public static final String ID  				= "id";
	public static final String BET 				= "bet";
	public static final String WINNINGS 		= "winnings";
	public static final String CREDITS 			= "credits";
	public static final String HIGHSCORE 		= "highScore";
	public static final String MAX 				= "max";
	public static final String INTERNET 		= "No Internet Connection Found";
	public static final CharSequence PLEASE_WAIT= "Please Wait...";
	public static final String RATE_APP 		= "Would you like to rate our app?";
	public static final String APP_COUNT 		= "count";
	
	public static final String NUMBER_FORMAT	= "#,##,###";
	
	/**
	 * Mutable and static: shuffelItems reorders this array in place, so every reader sees the new
	 * order.
	 */
	public static int  items[]	= {R.drawable.char_1, R.drawable.char_2, R.drawable.char_3,
											   R.drawable.char_5, R.drawable.char_6, R.drawable.char_4};
	
	/**
	 * Keeps drawing random indices until each of the six has been drawn at least once. Each draw,
	 * repeats included, swaps the drawn slot with the slot numbered by the count of distinct draws
	 * so far. For example, drawing 4 first swaps slots 4 and 0, and drawing 4 again swaps slots 4
	 * and 1 because the count is still 1.
	 */
	public static void shuffelItems() {	    
	    java.util.Random random = new java.util.Random();
	    Set<Integer> drawn = new LinkedHashSet<Integer>();

	    while (drawn.size() < items.length) {
	       	Integer index = random.nextInt(items.length);
	        int a = items[index];
	        items[index] = items[drawn.size()];
	        items[drawn.size()] = a;
	        drawn.add(index);
	    }
	}
}
