package com.galvedex.challenge30;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galvedex.challenge30.activity.ChallengeDashboardActivity;
import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.db.DbOpenHelper;
import com.galvedex.challenge30.fragment.ChallengeSquatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.galvedex.challenge30.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private ActivityController<ChallengeMainActivity> mainController;
	private ChallengeMainActivity main;
	private Intent request;

	@Before
	public void startMain() {
		mainController = Robolectric.buildActivity(ChallengeMainActivity.class).setup();
		main = mainController.get();
	}

	/** Opens the dashboard from the main screen's options menu, as the main screen pauses. */
	private ChallengeDashboardActivity openDashboard() {
		shadowOf(main).clickMenuItem(R.id.action_dashboard);
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		mainController.pause();
		ChallengeDashboardActivity dashboard = Robolectric.buildActivity(ChallengeDashboardActivity.class, request)
				.setup().get();
		idle();
		return dashboard;
	}

	/** Hands the dashboard's result back to the main screen and resumes it. */
	private void backToMain(ChallengeDashboardActivity dashboard) {
		ShadowActivity shadow = shadowOf(dashboard);
		shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		mainController.resume();
		idle();
	}

	private static ListView list(Activity dashboard) {
		return (ListView) dashboard.findViewById(R.id.lv_dashboard);
	}

	private void startTwoChallengesWithTwoSquatDaysDone() {
		pick(main, 4);
		startChallenge(main, 2024, 0, 30);
		for (int day = 0; day < 2; day++) {
			tapCell(main, day);
			press(DialogInterface.BUTTON_POSITIVE);
		}
		pick(main, 0);
		startChallenge(main, 2024, 1, 3);
	}

	@Test
	public void withNoChallengeTheEmptyViewShowsAndUpCloses() {
		ChallengeDashboardActivity dashboard = openDashboard();

		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_empty_dashboard).getVisibility());
		assertEquals(View.GONE, list(dashboard).getVisibility());
		assertEquals("Dashboard", dashboard.getSupportActionBar().getTitle());

		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertTrue(dashboard.isFinishing());
	}

	@Test
	public void listsChallengesInTypeOrderWithTheirProgress() {
		startTwoChallengesWithTwoSquatDaysDone();

		ChallengeDashboardActivity dashboard = openDashboard();

		assertEquals(View.GONE, dashboard.findViewById(R.id.ll_empty_dashboard).getVisibility());
		ListView list = list(dashboard);
		assertEquals(2, list.getAdapter().getCount());
		View pushUp = list.getChildAt(0);
		assertEquals("Easy Push Up", text(pushUp, R.id.tv_ex_title));
		assertEquals("0/30", text(pushUp, R.id.tv_ex_count));
		assertEquals("Feb-03, 2024", text(pushUp, R.id.tv_start_date));
		View squat = list.getChildAt(1);
		assertEquals("Squat", text(squat, R.id.tv_ex_title));
		assertEquals("2/30", text(squat, R.id.tv_ex_count));
		assertEquals("Jan-30, 2024", text(squat, R.id.tv_start_date));
		int track = squat.findViewById(R.id.fl_graph).getWidth();
		assertTrue(track > 0);
		assertEquals(track / 30 * 2, squat.findViewById(R.id.tv_graph).getWidth());
	}

	@Test
	public void tappingARowShowsThatExerciseOnTheMainScreen() {
		startTwoChallengesWithTwoSquatDaysDone();
		ChallengeDashboardActivity dashboard = openDashboard();

		list(dashboard).getChildAt(1).findViewById(R.id.ll_row).performClick();

		assertTrue(dashboard.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dashboard).getResultCode());
		assertEquals(4, shadowOf(dashboard).getResultIntent().getIntExtra(Constants.KEY_EXTRA_MENU_POS, -1));
		backToMain(dashboard);
		assertTrue(shown(main) instanceof ChallengeSquatFragment);
		assertEquals(4, menu(main).getCheckedItemPosition());
	}

	@Test
	public void givingUpAsksThenRemovesTheChallengeEverywhere() {
		startTwoChallengesWithTwoSquatDaysDone();
		ChallengeDashboardActivity dashboard = openDashboard();

		list(dashboard).getChildAt(1).findViewById(R.id.btn_give_up).performClick();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list(dashboard).getAdapter().getCount());

		list(dashboard).getChildAt(1).findViewById(R.id.btn_give_up).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list(dashboard).getAdapter().getCount());
		assertEquals("Easy Push Up", text(list(dashboard).getChildAt(0), R.id.tv_ex_title));
		assertEquals(0, new DbOpenHelper(dashboard).selectAllChallengeTable("TBL_SQUAT").getCount());

		list(dashboard).getChildAt(0).findViewById(R.id.btn_give_up).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_empty_dashboard).getVisibility());
		assertEquals(View.GONE, list(dashboard).getVisibility());

		dashboard.finish();
		backToMain(dashboard);
		pick(main, 4);
		assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.ll_empty).getVisibility());
		for (int position = 0; position < 11; position++) {
			assertEquals(View.GONE, menu(main).getAdapter().getView(position, null, menu(main))
					.findViewById(R.id.tv_challenging).getVisibility());
		}
	}
}
