package com.galvedex.challenge30;

import android.view.View;
import android.widget.ListView;

import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.fragment.ChallengeEasyPushUpFragment;
import com.galvedex.challenge30.fragment.ChallengeMethodFragment;
import com.galvedex.challenge30.fragment.ChallengeSquatFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galvedex.challenge30.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void launcherShowsTheMenuAndTheFirstExercise() {
		ChallengeMainActivity main = startMain();
		ListView menu = menu(main);

		assertEquals(11, menu.getAdapter().getCount());
		assertEquals("Easy Push Up", text(menu.getAdapter().getView(0, null, menu), R.id.tv_menu_title));
		assertEquals("Burpee", text(menu.getAdapter().getView(10, null, menu), R.id.tv_menu_title));
		assertEquals(View.GONE, menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_challenging).getVisibility());

		assertTrue(shown(main) instanceof ChallengeEasyPushUpFragment);
		assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.ll_empty).getVisibility());
		assertEquals(View.GONE, grid(main).getVisibility());
		assertEquals(0, menu.getCheckedItemPosition());
		assertEquals("Easy Push Up", main.getSupportActionBar().getTitle());
	}

	@Test
	public void pickingAnExerciseShowsItMarksItAndTitlesTheScreen() {
		ChallengeMainActivity main = startMain();

		pick(main, 4);

		assertTrue(shown(main) instanceof ChallengeSquatFragment);
		assertEquals(R.id.gv_squat, grid(main).getId());
		assertEquals(4, menu(main).getCheckedItemPosition());
		assertEquals(1, menu(main).getCheckedItemCount());
		assertEquals("Squat", main.getSupportActionBar().getTitle());
	}

	@Test
	public void howToListsTheAssetEntriesAndTheMenuLeadsBack() throws Exception {
		ChallengeMainActivity main = startMain();

		shadowOf(main).clickMenuItem(R.id.action_method);
		idle();

		assertTrue(shown(main) instanceof ChallengeMethodFragment);
		ListView list = (ListView) shown(main).getView().findViewById(R.id.lv_method_list);
		JSONArray methods = new JSONArray(((CommonAppMgr) main.getApplication()).getAsset());
		assertEquals(11, methods.length());
		assertEquals(methods.length(), list.getAdapter().getCount());
		for (int i = 0; i < methods.length(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(methods.getJSONObject(i).getString("title"), text(row, R.id.tv_method_title));
			assertEquals(methods.getJSONObject(i).getString("method"), text(row, R.id.tv_method_text));
		}

		pick(main, 4);
		assertTrue(shown(main) instanceof ChallengeSquatFragment);
		assertEquals("Squat", main.getSupportActionBar().getTitle());
	}
}
