/*
 * Walks the sign-in flows end to end: login with a password and then a one-time code, password
 * reset, password change while logged in, form checks, service failures, a wrong code and the
 * send-code lockout. Each test starts from a started Backend with no outage and cleared
 * preferences. The helpers chain together. login fills in and submits the form, verifyWithCode
 * drives verification with the code the Backend holds for the e-mail and returns the intent that
 * follows, and newPassword submits a matching pair on the change screen. Each test feeds the
 * intent one screen starts into the next screen it builds, so extras pass along as they do in the
 * app.
 */
package com.jaltano.fortsyte;

import static com.jaltano.fortsyte.Screens.nextStarted;
import static com.jaltano.fortsyte.Screens.sp;
import static com.jaltano.fortsyte.Screens.text;
import static com.jaltano.fortsyte.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * This runs before every test so accounts, outages and stored session keys cannot carry over
	 * from one test to the next.
	 */
	@Before
	public void freshInstall() throws Exception {
		Backend.start();
		Backend.outage(null);
		sp().edit().clear().commit();
	}

	/**
	 * Returns the screen right after the click. The login's outcome arrives later and is read with
	 * nextStarted or waitFor.
	 */
	private static LoginActivity login(String email, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_email, email);
		type(login, R.id.ed_password, password);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	// the verification screen as the app opens it: send the code, type what the e-mail says, verify
	private static Intent verifyWithCode(Intent intent, String email) {
		VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
		verification.findViewById(R.id.send_button).performClick();
		Screens.waitFor("the code", 10000, () -> text(verification, R.id.decription_text).startsWith("Otp has been sent"));
		// The code is read from the Backend only after the screen reports it sent, so typing
		// cannot come before the send.
		type(verification, R.id.ed_otp, Backend.otp(email));
		verification.findViewById(R.id.verify_button).performClick();
		return nextStarted(verification, 10000);
	}

	/**
	 * Both fields get the same password so the match check passes; callers read the next screen
	 * from the returned activity.
	 */
	private static ChangePassActivity newPassword(Intent intent, String password) {
		ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class, intent).setup().get();
		type(change, R.id.ed_pass1, password);
		type(change, R.id.ed_pass2, password);
		change.findViewById(R.id.update_button).performClick();
		return change;
	}

	@Test
	public void logsInWithAOneTimeCode() {
		String user = Backend.createAccount("login@shop.example", "secret12");
		// A stale Expiry value is planted to show that a successful login clears it.
		sp().edit().putString("Expiry", "1700000000000").commit();
		Intent verify = nextStarted(login("login@shop.example", "secret12"), 10000);
		assertEquals("", sp().getString("Expiry", null));
		assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
		// The verification intent carries the flow type and the account id, which decide where
		// verification leads.
		assertEquals("Login", verify.getStringExtra("Type"));
		assertEquals(user, verify.getStringExtra("user_id"));

		Intent home = verifyWithCode(verify, "login@shop.example");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(user, sp().getString("user_id", ""));
		assertEquals("login@shop.example", sp().getString("Email", ""));
		// Time holds the login moment in epoch milliseconds and is accepted within one minute of
		// now.
		assertTrue(Math.abs(Long.parseLong(sp().getString("Time", "0")) - System.currentTimeMillis()) < 60000);
	}

	@Test
	public void resetsAForgottenPassword() {
		Backend.createAccount("forgot@shop.example", "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.ed_email, "forgot@shop.example");
		// Forgot needs only the e-mail and opens verification with type Reset.
		login.findViewById(R.id.forgot_button).performClick();
		Intent verify = nextStarted(login, 1000);
		assertEquals("Reset", verify.getStringExtra("Type"));

		Intent change = verifyWithCode(verify, "forgot@shop.example");
		assertEquals(ChangePassActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("forgot@shop.example", change.getStringExtra("Email"));
		ActivityController<ChangePassActivity> away = Robolectric.buildActivity(ChangePassActivity.class, change).setup();
		// Pausing, stopping and restarting checks that the new-password box stays visible once
		// verification is done.
		away.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, away.get().findViewById(R.id.box_changepass).getVisibility());
		Intent back = nextStarted(newPassword(change, "newpass1"), 10000);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

		// The old password is now refused with the generic notice, while the new one reaches
		// verification.
		LoginActivity old = login("forgot@shop.example", "oldpass1");
		Screens.waitFor("the refusal", 10000, () -> text(old, R.id.notice_text).equals("Unable to load your account \nPlease try again later "));
		assertEquals(VerificationActivity.class.getName(), nextStarted(login("forgot@shop.example", "newpass1"), 10000).getComponent().getClassName());
	}

	@Test
	public void changesThePasswordWhileLoggedIn() {
		String user = Backend.createAccount("change@shop.example", "oldpass1");
		sp().edit().putString("user_id", user).putString("Email", "change@shop.example").commit();
		ChangePassActivity settingsOpens = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		// Opened without a Verification extra, the change screen first sends the user to verify
		// with type Account. The intent that comes back carries Verification set to True.
		settingsOpens.findViewById(R.id.register_button).performClick();
		Intent verify = nextStarted(settingsOpens, 1000);
		assertEquals("Account", verify.getStringExtra("Type"));

		Intent change = verifyWithCode(verify, "change@shop.example");
		assertEquals("True", change.getStringExtra("Verification"));
		Intent home = nextStarted(newPassword(change, "newpass2"), 10000);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(VerificationActivity.class.getName(), nextStarted(login("change@shop.example", "newpass2"), 10000).getComponent().getClassName());
	}

	@Test
	public void theLoginFormChecksBeforeItSends() {
		// Local checks run before any request: an e-mail without @ and a three-character password
		// get notices, the loading box stays hidden and nothing is started.
		LoginActivity noAt = login("owner.shop.example", "secret12");
		assertEquals("Invalid email ", text(noAt, R.id.notice_text));
		assertEquals(View.GONE, noAt.findViewById(R.id.loadbox).getVisibility());
		LoginActivity shortPassword = login("owner@shop.example", "abc");
		assertEquals("Password is too short ", text(shortPassword, R.id.notice_text));
		assertNull(nextStarted(shortPassword, 500));

		Backend.createAccount("wrong@shop.example", "secret12");
		// A wrong password reaches the Backend and gets the same generic notice as other refusals.
		LoginActivity wrong = login("wrong@shop.example", "secret13");
		Screens.waitFor("the refusal", 10000, () -> text(wrong, R.id.notice_text).equals("Unable to load your account \nPlease try again later "));
		assertNull(nextStarted(wrong, 200));
	}

	@Test
	public void aLoginTheServiceCannotAnswerIsRefusedWithItsError() {
		Backend.createAccount("proxy@shop.example", "secret12");
		// With page the Backend answers with an error page, which gives the generic notice. With
		// drop the connection is cut, and once the loading box hides the notice carries the stream
		// error text.
		Backend.outage("page");
		LoginActivity page = login("proxy@shop.example", "secret12");
		Screens.waitFor("the refusal", 10000, () -> text(page, R.id.notice_text).equals("Unable to load your account \nPlease try again later "));
		Backend.outage("drop");
		LoginActivity dropped = login("proxy@shop.example", "secret12");
		Screens.waitFor("the failure", 20000, () -> dropped.findViewById(R.id.loadbox).getVisibility() == View.GONE);
		assertTrue(text(dropped, R.id.notice_text).contains("stream"));
		assertNull(nextStarted(dropped, 200));
	}

	@Test
	public void aWrongCodeIsRefused() {
		String user = Backend.createAccount("code@shop.example", "secret12");
		Intent intent = new Intent().putExtra("Type", "Login").putExtra("Email", "code@shop.example").putExtra("user_id", user);
		VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
		verification.findViewById(R.id.send_button).performClick();
		Screens.waitFor("the code", 10000, () -> Backend.otp("code@shop.example") != null);
		// Picks a code that cannot match the real one: 000001 when the sent code is 000000,
		// otherwise 000000.
		type(verification, R.id.ed_otp, Backend.otp("code@shop.example").equals("000000") ? "000001" : "000000");
		verification.findViewById(R.id.verify_button).performClick();
		Screens.waitFor("the refusal", 10000, () -> "Invalid otp".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code saves no session and leaves the send button available for another try.
		assertEquals("", sp().getString("user_id", ""));
		assertEquals(View.VISIBLE, verification.findViewById(R.id.send_button).getVisibility());
	}

	@Test
	public void eightTriesLockTheScreenForHalfAnHour() {
		String user = Backend.createAccount("lock@shop.example", "secret12");
		Intent intent = new Intent().putExtra("Type", "Login").putExtra("Email", "lock@shop.example").putExtra("user_id", user);
		VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
		// Eight sends leave Timeout unset; the ninth sets it and finishes the screen.
		for (int i = 0; i < 8; i++) verification.findViewById(R.id.send_button).performClick();
		assertEquals("", sp().getString("Timeout", ""));
		verification.findViewById(R.id.send_button).performClick();
		assertTrue(verification.isFinishing());
		long until = Long.parseLong(sp().getString("Timeout", "0"));
		// Timeout is the lock's end in epoch milliseconds, about now + 30 × 60,000 = 1,800,000 ms,
		// within one minute.
		assertTrue(Math.abs(until - System.currentTimeMillis() - 30 * 60000) < 60000);

		// A new screen built from the same intent still honours the lock: verifying with a typed
		// code toasts a try-later message and finishes the screen.
		VerificationActivity again = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
		again.findViewById(R.id.verify_button).performClick();
		type(again, R.id.ed_otp, "123456");
		again.findViewById(R.id.verify_button).performClick();
		assertEquals("Please try again later ", ShadowToast.getTextOfLatestToast());
		assertTrue(again.isFinishing());
	}
}
