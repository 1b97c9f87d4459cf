/*
 * Robolectric tests that drive the baby-record screens against the stub server. They load, edit,
 * save and reload a bound baby's record, including a camera-and-crop photo. They edit, save and
 * delete a waiting baby's request, and they check that the family-archives list shows both kinds
 * of baby and sends each to its own screen. Babies are created through HomeTest.bind, and extra
 * fields are set with a post to the update endpoint. Each screen is opened with the intent extra
 * it reads, "babyid" or "requestid". Tests share static Config fields, so they set USERID or
 * BABY_POSITION before opening a screen that depends on them.
 */
package com.qualeza.babygood;

import static com.qualeza.babygood.RegistrationTest.pickDate;
import static com.qualeza.babygood.RegistrationTest.popup;
import static com.qualeza.babygood.RegistrationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qualeza.babygood.Fragment.BabyInformationFragment;
import com.qualeza.babygood.Fragment.FamilyArchivesFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.Fragment.UnbindBabyInformationFragment;

public class BabyRecordTest extends AppTestBase {

	/**
	 * Opens the bound-baby record for babyId and returns only once the birthday text is filled.
	 * That text comes from the server load, so reads made before it is filled would see empty
	 * views.
	 */
	private static BabyInformationFragment record(String babyId) {
		BabyInformationFragment a = open(BabyInformationFragment.class,
				new Intent().putExtra("babyid", babyId));
		waitUntil(() -> text(a, R.id.tv_birthday).length() > 0);
		return a;
	}

	/**
	 * Does the same as record for a waiting request, keyed by "requestid", and uses the birth-date
	 * text as the sign that loading has finished.
	 */
	private static UnbindBabyInformationFragment waiting(String requestId) {
		UnbindBabyInformationFragment a = open(UnbindBabyInformationFragment.class,
				new Intent().putExtra("requestid", requestId));
		waitUntil(() -> text(a, R.id.bronText).length() > 0);
		return a;
	}

	/**
	 * Casts the index-th child of the RadioGroup to a RadioButton, so index counts the group's
	 * children in layout order, starting at 0.
	 */
	private static boolean checked(Activity a, int group, int index) {
		return ((RadioButton) ((RadioGroup) a.findViewById(group)).getChildAt(index)).isChecked();
	}

