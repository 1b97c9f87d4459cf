/*
 * Checks the parenting news screens against the server: category tabs with a pager of news lists,
 * the articles chosen for a baby's age, the month grid with its paged list, and the offline and
 * empty cases. Account-based tests register a fresh user with a baby of a chosen age through
 * userWithBaby. They then set Config.USERID so the screens request that user's data. After a news
 * item is opened in the web view, the test polls the server with read until the item shows as
 * read, because that record may arrive after the tap.
 */
package com.qualeza.babygood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Random;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.qualeza.babygood.Fragment.BabyRaidersFragment;
import com.qualeza.babygood.Fragment.ParentingNewsFragment;
import com.qualeza.babygood.Fragment.ParentingNewsListFragment;
import com.qualeza.babygood.activity.ArticlesActivity;
import com.qualeza.babygood.activity.TeachNewsActivity;
import com.qualeza.babygood.webview.KeJWebView;

public class NewsScreensTest extends AppTestBase {

	static String userWithBaby(LocalDate birthday) throws Exception {
		// An 11-digit number: 13 plus a value from 100000000 to 999999998, so each call very
		// likely binds a new phone.
		String phone = "13" + (100000000 + new Random().nextInt(899999999));
		// The vaccine code is derived from the phone as C plus the number; the returned userId
		// identifies the new account.
		return post("/front/baby/binding.html", "phone", phone, "userType", "2", "hospitalId", "1", "babyName", "小新",
				"sex", "男", "birthday", birthday.toString(), "vaccineCode", "C" + phone).getString("userId");
	}

	/**
	 * Asks the given list endpoint for its newsList and reports whether the entry with newsId has
	 * hasRead equal to 1; an id missing from the list counts as unread.
	 */
	private static boolean read(String path, String newsId, String... keyValues) {
		try {
			JSONArray news = post(path, keyValues).getJSONArray("newsList");
			for (int i = 0; i < news.length(); i++) {
				if (news.getJSONObject(i).getString("id").equals(newsId)) {
					return news.getJSONObject(i).getInt("hasRead") == 1;
				}
			}
			return false;
		} catch (Exception e) {
			// Failures are rethrown unchecked so the method declares no exception and can be
			// called from waitUntil conditions.
			throw new RuntimeException(e);
		}
	}

