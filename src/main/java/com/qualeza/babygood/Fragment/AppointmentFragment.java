/*
 * Shows the details of one upcoming reservation, loaded by the order id from the "orderid" extra.
 * onCreate finds the views, opens a progress dialog and calls requestData to post the id.
 * getDataFromNet parses the reply with Gson into MyReserverBean. ShowData fills in the vaccine,
 * place, date and days left, then chooses between an expiry dialog and a cancel button. Both the
 * dialog's OK and the button call cancelRequest, which on status "0" sets result 101 and finishes,
 * so the caller can reload.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.bean.AppointDetailBean;
import com.qualeza.babygood.bean.MyReserverBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.widget.MyCustomDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述	    我的预约
 */
public class AppointmentFragment extends BaseActivity {

    private TextView tv_number_of_days;
    private TextView tv_vacc_name;
    private TextView tv_place_text;
    private TextView tv_reservation_doctor;
    private TextView tv_time;
    /**
     * Null until ShowData runs; it is passed as the "item" extra by the name's click listeners.
     */
    private AppointDetailBean item;
    private Dialog dialog;
    private Context mContext;
    /**
     * Defaults to "", so the requests send an empty id rather than null when the extra is missing.
     */
    private String orderid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation);
        mContext = this;
        if(getIntent().hasExtra("orderid")) {
            orderid = getIntent().getStringExtra("orderid");
        }
        init();
        // Created before requestData, since the response and error paths dismiss it.
        dialog = ToolsUtils.showProgressDialog(this);
        requestData();
    }

    //取消预约的请求
    protected void cancelRequest() {
        HashMap<String,String> params = new HashMap<>();
        params.put("orderId",orderid);

        KeJRequerst.getInstance(mContext).getPostRequence("http://203.0.113.10/app/front/reserve/cancleReserve.html", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dialog.dismiss();
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");
                    // Only a status "0" answer sets result 101 and closes the page; other statuses
                    // leave the screen as it is.
                    if("0".equals(status)){
                        showToast(msg);
                        // 101 tells AppointmentListFragment to fetch its list again.
                        setResult(101);
                        finish();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络错误");
            }
        });
    }

    //请求该订单的预约信息
    private void requestData(){
        HashMap<String,String> params = new HashMap<>();
        params.put("orderId",orderid);

        KeJRequerst.getInstance(mContext).getPostRequence("http://203.0.113.10/app/front/reserve/getReserve.html", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject reserve = null;
                try {
                    // A body without a "reserve" object goes to the catch. That path dismisses the
                    // progress dialog and shows a "no reservation" dialog whose OK button finishes
                    // the page.
                    reserve = new JSONObject(response).getJSONObject("reserve");
                    getDataFromNet(response);
                } catch (JSONException e) {
                    dialog.dismiss();
                    if(reserve == null){
                        MyCustomDialog dlg = new MyCustomDialog(mContext,"暂无预约"){
                            @Override
                            public void onOkButton() {
                                AppointmentFragment.this.finish();
                            }
                        };
                        dlg.createMyDialogWithShow();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showToast("网络错误");
            }
        });
    }

    //请求网络数据后解析
    protected void getDataFromNet(String response) {
        // Closed before parsing, so the toast paths below also leave it closed.
        dialog.dismiss();
        if(response != null){
            MyReserverBean myBean = new MyReserverBean();
            Gson gson = new Gson();
            myBean = gson.fromJson(response, new TypeToken<MyReserverBean>() {}.getType());

            String status = myBean.getStatus();
            // Only status "0" with a non-null reserve reaches ShowData; otherwise the server's msg
            // is toasted.
            if("0".equals(status)){
                if(myBean.getReserve() != null)
                    ShowData(myBean.getReserve());
            }else{
                showToast(myBean.getMsg());
            }
        }else{
            showToast("网络错误");
        }
    }

    //显示数据
    private void ShowData(AppointDetailBean data){
        item = data;
        tv_vacc_name.setText(data.getVaccineName());
        tv_place_text.setText(data.getHospitalName());
        tv_reservation_doctor.setText(data.getHospitalName());
        // The date and weekday are joined by five spaces on one line.
        tv_time.setText(data.getReseverdate()+"     "+data.getReseverweek());

        // Replaces the listener set in init. Once data has loaded, the name opens
        // AppointDetailFragment with this record instead of AppointOrderFragment.
        tv_vacc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,AppointDetailFragment.class);
                in.putExtra("item",item);
                startActivity(in);
            }
        });

        // The parsed day count picks one of three cases. Negative with status other than "2" is
        // expired and shows the dialog. Positive shows the count. Zero, or negative with status
        // "2", shows "0" and hides the button. For example, "4" with status "1" shows 4 with the
        // cancel button visible.
        if(Integer.parseInt(data.getDistanceDays()) < 0 && !"2".equals(data.getStatus())){
            showMyCustomDialog("该预约已过期");
        }else if(Integer.parseInt(data.getDistanceDays()) > 0){
            tv_number_of_days.setText(data.getDistanceDays());
            // Only statuses "0" and "1" get a visible cancel button; for example "4" with status
            // "3" hides it.
            if("1".equals(data.getStatus()) || "0".equals(data.getStatus())){
                findViewById(R.id.bt_change).setVisibility(View.VISIBLE);
                findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelRequest();
                    }
                });
            }else{
                findViewById(R.id.bt_change).setVisibility(View.INVISIBLE);
            }
        }else{
            tv_number_of_days.setText("0");
            findViewById(R.id.bt_change).setVisibility(View.INVISIBLE);
        }
    }

    //显示自定义的Dialog
    private void showMyCustomDialog(String message){
        MyCustomDialog dlg = new MyCustomDialog(this,message) {
            @Override
            public void onOkButton() {
                // OK on the expiry dialog sends the cancel request for this order.
                AppointmentFragment.this.cancelRequest();
            }
        };
        dlg.createMyDialogWithShow();
    }

    //控件初始化
    private void init(){
        setTitle("预约详情");
        setButtonBack(this);
        tv_number_of_days = (TextView) findViewById(R.id.tv_last_days);
        tv_vacc_name = (TextView) findViewById(R.id.tv_vacc_name);
        tv_place_text = (TextView) findViewById(R.id.tv_place_text);
        tv_reservation_doctor = (TextView) findViewById(R.id.tv_reservation_doctor);
        tv_time = (TextView) findViewById(R.id.my_reservation_time_textView);

        // item is still null at this point, so a tap before data arrives passes a null "item"
        // extra.
        tv_vacc_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,AppointOrderFragment.class);
                in.putExtra("item",item);
                startActivity(in);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
