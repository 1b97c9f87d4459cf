/*
 * Splash screen that loads the saved user id and push flag into Config, then after three seconds
 * moves either to baby registration or to the main screen.
 */
package com.qualeza.babygood.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.utils.SharedPreferencesUtils;

public class WelcomeFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //读取本地保存的USERID，为空则尚未登记
        Config.USERID=SharedPreferencesUtils.getInstance(this).getData("userId");
        //读取本地保存的推送状态
        Config.isPushed=SharedPreferencesUtils.getInstance(this).getData("isPushed",false);
        // A new Handler created here posts to the main thread's looper, so the Runnable runs on
        // the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 欢迎页已被返回键关闭时不再跳转
                if (isFinishing()) return;
                Intent intent=new Intent();
                // Registration opens with firstStart set to true, and finish() removes the splash,
                // so Back does not return to it.
                if (Config.USERID==null){
                    intent.setClass(WelcomeFragment.this, AddBabyFragment.class);
                    intent.putExtra("firstStart",true);
                }
                else intent.setClass(WelcomeFragment.this, MainActivity.class);
                startActivity(intent);
                WelcomeFragment.this.finish();
            }
        }, 3000);
    }
}