	private static ListView page(TeachNewsActivity a, int i) {
		// Pager pages are fragments tagged android:switcher:<pager id>:<position>, the tag
		// FragmentPagerAdapter gives them; page i's list is found by that tag and waited on until
		// it has rows.
		final ListView lv = (ListView) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.layout_content + ":" + i).getView().findViewById(R.id.lv_tab1);
		waitUntil(() -> lv.getChildCount() > 0);
		return lv;
	}

	private static String openNews(Activity from, ListView lv, int row) {
		// Clicks a news row and runs queued main-thread work. It then expects the title to turn
		// gray as read and the web view to open with the intent's title. It returns the URL the
		// web view loaded.
		lv.performItemClick(lv.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.GRAY, ((TextView) lv.getChildAt(row).findViewById(R.id.tv_title)).getCurrentTextColor());
		Intent it = nextStarted(from);
		KeJWebView web = open(KeJWebView.class, it);
		assertEquals(it.getStringExtra("title"), ((TextView) web.findViewById(R.id.activity_title)).getText());
		return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void newsByCategoryFollowTabsAndRecordReading() throws Exception {
		// Birthday one month and three days ago, with BABY_MONTHS set to 1 to match.
		final String user = userWithBaby(LocalDate.now().minusMonths(1).minusDays(3));
		Config.USERID = user;
		Config.BABY_MONTHS = "1";
		TeachNewsActivity a = open(TeachNewsActivity.class, new Intent());
		final RadioGroup tabs = (RadioGroup) a.findViewById(R.id.main_radio);
		waitUntil(() -> tabs.getChildCount() > 0);
		assertEquals("新生儿护理\n喂养\n疫苗常识\n成长发育\n", texts(tabs));
		ViewPager pager = (ViewPager) a.findViewById(R.id.layout_content);
		assertEquals("宝宝黄疸怎么看\n生理性黄疸多在两周内消退。\n", texts(page(a, 0)));

		// Clicking a tab moves the pager, and moving the pager checks the matching tab, so both
		// directions are covered.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("接种后发烧怎么办\n低热多可自行缓解。\n一类疫苗和二类疫苗\n一类免费，二类自愿自费。\n", texts(page(a, 2)));
		pager.setCurrentItem(1);
		assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());

		// Page 1 is category 2; its first row is news 3, whose read flag is then polled on the
		// category endpoint.
		assertEquals("http://203.0.113.10/heyi/front/parentingNews/newsDetail.html?newsId=3", openNews(a, page(a, 1), 0));
		waitUntil(() -> read("/front/parentingNews/getNews.html", "3", "userId", user, "categoryId", "2"));
	}

	@Test
	public void myArticlesForTheBabysAgeRecordReading() throws Exception {
		final String user = userWithBaby(LocalDate.now().minusMonths(4).minusDays(10));
		Config.USERID = user;
		ArticlesActivity a = open(ArticlesActivity.class, new Intent());
		final ListView lv = (ListView) a.findViewById(R.id.listview);
		waitUntil(() -> lv.getChildCount() > 0);
		// The regex drops each outline line ending in 。 together with its leading newline, so
		// title, outline, title becomes title, title.
		assertEquals("三个月宝宝会做什么\n接种后发烧怎么办\n一类疫苗和二类疫苗\n母乳喂养的好处\n",
				texts(lv).replaceAll("\n[^\n]*。\n", "\n"));
		// Article links use a different base path from category news, and reading is checked on
		// the user-news endpoint.
		assertEquals("http://203.0.113.10/app/front/parentingNews/newsDetail.html?newsId=6", openNews(a, lv, 1));
		waitUntil(() -> read("/front/parentingNews/getUserNews.html", "6", "userId", user));
	}

	@Test
	public void myArticlesWithoutNewsOrUserSaySo() throws Exception {
		// A four-year-old baby has no articles: the screen toasts and sets no adapter.
		Config.USERID = userWithBaby(LocalDate.now().minusYears(4));
		final ArticlesActivity a = open(ArticlesActivity.class, new Intent());
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无列表数据", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) a.findViewById(R.id.listview)).getAdapter());

		// Clearing toasts lets the next wait see only the new message.
		ShadowToast.reset();
		Config.USERID = "no-such-user";
		open(ArticlesActivity.class, new Intent());
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsScreensOfflineStopWaitingAndSaySo() throws Exception {
		Config.USERID = userWithBaby(LocalDate.now().minusMonths(2));
		// With no server answer, both screens must end on a timeout toast with their loading
		// dialog closed.
		try (AutoCloseable offline = answering(null)) {
			open(TeachNewsActivity.class, new Intent());
			waitUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows());
			ShadowToast.reset();
			open(ArticlesActivity.class, new Intent());
			waitUntil(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()) && noDialogShows());
		}
	}

	@Test
	public void aNewsWithoutPicturesOpens() throws Exception {
		Config.USERID = userWithBaby(LocalDate.now().minusMonths(2));
		Config.BABY_MONTHS = "2";
		// A news entry with an empty imgList must still render and open.
		try (AutoCloseable server = answering("{\"status\":\"0\",\"categroyList\":[{\"id\":1,\"name\":\"喂养\"}],"
				+ "\"newsList\":[{\"id\":\"9\",\"title\":\"只有文字\",\"outline\":\"没有图片。\",\"imgList\":[]}]}")) {
			TeachNewsActivity a = open(TeachNewsActivity.class, new Intent());
			RadioGroup tabs = (RadioGroup) a.findViewById(R.id.main_radio);
			waitUntil(() -> tabs.getChildCount() > 0);
			assertEquals("http://203.0.113.10/heyi/front/parentingNews/newsDetail.html?newsId=9", openNews(a, page(a, 0), 0));
		}
	}

	@Test
	public void newsGridOpensMonthListThatLoadsMoreAndRaiders() {
		ParentingNewsFragment g = open(ParentingNewsFragment.class, new Intent());
		GridView grid = (GridView) g.findViewById(R.id.activity_parenting_news_gridView);
		assertEquals("3\n个月\n6\n个月\n9\n个月\n12\n个月\n18\n个月\n24\n个月\n", texts(grid));
		// Cell 4 is the 18-month entry.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		ParentingNewsListFragment l = open(ParentingNewsListFragment.class, nextStarted(g));
		assertEquals("18个月宝宝育儿", ((TextView) l.findViewById(R.id.activity_title)).getText().toString());
		final ListView lv = (ListView) l.findViewById(R.id.activity_parenting_news_list_listView);
		// Five rows show at once, more arrive after loading, and selecting the last row loads a
		// further page.
		assertEquals(5, lv.getCount());
		waitUntil(() -> lv.getCount() > 5);
		final int loaded = lv.getCount();
		lv.setSelection(loaded - 1);
		waitUntil(() -> lv.getCount() > loaded);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		BabyRaidersFragment r = open(BabyRaidersFragment.class, nextStarted(l));
		// The raiders screen shows only its title and 敬请期待; the back label is removed before
		// comparing.
		assertEquals("宝宝攻略\n敬请期待\n", texts(r.getWindow().getDecorView()).replace("返回\n", ""));
	}
}
