/*
 * Checks that Session keeps game state across a fresh init on a new activity. It also checks that
 * the bet steps from 1 to 3 and wraps, showing each value on a given TextView.
 */
package com.ixrelia.superb.lucky.slots.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private static Activity start() {
		// Each call builds a new activity and re-inits Session, standing in for a restart of the
		// app.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Session.init(activity);
		return activity;
	}

	@Test
	public void gameStateSurvivesARestart() {
		start();
		// A first start on empty storage counts as one app start.
		assertEquals(1, Session.getAppCount());
		Session.setCredits(12500);
		Session.setWinnings(40);
		Session.setHighScore(20000);
		Session.setMax(true);
		Session.setAppCount(2);
		Session.setName("Ann");
		Session.setId("p1");

		start();
		assertEquals(12500, Session.getCredits());
		assertEquals(40, Session.getWinnings());
		assertEquals(20000, Session.getHighScore());
		assertTrue(Session.isMax());
		assertEquals(2, Session.getAppCount());
		assertEquals("Ann", Session.getName());
		assertEquals("p1", Session.getId());
	}

	@Test
	public void betCyclesFromOneToThreeAndIsShown() {
		TextView txtBet = new TextView(start());
		String shown 	= "";
		for (int i = 0; i < 4; i++) {
			Session.setBet(txtBet);
			shown += txtBet.getText();
		}
		// Four steps show 2, 3, 1, 2, so the bet wraps from 3 back to 1, and getBet matches the
		// last value shown.
		assertEquals("2312", shown);
		assertEquals(2, Session.getBet());
	}
}
