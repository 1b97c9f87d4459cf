/*
 * Records a vaccination already given to the current baby and posts it to the server's add-history
 * endpoint. The vaccine name arrives as the vaccine extra, and the date comes from the date popup
 * through getDate. Submit checks that a vaccination unit was entered, then request builds the form
 * map. The record is tied to Config.BABYID, so an earlier screen must have set a baby id; on
 * success the activity returns result 101 and closes.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.BronPopwindow;
import com.qualeza.babygood.utils.ParentsPopwindow;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVaccActivity extends BaseActivity implements ParentsPopwindow.PopInterface, View.OnClickListener {

    private EditText et_vacc_company;
    private EditText et_vacc_num;
    private EditText et_vacc_which;
    private TextView et_vacc_time;
    private BronPopwindow bronPopwindow;

    /**
     * Both start empty so that request can test them with TextUtils.isEmpty. vaccine becomes null
     * if the extra is absent, and the same test covers that case.
     */
    private String history_time = "", vaccine = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vacc);
        setTitle("添加已接种");
        setButtonBack(this);
        vaccine = getIntent().getStringExtra("vaccine");
        findViewById(R.id.flayout_time).setOnClickListener(this);
        et_vacc_time = (TextView) findViewById(R.id.et_vacc_time);
        bronPopwindow = new BronPopwindow(this, this, findViewById(R.id.flayout_time));


        et_vacc_company = (EditText) findViewById(R.id.et_vacc_company);
        et_vacc_num = (EditText) findViewById(R.id.et_vacc_num);
        et_vacc_which = (EditText) findViewById(R.id.et_vacc_which);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flayout_time:
                bronPopwindow.show();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Only the vaccination unit is required; the number, batch and date are optional.
     */
    private void doSubmit() {
        if (TextUtils.isEmpty(et_vacc_company.getText().toString())) {
            showToast("请输入接种单位");
            return;
        }
        request();
    }

    /**
     * optTime and operator are always sent, empty when unknown, while code, batch and vaccine are
     * added only when non-empty. babyId is whatever Config.BABYID holds at this moment.
     */
    private void request() {
        Map<String, String> map = new HashMap<>();
        map.put("babyId", Config.BABYID);
        map.put("hospital", et_vacc_company.getText().toString());
        if (!TextUtils.isEmpty(history_time))
            map.put("optTime", history_time);
        else
            map.put("optTime", "");
        if (!TextUtils.isEmpty(et_vacc_num.getText().toString()))
            map.put("code", et_vacc_num.getText().toString());
        if (!TextUtils.isEmpty(et_vacc_which.getText().toString()))
            map.put("batch", et_vacc_which.getText().toString());
        if (!TextUtils.isEmpty(vaccine)) {
            map.put("vaccine", vaccine);
        }
        map.put("operator", "");
        KeJRequerst.getInstance(this).getPostRequence(Config.INTENTURL + Config.ADD_HISTORY, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // Status "0" returns 101 to the caller and closes the screen. The server
                    // message is toasted for every reply that parses, success included.
                    if ("0".equals(obj.getString("status"))) {
                        setResult(101);
                        finish();
                    }
                    showToast(obj.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Every Volley error, not only a timeout, shows the same timeout message.
                showToast("请求超时");
            }
        });
    }


    /**
     * Left empty because no role is picked on this screen.
     */
    @Override
    public void getChoice(String roleName, String roleID) {

    }

    /**
     * Applies the birth-date rule to the vaccination date: it may not be in the future, and its
     * year may be at most six before the current year, so with current year Y a date in Y-7 is
     * refused. The refusal message still speaks of the baby's birth date. Only accepted dates are
     * shown and kept in history_time, and the popup closes either way.
     */
    @Override
    public void getDate(String date) {
        Calendar calendar = Calendar.getInstance();
        String[] dates = date.split("-");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int bronYear = Integer.valueOf(dates[0]);
        int bronMonth = Integer.valueOf(dates[1]);
        int bronDay = Integer.valueOf(dates[2]);
        if (year - bronYear > 6 || bronYear > year) {
            showToast("宝宝年龄超限，请重新选择出生日期.");
        } else {
            if (bronYear == year && bronMonth > month) {
                showToast("宝宝年龄超限，请重新选择出生日期.");
            } else if (bronYear == year && bronMonth == month && bronDay > day) {
                showToast("宝宝年龄超限，请重新选择出生日期.");
            } else {
                et_vacc_time.setText(date);
                history_time = date;
            }
        }

        bronPopwindow.dismiss();
    }
}
