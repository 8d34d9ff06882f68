/*
 * Walks the app from WelcomeActivity one screen at a time. A finishing screen's result goes back
 * to the screen kept beneath it. The walk stops at a screen that starts nothing, and that screen
 * is screenshotted.
 */
package com.gd.ctvip;

import android.app.Activity;

import com.gd.ctvip.ui.WelcomeActivity;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动应用（不属于测试集）：网关替身 + 启动器页面，逐屏跟随应用启动的页面，直到它等待用户。
 * mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		System.out.println("网关替身: " + Screens.boot().url());
		Deque<Activity> stack = new ArrayDeque<Activity>();
		Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		while (current != null) {
			// The condition is never true, so this only pumps the looper for 1.5 s and lets the
			// screen settle.
			Screens.waitFor(() -> false, 1500);
			System.out.println("== " + current.getClass().getSimpleName() + ": " + Screens.text(current));
			Activity next = Screens.next(current, 4000);
			if (next != null) {
				// A finishing screen is not kept, because there is nothing to return to it.
				if (!current.isFinishing()) {
					stack.push(current);
				}
				current = next;
			} else if (current.isFinishing() && !stack.isEmpty()) {
				Activity parent = stack.pop();
				Screens.deliverResult(parent, current);
				current = parent;
			} else {
				break;
			}
		}
		new java.io.File("target").mkdirs();
		Screens.screenshot(current, "target/start.png");
		System.out.println("截图: target/start.png");
	}
}
