/*
 * Robolectric test helpers that drive ChallengeMainActivity the way a user does: start it, pick
 * drawer menu entries, find the shown fragment's day grid and its cells, tap them, and answer
 * dialogs. Each tapping helper drains the main looper afterwards, so posted work finishes before
 * the caller reads the UI. startChallenge chains a confirm dialog and a date picker, and press
 * always acts on whichever dialog opened last.
 */
package com.galvedex.challenge30;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.view.ChallengeItemView;
import com.nhaarman.listviewanimations.BaseAdapterDecorator;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens the way a user does. */
final class Screens {

	/**
	 * Static helpers only, so no instances are made.
	 */
	private Screens() {
	}

	static ChallengeMainActivity startMain() {
		return Robolectric.buildActivity(ChallengeMainActivity.class).setup().get();
	}

	static void idle() {
		// Runs every task queued on the main looper, so the effects of a click are in place before
		// the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView menu(ChallengeMainActivity main) {
		return (ListView) main.findViewById(R.id.lv_menu);
	}

	/** Opens the drawer, then taps the menu entry at position. */
	static void pick(ChallengeMainActivity main, int position) {
		ListView menu = menu(main);
		((DrawerLayout) main.findViewById(R.id.dl_main)).openDrawer(menu, false);
		idle();
		// Builds a fresh row view from the adapter because performItemClick takes a view, and
		// passes the position as the id too.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		idle();
	}

	static Fragment shown(ChallengeMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	/** The day grid of the exercise shown; its layout id is gv_ plus the exercise's name. */
	static GridView grid(ChallengeMainActivity main) {
		// Takes the first child of the fragment's root as the grid, so the cast fails if the
		// layout puts another view first.
		return (GridView) ((ViewGroup) shown(main).getView()).getChildAt(0);
	}

	static ChallengeItemView cell(ChallengeMainActivity main, int position) {
		GridView grid = grid(main);
		// Unwraps the animation decorator and asks the plain adapter for a new view with no
		// convertView, so the result is not the cell on screen.
		return (ChallengeItemView) ((BaseAdapterDecorator) grid.getAdapter()).getDecoratedBaseAdapter()
				.getView(position, null, grid);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void tapCell(ChallengeMainActivity main, int position) {
		GridView grid = grid(main);
		grid.performItemClick(null, position, position);
		idle();
	}

	/**
	 * button is a DialogInterface constant such as BUTTON_POSITIVE, and the dialog it hits must
	 * already be showing.
	 */
	static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** Taps the floating button, confirms and sets the start date in the picker. */
	static void startChallenge(ChallengeMainActivity main, int year, int month, int day) {
		shown(main).getView().findViewById(R.id.mFloatingActionButton).performClick();
		idle();
		// This first confirm must open the date picker, or the cast below fails.
		press(DialogInterface.BUTTON_POSITIVE);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month is zero-based, as in DatePicker, so 0 means January.
		picker.updateDate(year, month, day);
		press(DialogInterface.BUTTON_POSITIVE);
	}
}
