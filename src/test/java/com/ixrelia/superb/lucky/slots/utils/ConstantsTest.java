/*
 * Checks that shuffling only reorders the slot symbols: after sorting, the items match the six
 * char drawables, so none is lost or repeated.
 */
package com.ixrelia.superb.lucky.slots.utils;

import static org.junit.Assert.assertArrayEquals;

import com.dodevelopers.slots.party.vegas.R;

import java.util.Arrays;

import org.junit.Test;

public class ConstantsTest {

	@Test
	public void shuffleKeepsTheSixSymbols() {
		int[] symbols = {R.drawable.char_1, R.drawable.char_2, R.drawable.char_3,
						 R.drawable.char_4, R.drawable.char_5, R.drawable.char_6};
		Constants.shuffelItems();
		// The clone keeps the sort from reordering the game's shared array.
		int[] items = Constants.items.clone();
		Arrays.sort(symbols);
		Arrays.sort(items);
		assertArrayEquals(symbols, items);
	}
}
