package com.galvedex.challenge30.floating;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The day grids' start button: the floating action button of com.melnykov.fab, which
 * attachToListView hides while the grid scrolls down and shows when it scrolls up.
 */
public class FloatingActionButton extends com.melnykov.fab.FloatingActionButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
