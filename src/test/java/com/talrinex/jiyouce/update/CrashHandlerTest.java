/*
 * Builds a screen so that its default uncaught-exception handler is installed, hands that handler
 * an exception directly on the test thread, then checks the log file it writes.
 */
package com.talrinex.jiyouce.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

import com.talrinex.jiyouce.HelpActivity;

/** The crash log: every screen (BaseActivity) installs the handler that writes it. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void aCrashIsWrittenToTheLogFile() throws Exception {
		Robolectric.buildActivity(HelpActivity.class).setup();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		File log = new File(Environment.getExternalStorageDirectory(), "jiyouce/jiyouce.log");
		// The whole file must equal the message alone, decoded as UTF-8, so a prefix, a stack
		// trace or text left by an earlier crash fails the test.
		assertEquals("boom", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}
}