	/**
	 * Counts a photo as shown only once the ImageView holds the image loader's RoundedDrawable,
	 * which tells a loaded picture apart from a resource placeholder.
	 */
	private static boolean photoShown(Activity a, int id) {
		return ((ImageView) a.findViewById(id)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
	}

	@Test
	public void boundRecordLoadsEditsAndSaves() throws Exception {
		String phone = RegistrationTest.newPhone();
		String id = HomeTest.bind(phone, "小林", "男", "R" + phone, false).getString("babyId");
		// Sets address, taboo and twins on the server before the screen opens, so the radio states
		// asserted below come from the loaded data.
		post("/front/baby/updateBabyInfo.html", "babyId", id, "address", "上海", "taboo", "1", "twins", "1");
		BabyInformationFragment a = record(id);
		assertEquals("小林", text(a, R.id.et_babyName));
		assertEquals("男", text(a, R.id.et_babySex));
		assertEquals(LocalDate.now().minusMonths(5).toString(), text(a, R.id.tv_birthday));
		assertEquals("R" + phone, text(a, R.id.tv_vaccCard));
		assertEquals("上海", text(a, R.id.et_bronAddress));
		assertTrue(checked(a, R.id.radio_group, 0));
		assertTrue(checked(a, R.id.activity_baby_information_card_radioGroup, 1));
		assertTrue(checked(a, R.id.activity_baby_information_horse_hooves_radioGroup, 0));

		((EditText) a.findViewById(R.id.et_babyName)).setText("小林林");
		a.findViewById(R.id.ll_blood_type).performClick();
		popup().findViewById(R.id.tv_ab).performClick();
		// A birthday seven years back is refused with the age-limit toast. A date two years back
		// is then accepted and must come back after the reload.
		pickDate(a, R.id.flayout_bron, LocalDate.now().minusYears(7));
		assertEquals("宝宝年龄超限，请重新选择出生日期。", ShadowToast.getTextOfLatestToast());
		LocalDate born = LocalDate.now().minusYears(2);
		pickDate(a, R.id.flayout_bron, born);
		a.findViewById(R.id.card_Yes).performClick();
		a.findViewById(R.id.taboo_No).performClick();
		// The head image opens a popup whose camera item starts ACTION_IMAGE_CAPTURE for a result.
		// Returning RESULT_OK starts a crop whose data URI must equal the camera's EXTRA_OUTPUT,
		// and the crop result carries an 80x80 bitmap as the "data" extra.
		a.findViewById(R.id.iv_head).performClick();
		popup().findViewById(R.id.tv_camera).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
		a.findViewById(R.id.bt_save).performClick();
		// Saving is asynchronous, so the test polls the latest toast instead of asserting straight
		// after the click.
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// A new screen loads from the server again, which shows the edits were stored and not only
		// kept in the old views.
		BabyInformationFragment again = record(id);
		assertEquals("小林林", text(again, R.id.et_babyName));
		assertEquals("AB型", text(again, R.id.et_bloodType));
		assertEquals(born.toString(), text(again, R.id.tv_birthday));
		// The first two groups now show the other option, following the card_Yes and taboo_No
		// clicks, while the third group stays at index 0.
		assertTrue(checked(again, R.id.radio_group, 1));
		assertTrue(checked(again, R.id.activity_baby_information_card_radioGroup, 0));
		assertTrue(checked(again, R.id.activity_baby_information_horse_hooves_radioGroup, 0));
		waitUntil(() -> photoShown(again, R.id.iv_head));
	}

	@Test
	public void waitingBabyEditedSavedAndDeleted() throws Exception {
		String phone = RegistrationTest.newPhone();
		// Two waiting babies are created on one phone. Only the first is edited and deleted, so
		// the home screen must end up listing the second alone.
		JSONObject first = HomeTest.bind(phone, "小周", "女", "", false);
		String id = first.getString("requestId");
		HomeTest.bind(phone, "小吴", "男", "", false);
		UnbindBabyInformationFragment a = waiting(id);
		assertEquals("小周", text(a, R.id.userName));
		assertEquals(LocalDate.now().minusMonths(5).toString(), text(a, R.id.bronText));
		assertEquals("虹口区社区卫生服务中心", text(a, R.id.txt_hospital));
		assertTrue(((RadioButton) a.findViewById(R.id.girl)).isChecked());

		((EditText) a.findViewById(R.id.userName)).setText("");
		a.findViewById(R.id.save).performClick();
		assertEquals("请输入宝宝姓名", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.userName)).setText("小舟");
		((RadioButton) a.findViewById(R.id.boy)).setChecked(true);
		// The map button starts the hospital picker. The reply, with result code 101 and
		// hospitalid and hospital extras, sets the hospital that the reload below must show.
		a.findViewById(R.id.map).performClick();
		shadowOf(a).receiveResult(nextStarted(a), 101,
				new Intent().putExtra("hospitalid", "3").putExtra("hospital", "杨浦区社区卫生服务中心"));
		a.findViewById(R.id.save).performClick();
		waitUntil(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// 123 is the result code that the home and family screens answer by reloading their lists,
		// as their tests check.
		assertEquals(123, shadowOf(a).getResultCode());

		UnbindBabyInformationFragment again = waiting(id);
		assertEquals("小舟", text(again, R.id.userName));
		assertEquals("杨浦区社区卫生服务中心", text(again, R.id.txt_hospital));
		assertTrue(((RadioButton) again.findViewById(R.id.boy)).isChecked());
		// Selects position 1 before deleting, and the deletion must reset it to 0.
		Config.BABY_POSITION = 1;
		again.findViewById(R.id.delete).performClick();
		waitUntil(again::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(123, shadowOf(again).getResultCode());
		assertEquals(0, Config.BABY_POSITION);

		MainActivity home = HomeTest.home(first.getString("userId"));
		waitUntil(() -> HomeTest.rows(home).getChildCount() > 0);
		// After the deletion, the home rows hold only the second waiting baby.
		assertEquals("小吴\n", texts(HomeTest.rows(home)));
	}

	@Test
	public void familyArchivesListAndOpenRecords() throws Exception {
		String phone = RegistrationTest.newPhone();
		// The bound baby gets a photo and an address, and a second, waiting baby is added on the
		// same phone.
		JSONObject bound = HomeTest.bind(phone, "档案", "男", "F" + phone, true);
		post("/front/baby/updateBabyInfo.html", "babyId", bound.getString("babyId"), "address", "虹口区");
		JSONObject waiting = HomeTest.bind(phone, "待审", "女", "", false);
		Config.USERID = bound.getString("userId");
		// The fromFamily extra opens MainActivity on the family-archives fragment. The controller
		// is kept so that the test can pause and resume it later.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("fromFamily", true)).setup();
		MainActivity m = c.get();
		ListView list = m.findViewById(R.id.family_archives_listView);
		waitUntil(() -> list.getAdapter() != null);
		// Rows are built straight from the adapter: the bound row shows name and address, and the
		// waiting row shows only the name.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("档案\n虹口区\n", texts(first));
		assertEquals("待审\n", texts(second));
		// The bound baby's uploaded photo loads as a RoundedDrawable, and the waiting girl without
		// a photo shows the girl_head resource.
		waitUntil(() -> ((ImageView) first.findViewById(R.id.family_archives_image)).getDrawable()
				instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertEquals(R.drawable.girl_head, shadowOf(((ImageView) second.findViewById(R.id.family_archives_image))
				.getDrawable()).getCreatedFromResId());

		FamilyArchivesFragment family = (FamilyArchivesFragment) m.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		// A click sends each kind of row to its own screen: a bound row to BabyInformationFragment
		// with "babyid", and a waiting row to UnbindBabyInformationFragment with "requestid".
		list.performItemClick(first, 0, 0);
		IntentForResult info = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(BabyInformationFragment.class.getName(), info.intent.getComponent().getClassName());
		assertEquals(bound.getString("babyId"), info.intent.getStringExtra("babyid"));
		list.performItemClick(second, 1, 1);
		IntentForResult unbind = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(UnbindBabyInformationFragment.class.getName(), unbind.intent.getComponent().getClassName());
		assertEquals(waiting.getString("requestId"), unbind.intent.getStringExtra("requestid"));

		// A third baby is added on the server, and result 123 is delivered between pause and
		// resume. The list must then reach three rows with no dialog left, and the fragment must
		// still be attached.
		HomeTest.bind(phone, "新来", "男", "", false);
		c.pause();
		shadowOf(m).receiveResult(unbind.intent, 123, null);
		c.resume();
		waitUntil(() -> list.getAdapter().getCount() == 3 && noDialogShows());
		assertTrue(family.isAdded());

		// Inside this block the test expects the canned reply, which holds one baby without a sex
		// field. A pause and resume reload must then show a single row holding only the name.
		try (AutoCloseable server = answering("{\"status\":\"0\",\"babys\":[{\"name\":\"无性别\","
				+ "\"handimage\":\"/front/handimage/1.png\",\"babyid\":\"1\"}]}")) {
			c.pause().resume();
			waitUntil(() -> list.getAdapter().getCount() == 1);
		}
		assertEquals("无性别\n", texts(list.getAdapter().getView(0, null, list)));
	}
}
