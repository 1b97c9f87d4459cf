/*
 * Checks where the launcher's entry screen leads once its delay has passed: to registration when
 * no user is stored, and home when one is. Both tests share launchAfterDelay, which also asserts
 * that the launch intent resolves to the welcome screen.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.qualeza.babygood.Fragment.AddBabyFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.Fragment.WelcomeFragment;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

public class StartTest extends AppTestBase {

	private Intent launchAfterDelay() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeFragment.class.getName(), launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(WelcomeFragment.class, launch).setup().get();
		// Runs the main looper's queued work for three seconds so the welcome screen's delayed
		// start fires and it finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		return nextStarted(welcome);
	}

	@Test
	public void firstStartRoutesToRegistration() {
		Intent next = launchAfterDelay();
		assertEquals(AddBabyFragment.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("firstStart", false));
		String screen = texts(open(AddBabyFragment.class, next).getWindow().getDecorView());
		assertTrue(screen, screen.contains("手机号码") && screen.contains("您的角色"));
	}

	@Test
	public void storedUserRoutesHome() {
		// A stored user id makes the welcome screen go home rather than to registration.
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setData("userId", 0, "1");
		Intent next = launchAfterDelay();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Opening home checks that it builds from this intent without failing.
		open(MainActivity.class, next);
	}
}
