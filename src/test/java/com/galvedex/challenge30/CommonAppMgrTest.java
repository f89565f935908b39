package com.galvedex.challenge30;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonAppMgrTest {

	@Test
	public void checkPackageFindsOnlyInstalledPackages() {
		CommonAppMgr app = (CommonAppMgr) RuntimeEnvironment.getApplication();

		assertTrue(app.checkPackage("com.galvedex.challenge30"));
		assertFalse(app.checkPackage("com.galvedex.challenge30.missing"));
	}
}
