/*
 * Checks that the app runs as ComApplication and that its hotspotManager field holds the
 * NetworkManager singleton.
 */
package com.renmeno;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renmeno.hotspot.NetworkManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComApplicationTest {

	@Test
	public void applicationStartsAndHoldsTheNetPlayManager() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ComApplication);
		Field held = ComApplication.class.getDeclaredField("hotspotManager");
		held.setAccessible(true);
		// get(null) reads the field without an instance, which works because hotspotManager is
		// static.
		assertSame(NetworkManager.getInstance(), held.get(null));
	}
}
