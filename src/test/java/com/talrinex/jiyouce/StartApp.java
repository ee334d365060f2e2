/*
 * Runs the whole start-up path as one test. It starts StandInServer, stores user settings that
 * mark a returning user, builds LoadingActivity, and then builds MainActivity from the intent that
 * activity starts. Both waits advance the main looper 100 ms per poll, so delayed splash work and
 * the home tab's loading can run. After two more seconds, the decor view is drawn with native
 * graphics into a bitmap, which is saved as a PNG.
 */
package com.talrinex.jiyouce;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.talrinex.jiyouce.account.login.LoadingActivity;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.main.MainActivity;

import standin.StandInServer;

/**
 * Starts the app (mvn -o -q test -Dtest=StartApp): the stand-in server, then the launcher,
 * LoadingActivity, under Robolectric for a returning user (auto_login set, as saving interests
 * leaves it), run until the screen it opens, MainActivity, shows the home tab's cards and games;
 * that screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void run() throws Exception {
		StandInServer.start();
		UserSettings user = UserSettings.getInstance(RuntimeEnvironment.getApplication());
		// auto_login, guide and UserID 1 are set before LoadingActivity starts, so it takes the
		// returning user's path.
		user.putBoolean("auto_login", true);
		user.putBoolean("guide", true);
		user.putInt("UserID", 1);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Wait.until("the splash to open the next screen", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// peekNextStartedActivity looks without removing, so getNextStartedActivity below
			// still finds the intent.
			return shadowOf(loading).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(loading).getNextStartedActivity();
		// Robolectric records a started intent without launching it, so MainActivity is built from
		// it by hand.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Wait.until("the home tab's cards and games", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			GridView games = (GridView) main.findViewById(R.id.fragment_main_gridview_game);
			return games != null && games.getChildCount() > 0;
		});
		// Two more seconds let animations and image loads finish before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier
		// fixes.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality argument 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("started " + next.getComponent().getClassName() + "; its screen is in target/screen.png");
	}
}
