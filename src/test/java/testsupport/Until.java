/*
 * The main looper is idled before each check, so work posted by finished background threads runs
 * first. The condition is tested before the deadline, so a condition true on the last pass still
 * passes. Between passes the thread sleeps 20 ms, and an interrupt becomes an AssertionError.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for background work: idles the main looper until the condition holds, for 10 s at most. */
public final class Until {
	private Until() {
	}

	public static void idle(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
