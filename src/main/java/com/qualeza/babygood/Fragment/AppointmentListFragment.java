/*
 * Lists the baby's reservations and routes a tapped row to a detail page chosen by its status.
 * onCreateView inflates the list and calls requestData, which posts Config.BABYID. The reply is
 * parsed with Gson into AppointListBean, and its list is handed to a new AppointListAdapter. Each
 * detail page is started with request code 100, and a result of 101 calls requestData again so the
 * list is fetched anew.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.adapter.AppointListAdapter;
import com.qualeza.babygood.bean.AppointDetailBean;
import com.qualeza.babygood.bean.AppointListBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ToolsUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 描述	    我的预约,列表页
 */
public class AppointmentListFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Log tag holding the class name.
     */
    public final static String TAG = "AppointmentListFragment";         //日志打印的标签

    private ListView lv;
    private Dialog showProgressDialog;
    private AppointListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointmentlist,null);
        lv =  (ListView) v.findViewById(R.id.listview);
        lv.setOnItemClickListener(this);
        requestData();
        return v;
    }

    //请求数据
    private void requestData() {
        // A new progress dialog is opened for each request, including reloads after result 101.
        showProgressDialog = ToolsUtils.showProgressDialog(getActivity());
        HashMap<String,String> map = new HashMap<>();
        map.put("babyId", Config.BABYID);
        KeJRequerst.getInstance(getActivity()).getPostRequence("http://203.0.113.10/app/front/reserve/getReserveList.html", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getDataFromNet(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; no message is shown and the list keeps
                // whatever adapter it had.
                showProgressDialog.dismiss();
            }
        });
    }

    //请求网络数据后解析
    protected void getDataFromNet(String response) {

        if(response != null){
            AppointListBean myBean = new AppointListBean();
            Gson gson = new Gson();

            myBean = gson.fromJson(response, new TypeToken<AppointListBean>() {}.getType());

            String status = myBean.getStatus();

                // Status "0" with a non-null list fills the ListView; any other status toasts the
                // server's msg.
                if("0".equals(status)){
                    if(myBean.getReserveList() != null)
                        ShowData(myBean.getReserveList());
                }else{
                    Toast.makeText(getActivity(), myBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
        }else{
            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
        }
        // Closed after every parsed response, whatever the status.
        showProgressDialog.dismiss();
    }

    private void ShowData(List<AppointDetailBean> data){
        // Each reload builds a fresh adapter, replacing the previous one.
        adapter = new AppointListAdapter(lv.getContext(),data);
        lv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read back from the adapter so the record matches the tapped position.
        AppointDetailBean item = (AppointDetailBean) adapter.getItem(position);
        String status = item.getStatus();
        Intent intent = new Intent();
        //按订单状态打开不同的页面
        if("0".equals(status) || "1".equals(status)) {
            intent.setClass(getActivity(), AppointmentFragment.class);
        } else if("5".equals(status)) {
            intent.setClass(getActivity(), AppointOrderFragment.class);
        } else {
            intent.setClass(getActivity(), FeedBackFragment.class);
            intent.putExtra("vaccineId", item.getVaccineid());
        }
        intent.putExtra("orderid", item.getOrderid());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // 101 is the result the detail pages set after a successful cancel; any other
                // result leaves the list as it is.
                if(resultCode == 101){
                    requestData();
                }
                break;
            default:
                break;
        }
    }
}
