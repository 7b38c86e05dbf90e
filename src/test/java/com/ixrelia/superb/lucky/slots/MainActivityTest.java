/*
 * Drives the whole app under Robolectric against an in-process players server. Each test seeds
 * players over HTTP, launches MainActivity with a prepared Session, and checks the leaderboard
 * views, toasts and what the server stored. setUp starts a fresh server and points the app at it
 * through the players.url property before any launch, and tearDown undoes both. Because tasks run
 * inline, their network calls finish inside execute(), so tests idle the main looper before
 * checking what a task's result changed.
 */
package com.ixrelia.superb.lucky.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dodevelopers.slots.party.vegas.R;
import com.ixrelia.superb.lucky.slots.sync.JSONParser;
import com.ixrelia.superb.lucky.slots.sync.Player;
import com.ixrelia.superb.lucky.slots.sync.RecordAsync;
import com.ixrelia.superb.lucky.slots.sync.UrlSync;
import com.ixrelia.superb.lucky.slots.sync.Urls;
import com.ixrelia.superb.lucky.slots.utils.Dialog;
import com.ixrelia.superb.lucky.slots.utils.Session;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.PlayersServer;

/** Starts the app (MainActivity) against the stand-in leaderboard server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Fixed IMEI the telephony shadow reports for this device. Seeding a player with it makes that
	 * player "this device" for the app.
	 */
	private static final String IMEI = "356938035643809";

	private PlayersServer 	mServer;
	private MainActivity 	mActivity;

	@Before
	public void setUp() throws Exception {
		mServer = new PlayersServer();
		// Must be set before any seed or launch so Urls.getAllPlayersUrl points at the local
		// server, whose port is picked fresh for each test.
		System.setProperty("players.url", mServer.getUrl());
		// AsyncTasks run in turn on the caller's thread; their results still go through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		// Gives Utils.getIMEINo a known value to match against seeded players.
		shadowOf(context.getSystemService(TelephonyManager.class)).setImei(IMEI);
	}

	@After
	public void tearDown() {
		System.clearProperty("players.url");
		mServer.stop();
	}

	private static String seed(String imei, String name, int score) throws Exception {
		// Posts a player straight to the server as the app would, with the score sent as text. It
		// returns the _id from the server's JSON reply.
		String response = new UrlSync().getUrlResponse(Urls.getAllPlayersUrl(), new Player().mapPlayer(name, score + "", imei));
		return new JSONObject(response).getString("_id");
	}

	/** Launches the app with this session; returns the leaderboard's view. */
	private View launch(String name, String id, int credits) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Session is initialised on the activity before it is created, so its values are in place
		// when onCreate runs in setup().
		Session.init(controller.get());
		Session.setName(name);
		Session.setId(id);
		Session.setCredits(credits);
		mActivity = controller.setup().get();
		// Dialog.mTxtRank is static and belongs to the leaderboard dialog, so its root view is the
		// dialog's content.
		return Dialog.mTxtRank.getRootView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsEveryPlayerRankedWithTheOwnRank() throws Exception {
		seed("1", "Bob", 90000);
		seed(IMEI, "Ann", 12500);
		seed("2", "Cid", 300);
		View root 			= launch("", "", 12500);
		// The progress dialog is still open right after launch, because its dismissal waits on the
		// main looper.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please Wait...", shadowOf(wait).getMessage().toString());
		assertTrue(wait.isShowing());

		// Idling 1.5 s of looper time runs the queued task results and any delayed posts; after
		// that the dialog has closed and the list has its adapter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertFalse(wait.isShowing());
		ListView list 		= root.findViewById(R.id.list_player);
		ListAdapter adapter = list.getAdapter();
		String rows 		= "";
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows += text(row, R.id.txt_rank) + " " + text(row, R.id.txt_name) + " " + text(row, R.id.txt_score) + "; ";
		}
		// Rows come in server order, best score first, and each rank is the row's list position.
		assertEquals("1 Bob 90,000; 2 Ann 12,500; 3 Cid 300; ", rows);
		// The header shows Ann, rank 2 of 3, because her seeded IMEI matches this device.
		assertEquals("2", text(root, R.id.txt_rank));
		assertEquals("Ann", text(root, R.id.txt_name));
		assertEquals("12,500", text(root, R.id.txt_score));
	}

	@Test
	public void launchRestoresThePlayerOfThisDevice() throws Exception {
		// The session starts empty; the restore fills name and id from the server's entry for this
		// IMEI.
		String id = seed(IMEI, "Ann", 100);
		launch("", "", 0);
		assertEquals("Ann", Session.getName());
		assertEquals(id, Session.getId());
	}

	@Test
	public void launchForAnUnknownDeviceKeepsTheSession() throws Exception {
		seed("1", "Bob", 100);
		// Only another IMEI is seeded, so the device lookup finds nothing and the session keeps
		// Zed and z9.
		launch("Zed", "z9", 0);
		assertEquals("Zed", Session.getName());
		assertEquals("z9", Session.getId());
	}

	@Test
	public void offlineTheLeaderboardOpensWithoutLoading() {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, NetworkManager.isConnected is false, so no restore or load runs.
		shadowOf(manager).setActiveNetworkInfo(null);
		View root = launch("", "", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Offline, nothing loads: the dialog still opens with the default name prompt, and the
		// list never gets an adapter.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
		assertEquals("Tap to enter your name", text(root, R.id.txt_name));
		assertNull(((ListView) root.findViewById(R.id.list_player)).getAdapter());
	}

	private static void enterName(View root, String name) {
		// Tapping the name swaps it for the edit box and Done submits it. Idling then delivers the
		// save task's result to the UI.
		root.findViewById(R.id.txt_name).performClick();
		EditText editName = root.findViewById(R.id.edit_name);
		editName.setText(name);
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changingTheNameSavesItOnTheServer() throws Exception {
		// No player exists yet for this IMEI, so saving the name creates one, and the session id
		// must equal the server's new _id.
		View root = launch("", "", 800);
		enterName(root, "Ann");
		assertEquals("Player name updated!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, root.findViewById(R.id.txt_name).getVisibility());
		assertEquals("Ann", text(root, R.id.txt_name));
		assertEquals("Ann", Session.getName());
		// Reads back the server's record for this IMEI directly, without going through the app.
		JSONObject saved = ((JSONArray) new JSONParser().getJSONfromUrl(Urls.getAllPlayersUrl() + "/" + IMEI, JSONParser.Type.GET)).getJSONObject(0);
		assertEquals("Ann", saved.getString("name"));
		assertEquals(saved.getString("_id"), Session.getId());
	}

	@Test
	public void aTakenOrEmptyNameKeepsTheOldOne() throws Exception {
		seed("1", "Bob", 100);
		// Ann is given her real server id, so the rename is an update; Bob already holds that name
		// under another IMEI.
		View root 			= launch("Ann", seed(IMEI, "Ann", 0), 0);
		EditText editName 	= root.findViewById(R.id.edit_name);
		enterName(root, "Bob");
		// A taken name leaves the edit box with an error and keeps the session name.
		assertEquals("Name already taken!", editName.getError().toString());
		assertEquals("Ann", Session.getName());

		// A blank name closes the editor without saving and brings back the old label.
		enterName(root, "  ");
		assertEquals(View.GONE, editName.getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.txt_name).getVisibility());
		assertEquals("Ann", text(root, R.id.txt_name));
	}

	@Test
	public void recordPostsTheSessionsCredits() throws Exception {
		launch("", "", 0);
		// Credits change after launch, so the record task must read the session when it executes,
		// not when the activity started.
		Session.setCredits(4200);
		new RecordAsync(mActivity).execute();
		// Idling runs the task's result handling, after which the session id matches the stored
		// record.
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject saved = ((JSONArray) new JSONParser().getJSONfromUrl(Urls.getAllPlayersUrl() + "/" + IMEI, JSONParser.Type.GET)).getJSONObject(0);
		assertEquals(4200, saved.getInt("score"));
		assertEquals(saved.getString("_id"), Session.getId());
		// With players.url cleared, getAllPlayersUrl falls back to its built-in address.
		System.clearProperty("players.url");
		assertTrue(Urls.getAllPlayersUrl().startsWith("https://"));	// the IMEI goes to the real server encrypted
	}
}
