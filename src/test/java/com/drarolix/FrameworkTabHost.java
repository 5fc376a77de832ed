package com.drarolix;

import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Test host (robolectric.properties): Robolectric's TabHost calls the tab-change listener on every
 * setCurrentTab and setCurrentTabByTag, even when the tab stays or the tag is unknown; the framework's TabHost
 * calls it only when the current tab changes. Main's listener re-selects its tab by title, so without the
 * framework's rule it recurses.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowTabHost {
	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		// Selecting the tab already shown does nothing, so the listener is not called again.
		if (index != getCurrentTab())
			super.setCurrentTab(index);
	}

	@Implementation
	@Override
	protected void setCurrentTabByTag(String tag) {
		TabHost.TabSpec spec = getSpecByTag(tag);
		// An unknown tag, or the current tab's tag, does nothing.
		if (spec != null && spec != getCurrentTabSpec())
			super.setCurrentTabByTag(tag);
	}
}
