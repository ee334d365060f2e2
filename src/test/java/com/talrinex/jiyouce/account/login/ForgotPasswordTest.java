/*
 * Opens ForgotPasswordActivity the way the login screen does: it clicks the login screen's
 * forgot-password link and builds the activity from the intent that was started. send types an
 * address into the field and presses send. A malformed address is refused on the device with a
 * toast. A known address swaps layout1 for layout2, and an unknown one keeps layout1 and shows the
 * server's message as a toast.
 */
package com.talrinex.jiyouce.account.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.Wait;

import standin.StandInServer;

/** The reset mail: the address checked here, then on the server (1041). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	private ForgotPasswordActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgot_password).performClick();
		activity = Robolectric.buildActivity(ForgotPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private void send(String email) {
		EditText field = activity.findViewById(R.id.edittext);
		// Gives the activity a current focus on the field, as a real tap would, before the text is
		// typed and send is pressed.
		shadowOf(activity).setCurrentFocus(field);
		field.setText(email);
		activity.findViewById(R.id.send).performClick();
	}

	@Test
	public void aMalformedAddressIsRefusedAndAUsersAddressIsSent() throws Exception {
		send("xiaoyou@example");
		// The format check runs at once, so this toast needs no wait, unlike the server's replies
		// below.
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		send("xiaoyou@example.com");
		Wait.until("the sent view", () -> activity.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.layout1).getVisibility());
	}

	@Test
	public void anUnknownAddressShowsTheServersMessage() throws Exception {
		send("nobody@example.com");
		Wait.until("the message", () -> "该邮箱尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		// After the server's refusal the input layout stays visible, so the player can type again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout1).getVisibility());
	}
}
