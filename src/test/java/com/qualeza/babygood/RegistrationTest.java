/*
 * Walks the first-start baby registration form: filling it through its date, hospital and role
 * choosers, and the photo pick-and-crop flow. It also covers the order in which missing fields are
 * reported, the allowed birth dates, the form's QR code and the disclaimer pages. firstStart
 * clears the stored baby age and hospital and opens the form with firstStart set. fill then drives
 * each chooser, handing the hospital picker's result back into the form as the system would.
 * Submitting with a card code binds the baby and opens the vaccination plan; an empty code leads
 * to a review message and the main screen.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualeza.babygood.Fragment.AddBabyFragment;
import com.qualeza.babygood.Fragment.AroundHospitalFragment;
import com.qualeza.babygood.Fragment.MainActivity;
import com.qualeza.babygood.Fragment.QrcodeFragmetn;
import com.qualeza.babygood.activity.AppoinementActivity;
import com.qualeza.babygood.activity.DisclaimerActivity;
import com.qualeza.babygood.activity.VaccinationActivity;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

public class RegistrationTest extends AppTestBase {

	static String newPhone() {
		// 139 plus eight zero-padded digits, so 4521 gives 13900004521 and the result always has
		// 11 digits.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	static View popup() {
		// The content of the last popup window the app opened; the date picker and the role list
		// appear this way.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static AddBabyFragment firstStart() {
		// Clearing these keeps values left by other tests out of the form.
		Config.BABY_MONTHS = null;
		Config.HOSPITALID = null;
		return open(AddBabyFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), AddBabyFragment.class).putExtra("firstStart", true));
	}

	static void pickDate(Activity a, int anchor, LocalDate d) {
		a.findViewById(anchor).performClick();
		// The popup holds a DatePicker whose months run from 0, so the month value is lowered by
		// one before confirming.
		View pop = popup();
		((DatePicker) pop.findViewById(R.id.datePicker1)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		pop.findViewById(R.id.makesure).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void submit(Activity a, int id, String message) {
		a.findViewById(id).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Fills the first-start form through its choosers; the hospital from the real hospital list. */
	private static void fill(AddBabyFragment a, String name, String code, String phone) {
		((EditText) a.findViewById(R.id.userName)).setText(name);
		((RadioButton) a.findViewById(R.id.girl)).setChecked(true);
		pickDate(a, R.id.bron, LocalDate.now().minusMonths(3));
		a.findViewById(R.id.map).performClick();
		// The hospital button starts the picker for a result. The picker is opened with that
		// intent and row 1 is tapped. Its result code and intent are then handed back to the form.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		AroundHospitalFragment hospitals = open(AroundHospitalFragment.class, started.intent);
		ListView list = hospitals.findViewById(R.id.activity_parenting_news_list_listView);
		// Waits for the adapter rather than rows, because the click below passes no view.
		waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 1, 1);
		shadowOf(a).receiveResult(started.intent, shadowOf(hospitals).getResultCode(), shadowOf(hospitals).getResultIntent());
		((EditText) a.findViewById(R.id.card)).setText(code);
		a.findViewById(R.id.parents).performClick();
		ListView roles = popup().findViewById(R.id.listview);
		waitUntil(() -> roles.getCount() > 0);
		// Seven roles from 爸爸 to 其他; index 1 is 妈妈, as the filled form is later expected to show.
		assertEquals(7, roles.getCount());
		assertEquals("爸爸", roles.getItemAtPosition(0));
		assertEquals("其他", roles.getItemAtPosition(6));
		roles.performItemClick(null, 1, 1);
		((EditText) a.findViewById(R.id.phone)).setText(phone);
	}

	@Test
	public void registerWithCardBindsAndOpensVaccination() throws Exception {
		AddBabyFragment a = firstStart();
		// The last four digits of a fresh phone make the name unique, so the server lookup below
		// finds this baby.
		String name = "绑定" + newPhone().substring(7);
		fill(a, name, "C" + newPhone(), newPhone());
		assertEquals("闸北区妇幼保健院", text(a, R.id.txt_hospital));
		assertEquals("妈妈", text(a, R.id.parentsText));

		a.findViewById(R.id.iv_photo).performClick();
		popup().findViewById(R.id.tv_photo).performClick();
		IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		// Choosing the album starts a content picker; its returned uri is passed unchanged into a
		// crop request.
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.parse("content://media/1"), crop.intent.getData());
		Bitmap photo = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
		// A 200 by 120 crop is shown as 120 by 120.
		assertEquals(120, shown.getWidth());
		assertEquals(120, shown.getHeight());

		a.findViewById(R.id.see).performClick();
		// The form finishes only once binding has succeeded, which may take a while.
		waitUntil(a::isFinishing);
		Intent next = nextStarted(a);
		assertEquals(VaccinationActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("success", false));
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(a);
		assertEquals(Config.USERID, prefs.getData("userId"));
		assertEquals("2", prefs.getData("userType"));
		// The stored baby must carry the entered name, hospital 2 from picker row 1 and an
		// uploaded head image path.
		JSONObject baby = post("/front/baby/getBabyInfo.html", "babyId", Config.BABYID).getJSONObject("baby");
		assertEquals(name, baby.getString("name"));
		assertEquals("2", baby.getString("selecthospitalid"));
		assertTrue(baby.getString("handimage").startsWith("/front/handimage/"));

		VaccinationActivity plan = open(VaccinationActivity.class, next);
		ListView list = plan.findViewById(R.id.vaccination_listview);
		// A three-month-old's plan has 16 rows; reserving from row 6 opens the appointment screen,
		// and Config.HOSPITALID then holds the registered hospital.
		BabyTestBase.waitRows(list, 16);
		BabyTestBase.row(list, 6).findViewById(R.id.now_reserve).performClick();
		AppoinementActivity reserve = open(AppoinementActivity.class, nextStarted(plan));
		assertEquals("您的宝宝已经3个月了!", text(reserve, R.id.tv_baby_age));
		assertEquals("2", Config.HOSPITALID);
	}

	@Test
	public void registerWithoutCardShowsMessageThenHome() {
		AddBabyFragment a = firstStart();
		fill(a, "等待" + newPhone().substring(7), "", newPhone());
		a.findViewById(R.id.see).performClick();
		// Waits for the alert holding the message view, since another dialog may be the latest one
		// first.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("宝宝信息已提交，请等待接种医院审核", ((TextView) dlg.findViewById(R.id.tv_msg)).getText().toString());
		dlg.findViewById(R.id.ok).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertNotNull(SharedPreferencesUtils.getInstance(a).getData("userId"));
	}

	@Test
	public void formChecksInOrder() {
		AddBabyFragment a = firstStart();
		a.findViewById(R.id.see).performClick();
		// The missing name is reported as a field error; every later check reports through a
		// toast.
		assertEquals("请输入宝宝姓名", ((EditText) a.findViewById(R.id.userName)).getError().toString());
		((EditText) a.findViewById(R.id.userName)).setText("小明");
		submit(a, R.id.see, "请选择出生日期");
		pickDate(a, R.id.bron, LocalDate.now().minusYears(1));
		// The er button runs the same checks as see, here reporting the missing sex.
		submit(a, R.id.er, "请选择宝宝性别");
		((RadioButton) a.findViewById(R.id.boy)).setChecked(true);
		submit(a, R.id.see, "请选择出生医院");
		a.findViewById(R.id.map).performClick();
		// The hospital result is fed straight back with code 101 and the two extras the picker
		// returns.
		shadowOf(a).receiveResult(nextStarted(a), 101,
				new Intent().putExtra("hospitalid", "1").putExtra("hospital", "虹口区社区卫生服务中心"));
		submit(a, R.id.see, "请选择角色");
		a.findViewById(R.id.parents).performClick();
		ListView roles = popup().findViewById(R.id.listview);
		waitUntil(() -> roles.getCount() > 0);
		roles.performItemClick(null, 0, 0);
		submit(a, R.id.see, "请输入正确的手机号码");
		((EditText) a.findViewById(R.id.phone)).setText("1234567890");
		// A ten-digit number fails the phone check; since no check passed, no screen was started.
		submit(a, R.id.er, "请输入正确的手机号码");
		assertNull(nextStarted(a));
	}

	@Test
	public void birthDateRule() {
		AddBabyFragment a = firstStart();
		LocalDate today = LocalDate.now();
		// Seven years back and tomorrow are each rejected with a toast, leaving the field empty.
		// Exactly six years back and today are accepted, shown as ISO dates, and raise no further
		// toast.
		pickDate(a, R.id.bron, today.minusYears(7));
		assertEquals("宝宝年龄超限，请重新选择出生日期.", ShadowToast.getTextOfLatestToast());
		pickDate(a, R.id.bron, today.plusDays(1));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("", text(a, R.id.bronText));
		pickDate(a, R.id.bron, today.minusYears(6));
		assertEquals(today.minusYears(6).toString(), text(a, R.id.bronText));
		pickDate(a, R.id.bron, today);
		assertEquals(today.toString(), text(a, R.id.bronText));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void qrCodeOfTheForm() throws Exception {
		AddBabyFragment a = firstStart();
		String phone = newPhone();
		fill(a, "二维码", "", phone);
		a.findViewById(R.id.er).performClick();
		Intent next = nextStarted(a);
		assertEquals(QrcodeFragmetn.class.getName(), next.getComponent().getClassName());
		QrcodeFragmetn q = open(QrcodeFragmetn.class, next);
		Bitmap bm = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.qrcode_imageView)).getDrawable()).getBitmap();
		// Copies the bitmap's pixels row by row into an int array for ZXing's luminance source.
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
		// The code holds name, sex, birth date and phone joined by +.
		assertEquals("二维码+女+" + LocalDate.now().minusMonths(3) + "+" + phone, read);
	}

	@Test
	public void disclaimerAndAgreement() {
		AddBabyFragment a = firstStart();
		a.findViewById(R.id.textview).performClick();
		Activity d = open(DisclaimerActivity.class, nextStarted(a));
		String disclaimer = texts(d.getWindow().getDecorView());
		assertTrue(disclaimer, disclaimer.contains("免责声明\n") && disclaimer.contains(d.getString(R.string.desclaimer)));
		// The same activity shows the registration agreement when disclaimer is false, and the
		// disclaimer page must not contain that text.
		Activity r = open(DisclaimerActivity.class, new Intent(a, DisclaimerActivity.class).putExtra("disclaimer", false));
		String register = texts(r.getWindow().getDecorView());
		assertTrue(register, register.contains("注册协议\n") && register.contains(r.getString(R.string.register)));
		assertFalse(disclaimer.contains(r.getString(R.string.register)));
	}
}
