package talrinex.android.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.talrinex.jiyouce.Wait;

import standin.StandInServer;

/**
 * Runs the SDK's example (mvn -o -q test -Dtest=SdkExample): starts the stand-in server, launches
 * the example game under Robolectric and runs it until its callback has printed a login result.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		StandInServer.start();
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		Wait.until("a login result", Duration.ofSeconds(1), () -> game.lastType == ExampleGameActivity.TYPE_ACCOUNT);
		game.sdk.gameExit(); // the game quits, and the SDK with it
		shadowOf(Looper.getMainLooper()).idle();
	}
}
