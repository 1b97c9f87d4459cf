/*
 * Tests the feedback path. The feedback form either finishes at once or forwards the text to user
 * verification, and verification, while the default password is unchanged, goes on to the password
 * screen before the main screen opens. newParent creates the user and sets a real name on the
 * server. Verification fills the password field with the phone, and that name and phone together
 * pass. The tests follow the intents that each screen starts, and check toasts and the name,
 * password and firstChange values stored in SharedPreferences.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.FeedBackFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.activity.PassWordActivity;
import com.qualeza.babygood.activity.UserVerificationActivity;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

public class FeedbackTest extends BabyTestBase {

	/**
	 * Success toast, expected after the password change and again when a later feedback finishes
	 * directly.
	 */
	private static final String OK = "反馈成功，谢谢您的意见";

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void submit(Activity a) {
		a.findViewById(R.id.btn_submit).performClick();
	}

	private static Intent awaitStarted(final Activity a) {
		// The next screen starts only after an asynchronous server reply, so the test waits for it
		// before nextStarted takes it.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return nextStarted(a);
	}

	private void newParent() throws Exception {
		// A two-month baby at hospital 1; the name is set on the server because verification
		// checks the typed name against it.
		newBaby(2, "1");
		post("/front/user/updateUser.html", "userId", Config.USERID, "userName", "王芳");
	}

	private static FeedBackFragment feedback(String text) {
		// Opens the form with vaccineId "1", types the text and submits at once, returning the
		// screen so its next step can be checked.
		FeedBackFragment screen = open(FeedBackFragment.class, new Intent().putExtra("vaccineId", "1"));
		type(screen, R.id.et_content, text);
		submit(screen);
		return screen;
	}

	private UserVerificationActivity verification() {
		UserVerificationActivity screen = open(UserVerificationActivity.class,
				new Intent().putExtra("content", "接种后有点发烧").putExtra("vaccineId", "1"));
		// Waits until the password field has been filled in, which is the sign that loading has
		// finished.
		waitUntil(() -> text(screen, R.id.et_pad).length() > 0);
		return screen;
	}

	@Test
	public void firstFeedbackVerifiesTheUserAndChangesTheDefaultPassword() throws Exception {
		newParent();
		FeedBackFragment first = feedback("接种后有点发烧");
		// The first feedback passes content and vaccineId on to verification and closes the form.
		Intent verify = nextStarted(first);
		assertEquals(UserVerificationActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("接种后有点发烧", verify.getStringExtra("content"));
		assertEquals("1", verify.getStringExtra("vaccineId"));
		assertTrue(first.isFinishing());

		UserVerificationActivity user = open(UserVerificationActivity.class, verify);
		waitUntil(() -> text(user, R.id.et_pad).length() > 0);
		assertEquals("王芳", text(user, R.id.et_realName));
		assertEquals(phone, text(user, R.id.et_pad));
		// Submitting the prefilled phone as the password passes, and because the default is still
		// in use, the password screen starts with userName.
		submit(user);
		Intent change = awaitStarted(user);
		assertEquals("请先修改默认密码", ShadowToast.getTextOfLatestToast());
		assertEquals(PassWordActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("王芳", change.getStringExtra("userName"));

		PassWordActivity password = open(PassWordActivity.class, change);
		type(password, R.id.et_psd, "abc123");
		type(password, R.id.et_psd_again, "abc123");
		submit(password);
		assertEquals(MainActivity.class.getName(), awaitStarted(password).getComponent().getClassName());
		assertEquals(OK, ShadowToast.getTextOfLatestToast());
		// Delivers the password screen's result to verification with request code 100, which must
		// close it and leave firstChange false and the new name and password stored.
		shadowOf(user).callOnActivityResult(100, shadowOf(password).getResultCode(), null);
		assertTrue(user.isFinishing());
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
		assertFalse(sp.getData("firstChange", true));
		assertEquals("王芳", sp.getData("userName"));
		assertEquals("abc123", sp.getData("userPsd"));

		// With the password changed, a second feedback finishes by itself with the success toast
		// and starts nothing.
		FeedBackFragment next = feedback("第二次反馈");
		waitUntil(next::isFinishing);
		assertEquals(OK, ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(next));
	}

	@Test
	public void refusesEmptyTextWrongNameOrPasswordAndUnmatchedNewPasswords() throws Exception {
		newParent();
		// Text made only of spaces counts as empty.
		FeedBackFragment empty = feedback("  ");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(empty));

		UserVerificationActivity user = verification();
		// Each pair gets one field wrong: another name with the right phone, or the right name
		// with a wrong password. Both get the same error and start nothing. Resetting the toasts
		// first lets the wait see this round's toast.
		String[][] wrong = { { "李四", phone }, { "王芳", "000000" } };
		for (String[] w : wrong) {
			ShadowToast.reset();
			type(user, R.id.et_realName, w[0]);
			type(user, R.id.et_pad, w[1]);
			submit(user);
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("姓名或密码错误", ShadowToast.getTextOfLatestToast());
			assertNull(nextStarted(user));
		}

		PassWordActivity password = open(PassWordActivity.class, new Intent().putExtra("userName", "王芳"));
		// Each row is password, confirmation and expected toast: empty password, missing
		// confirmation, then two different passwords.
		String[][] checks = { { "", "", "密码不能为空，请重新输入" }, { "abc", "", "请输入确认密码" },
				{ "abc", "abd", "两次输入密码不同，请重新输入" } };
		for (String[] c : checks) {
			type(password, R.id.et_psd, c[0]);
			type(password, R.id.et_psd_again, c[1]);
			submit(password);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After the mismatch, both password fields have been cleared.
		assertEquals("", text(password, R.id.et_psd) + text(password, R.id.et_psd_again));

		// Once the password is changed on the server, verifying with pw1 opens the main screen
		// directly and stores pw1.
		post("/front/user/changePassword.html", "userId", Config.USERID, "password", "pw1", "confirmPassword", "pw1");
		user = verification();
		type(user, R.id.et_pad, "pw1");
		submit(user);
		assertEquals(MainActivity.class.getName(), awaitStarted(user).getComponent().getClassName());
		assertEquals("pw1", SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getData("userPsd"));
	}
}
