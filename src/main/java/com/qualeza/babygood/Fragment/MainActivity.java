/*
 * Main screen with a menu list on one side and a content frame. Tapping a row calls selectItem
 * with that row's position. selectItem either puts the matching fragment into content_frame and
 * sets the title, or, for the hospitals row, starts a separate activity.
 */
package com.qualeza.babygood.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.adapter.MenuAdapter;

/**
 * 主界面: 标题栏, 菜单列表和内容区。菜单切换内容区的页面, 周边医院另开界面。
 */
public class MainActivity extends BaseActivity {

	/**
	 * Parallel to icons: row i of the menu uses titles[i] and icons[i], and i is also the
	 * selectItem case. Reordering either array means changing the switch too.
	 */
	private String[] titles = { "首页", "我的预约", "云病历本", "家庭档案", "周边医院" };
	private int[] icons = { R.drawable.home, R.drawable.menu_yuyue, R.drawable.menu_clouds,
			R.drawable.menu_dangan, R.drawable.index_login_mappin };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setButtonBack(this);
		ListView menuList = (ListView) findViewById(R.id.menuList);
		menuList.setAdapter(new MenuAdapter(this, titles, icons));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		// The fromFamily extra opens the family archive page (position 3). Without it the home
		// page (position 0) opens.
		if (getIntent().getBooleanExtra("fromFamily", false)) {
			selectItem(3);
		} else {
			selectItem(0);
		}
	}

	private void selectItem(int position) {
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = new AppointmentListFragment();
			break;
		case 2:
			fragment = new CloudCardFragment();
			break;
		case 3:
			fragment = new FamilyArchivesFragment();
			break;
		case 4:
			// Returns before the fragment replacement, so the content frame and the title keep the
			// page shown before.
			Intent intent = new Intent(this, AroundHospitalFragment.class);
			intent.putExtra("isFromMain", true);
			startActivity(intent);
			return;
		// Covers position 0 as well as any value no case matches.
		default:
			fragment = new IndexFragment();
			break;
		}
		// replace removes whatever fragment content_frame held. commit schedules the change rather
		// than running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		setTitle(titles[position]);
	}
}
