/*
 * Base class for tests that need a logged-in parent with one bound baby. newBaby binds the baby on
 * the stub and copies its ids both into static Config fields and into SharedPreferences, so that
 * screens see the same login either way. reserve and record read Config.BABYID and
 * Config.HOSPITALID, so newBaby must run before them. The remaining helpers move the stub's clock
 * and read list rows, view texts, the latest dialog, drawable resource ids and colours.
 */
package com.qualeza.babygood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.qualeza.babygood.utils.SharedPreferencesUtils;

/** A fresh user with a bound baby on the stub, stored as the app stores them; reservations and records for it. */
public abstract class BabyTestBase extends AppTestBase {
	/**
	 * Hospital name that record writes on every vaccination, which history tests compare against
	 * rows.
	 */
	protected static final String HOSPITAL1 = "虹口区社区卫生服务中心";
	/**
	 * Set by each newBaby call and read by subclasses as the user's phone.
	 */
	protected String phone;

	/** months -1: born today. Hospital 1 has an 08:00 slot (timeNo 1) Monday to Saturday. */
	protected String newBaby(int months, String hospitalId) throws Exception {
		// The suffix is 10000000 plus 0..89999999, so it always has eight digits and the phone has
		// eleven. For example, nextInt returning 0 gives 13910000000.
		phone = "139" + (10000000 + new Random().nextInt(90000000));
		// For months of 0 or more, the birthday lies the given months plus one day back. For
		// example, months 2 gives two months and one day before today.
		LocalDate birthday = months < 0 ? LocalDate.now() : LocalDate.now().minusMonths(months).minusDays(1);
		JSONObject b = post("/front/baby/binding.html", "phone", phone, "userType", "1", "hospitalId", hospitalId,
				"vaccineCode", "C" + phone, "babyName", "小明", "sex", "男", "birthday", birthday.toString());
		Config.USERID = b.getString("userId");
		Config.BABYID = b.getString("babyId");
		Config.HOSPITALID = hospitalId;
		// Stores the argument as text, so -1 is kept as "-1".
		Config.BABY_MONTHS = String.valueOf(months);
		Config.BABYNAME = "小明";
		Config.BABYSEX = "男";
		// Writes the user id, phone and user type at slot 0, so screens that read the preferences
		// find the same user as Config.
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
		sp.setData("userId", 0, Config.USERID);
		sp.setData("phone", 0, phone);
		sp.setData("userType", 0, "1");
		return Config.BABYID;
	}

	/** The first day from from + after that is not a Sunday. */
	protected static LocalDate workday(LocalDate from, int after) {
		LocalDate d = from.plusDays(after);
		// Only Sunday is skipped, by moving to Monday. For example, after 0 on a Sunday returns
		// the next day.
		return d.getDayOfWeek() == DayOfWeek.SUNDAY ? d.plusDays(1) : d;
	}

	/** Reserves the 08:00 slot as another phone of the family would; returns the order id. */
	protected static String reserve(String vaccineId, LocalDate day) throws Exception {
		// The reserving reply is not read. The order id is found by fetching the list and
		// returning the orderid of the first entry whose vaccineid matches.
		post("/front/reserve/reserving.html", "babyId", Config.BABYID, "vaccineId", vaccineId, "hospitalId",
				Config.HOSPITALID, "reseverDate", day.toString(), "timeNo", "1");
		JSONArray list = post("/front/reserve/getReserveList.html", "babyId", Config.BABYID).getJSONArray("reserveList");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("vaccineid").equals(vaccineId)) {
				return list.getJSONObject(i).getString("orderid");
			}
		}
		// Fails the test when no entry matches vaccineId.
		throw new AssertionError("not reserved: " + vaccineId);
	}

	/** A vaccination recorded as the hospital would (vaccine as "name+injection"). */
	protected static void record(String vaccine, String optTime, String code, String batch) throws Exception {
		post(Config.ADD_HISTORY, "babyId", Config.BABYID, "hospital", HOSPITAL1, "vaccine", vaccine, "optTime", optTime,
				"code", code, "batch", batch);
	}

	/** Moves the stub's day on (0 sets it back). */
	protected static void clock(long days) throws Exception {
		post("/front/stub/clock.html", "days", String.valueOf(days));
	}

	protected static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	protected static void tap(AdapterView<?> list, int i) {
		// Passes i as both the position and the row id of the click.
		list.performItemClick(row(list, i), i, i);
	}

	protected static void waitRows(final AdapterView<?> list, final int count) {
		// Waits for an adapter that has exactly count rows, not at least count.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog or the latest one is hidden. Otherwise id must name
		// a TextView inside that dialog.
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(id)).getText().toString();
	}

	protected static int resId(Drawable d) {
		// Uses the resource id that Robolectric records for a drawable made from a resource, so
		// tests can compare images by id.
		return shadowOf(d).getCreatedFromResId();
	}

	protected static int color(int res) {
		return RuntimeEnvironment.getApplication().getResources().getColor(res);
	}
}
