/*
 * Tests the user information screen against the server: loading a bound user, choosing a role from
 * a popup, saving, and checking the result in both the local preferences and the server record. It
 * also covers required-field checks on save, unknown or unparsable answers, and the agreement and
 * password links. Users are created by binding a random phone number, and Config.USERID selects
 * which one the screen loads.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.UserInformationFragment;
import com.qualeza.babygood.activity.DisclaimerActivity;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

public class UserInformationTest extends AppTestBase {

	private static String phone() {
		// nextInt gives 0 to 899999998, so the suffix runs from 100000000 to 999999998: always
		// nine digits, for an eleven-digit number starting "13".
		return "13" + (100000000 + new Random().nextInt(899999999));
	}

	private static UserInformationFragment openLoaded(String userId) {
		Config.USERID = userId;
		ShadowToast.reset();
		UserInformationFragment u = open(UserInformationFragment.class, new Intent());
		// The screen shows a dialog while it loads, and the wait needs it to have been shown; once
		// it closes, the fields hold server data.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return u;
	}

	private static String text(UserInformationFragment u, int id) {
		return ((TextView) u.findViewById(id)).getText().toString();
	}

	private static String saveToast(UserInformationFragment u) {
		// Resetting first makes the wait see only the toast from this click.
		ShadowToast.reset();
		u.findViewById(R.id.user_information_button_save).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loadChooseRoleAndSave() throws Exception {
		String phone = phone();
		String user = post("/front/baby/binding.html", "phone", phone, "userType", "2").getString("userId");
		UserInformationFragment u = openLoaded(user);
		// Bound as userType "2", the user shows the second role in the list.
		assertEquals("妈妈", text(u, R.id.tv_role));
		assertEquals(phone, text(u, R.id.tv_userPhone));

		u.findViewById(R.id.user_parents).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		final ListView roles = (ListView) pop.getContentView().findViewById(R.id.listview);
		waitUntil(() -> roles.getChildCount() > 2);
		// Each role name is two characters plus a newline, so nine characters cover the first
		// three.
		assertEquals("爸爸\n妈妈\n爷爷\n", texts(roles).substring(0, 9));
		roles.performItemClick(roles.getChildAt(2), 2, 2);
		assertFalse(pop.isShowing());
		assertEquals("爷爷", text(u, R.id.tv_role));

		((TextView) u.findViewById(R.id.et_userName)).setText("王建国");
		((TextView) u.findViewById(R.id.present_residence_place)).setText("上海市虹口区欧阳路1号");
		assertEquals("保存成功", saveToast(u));
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(u);
		// Choosing position 2 is stored as userType "3", one more than the position, matching "2"
		// for the second role above.
		assertEquals("3", prefs.getData("userType"));
		assertEquals("王建国", prefs.getData("userName"));
		JSONObject saved = post("/front/user/getUserInfo.html", "userId", user).getJSONObject("user");
		assertEquals("王建国 上海市虹口区欧阳路1号 3", saved.getString("userName") + " " + saved.getString("address")
				+ " " + saved.getString("roleid"));

		// While every request gets this non-JSON page, loading fails and the screen reports it
		// with a toast; closing the resource ends the canned answers.
		try (AutoCloseable server = answering("<html><body>502 Bad Gateway</body></html>")) {
			open(UserInformationFragment.class, new Intent());
			waitUntil(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void savingChecksRoleNameAndAddress() throws Exception {
		String user = post("/front/baby/binding.html", "phone", phone(), "userType", "").getString("userId");
		UserInformationFragment u = openLoaded(user);
		assertEquals("", text(u, R.id.tv_role));
		// Save checks role, then name, then address, and reports only the first one missing, so
		// each fix moves to the next message.
		assertEquals("请选择角色", saveToast(u));
		((TextView) u.findViewById(R.id.tv_role)).setText("爸爸");
		assertEquals("请输入真实姓名", saveToast(u));
		((TextView) u.findViewById(R.id.et_userName)).setText("王建国");
		assertEquals("请输入居住地址", saveToast(u));

		// An unknown id loads with an error toast and no exception.
		openLoaded("no-such-user");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void agreementLinkAndPasswordTip() {
		UserInformationFragment u = openLoaded("no-such-user");
		u.findViewById(R.id.tv_register).performClick();
		DisclaimerActivity d = open(DisclaimerActivity.class, nextStarted(u));
		assertEquals("注册协议", ((TextView) d.findViewById(R.id.activity_title)).getText().toString());
		assertTrue(((TextView) d.findViewById(R.id.content)).getText().toString().startsWith("欢迎使用本应用"));
		u.findViewById(R.id.tv_password).performClick();
		assertEquals("默认密码与手机号相同", ShadowToast.getTextOfLatestToast());
	}
}
