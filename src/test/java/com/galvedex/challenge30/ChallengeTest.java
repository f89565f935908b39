package com.galvedex.challenge30;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.db.DbOpenHelper;
import com.galvedex.challenge30.view.ChallengeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galvedex.challenge30.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	private static final String[][] PLANS = { Constants.ARR_EASY_PUSH_UP, Constants.ARR_EASY_SQUAT,
			Constants.ARR_CRUNCH, Constants.ARR_PUSH_UP, Constants.ARR_SQUAT, Constants.ARR_PLANK,
			Constants.ARR_DIPS, Constants.ARR_LUNGE, Constants.ARR_SIT_UP, Constants.ARR_EXTREME_SQUAT,
			Constants.ARR_BURPEE };
	private static final String[] TABLES = { "TBL_EASY_PUSH_UP", "TBL_EASY_SQUAT", "TBL_CRUNCH", "TBL_PUSH_UP",
			"TBL_SQUAT", "TBL_PLANK", "TBL_DIPS", "TBL_LUNGE", "TBL_SIT_UP", "TBL_EXTREME_SQUAT", "TBL_BURPEE" };
	private static final String[] UNITS = { "PUSH UPS", "SQUATS", "CRUNCHES", "PUSH UPS", "SQUATS", "SECONDS",
			"DIPS", "LUNGES", "SIT UPS", "SQUATS", "BURPEES" };

	private static int background(ChallengeItemView cell) {
		return ((ColorDrawable) cell.findViewById(R.id.ll_cell).getBackground()).getColor();
	}

	private static boolean struck(ChallengeItemView cell) {
		return (((TextView) cell.findViewById(R.id.tv_day)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	private static int color(ChallengeMainActivity main, int id) {
		return Color.parseColor(main.getString(id));
	}

	private static int dashboardRows(ChallengeMainActivity main) {
		Cursor cursor = new DbOpenHelper(main).selectAllDashboard();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void startingAChallengeFillsThirtyOneDaysFromTheStartDate() {
		ChallengeMainActivity main = startMain();

		startChallenge(main, 2024, 0, 30);

		assertEquals(View.GONE, shown(main).getView().findViewById(R.id.ll_empty).getVisibility());
		assertEquals(View.VISIBLE, grid(main).getVisibility());
		assertEquals(31, grid(main).getAdapter().getCount());
		ChallengeItemView first = cell(main, 0);
		assertEquals("DAY 1", text(first, R.id.tv_day));
		assertEquals("Jan-30, 2024", text(first, R.id.tv_date));
		assertEquals("5", text(first, R.id.tv_count));
		assertEquals("PUSH UPS", text(first, R.id.tv_unit));
		// Day 3 rolls over the month end; day 4 is a rest day with no unit.
		assertEquals("Feb-01, 2024", text(cell(main, 2), R.id.tv_date));
		assertEquals("DAY OFF", text(cell(main, 3), R.id.tv_count));
		assertEquals("", text(cell(main, 3), R.id.tv_unit));
		assertEquals("DAY 31", text(cell(main, 30), R.id.tv_day));
		assertEquals("Feb-29, 2024", text(cell(main, 30), R.id.tv_date));
		assertEquals(color(main, R.color.cell_easy_push_up_nor), background(first));

		assertEquals(1, dashboardRows(main));
		pick(main, 0);
		assertEquals(View.VISIBLE, menu(main).getChildAt(0).findViewById(R.id.tv_challenging).getVisibility());
		assertEquals(View.GONE, menu(main).getChildAt(1).findViewById(R.id.tv_challenging).getVisibility());
	}

	@Test
	public void everyExerciseStartsAndMarksDaysInItsOwnTable() {
		ChallengeMainActivity main = startMain();
		DbOpenHelper db = new DbOpenHelper(main);

		for (int position = 0; position < 11; position++) {
			pick(main, position);
			startChallenge(main, 2024, 4, 1);

			assertEquals(31, grid(main).getAdapter().getCount());
			assertEquals(PLANS[position][0], text(cell(main, 0), R.id.tv_count));
			assertEquals(UNITS[position], text(cell(main, 0), R.id.tv_unit));

			tapCell(main, 1);
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals(TABLES[position], 1, db.getExCount(TABLES[position]));
			assertTrue(struck(cell(main, 1)));
		}

		Cursor dashboard = db.selectAllDashboard();
		for (int position = 0; position < 11; position++) {
			assertEquals(TABLES[position], dashboard.getString(1));
			assertEquals((position + 1) * 100, dashboard.getInt(2));
			assertEquals(View.VISIBLE, menu(main).getAdapter().getView(position, null, menu(main))
					.findViewById(R.id.tv_challenging).getVisibility());
			dashboard.moveToNext();
		}
		dashboard.close();
	}

	@Test
	public void markingADayAsksAndUndoingItDoesNot() {
		ChallengeMainActivity main = startMain();
		startChallenge(main, 2024, 0, 30);

		tapCell(main, 0);
		assertEquals(main.getString(R.string.dialog_title_complete),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);

		ChallengeItemView done = cell(main, 0);
		assertEquals(color(main, R.color.cell_easy_push_up_sel), background(done));
		assertTrue(struck(done));
		assertEquals(main.getResources().getColor(R.color.date_light),
				((TextView) done.findViewById(R.id.tv_date)).getCurrentTextColor());
		assertEquals(main.getString(R.string.toast_message_thanks), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DbOpenHelper(main).getExCount("TBL_EASY_PUSH_UP"));

		tapCell(main, 0);

		ChallengeItemView undone = cell(main, 0);
		assertEquals(color(main, R.color.cell_easy_push_up_nor), background(undone));
		assertFalse(struck(undone));
		assertEquals(main.getResources().getColor(R.color.date_dark),
				((TextView) undone.findViewById(R.id.tv_date)).getCurrentTextColor());
		assertEquals(main.getString(R.string.toast_message_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DbOpenHelper(main).getExCount("TBL_EASY_PUSH_UP"));
	}

	@Test
	public void cancellingAnyDialogChangesNothing() {
		ChallengeMainActivity main = startMain();
		View button = shown(main).getView().findViewById(R.id.mFloatingActionButton);

		button.performClick();
		idle();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

		button.performClick();
		idle();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.ll_empty).getVisibility());
		assertEquals(0, dashboardRows(main));

		startChallenge(main, 2024, 0, 30);
		tapCell(main, 0);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, new DbOpenHelper(main).getExCount("TBL_EASY_PUSH_UP"));
		assertFalse(struck(cell(main, 0)));
	}

	@Test
	public void startingAgainReplacesTheChallenge() {
		ChallengeMainActivity main = startMain();
		startChallenge(main, 2024, 0, 30);
		tapCell(main, 0);
		press(DialogInterface.BUTTON_POSITIVE);

		startChallenge(main, 2024, 2, 1);

		assertEquals(31, grid(main).getAdapter().getCount());
		assertEquals("Mar-01, 2024", text(cell(main, 0), R.id.tv_date));
		assertFalse(struck(cell(main, 0)));
		assertEquals(0, new DbOpenHelper(main).getExCount("TBL_EASY_PUSH_UP"));
		Cursor dashboard = new DbOpenHelper(main).selectAllDashboard();
		assertEquals(1, dashboard.getCount());
		assertEquals("20240301", dashboard.getString(3));
		dashboard.close();
	}
}
