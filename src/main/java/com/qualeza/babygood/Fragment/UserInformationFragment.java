/*
 * Shows and edits the signed-in user's profile. On creation it binds the views, builds a role
 * picker popup and posts the stored user id to the server. The reply is parsed into a UserBean and
 * copied into the role, name, phone and address fields, and the name is also cached in
 * SharedPreferences. A save action checks the three editable fields in order and posts them back;
 * on a success status it stores the role id and name locally. The roleid field links these steps:
 * the server reply and the popup set it, and the save request sends it.
 */
package com.qualeza.babygood.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.activity.DisclaimerActivity;
import com.qualeza.babygood.bean.UserBean;
import com.qualeza.babygood.net.KeJRequerst;
import com.qualeza.babygood.utils.ParentsPopwindow;
import com.qualeza.babygood.utils.SharedPreferencesUtils;
import com.qualeza.babygood.utils.ToolsUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
  *  用户信息界面
  */
public class UserInformationFragment extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInformationFragment";
    /**
     * Id of the currently shown role, kept in step with the tv_role label; it is sent as roleId
     * when saving.
     */
    private String roleid;
    private KeJRequerst keJRequerst;
    private TextView userPhone,tv_role;
    private EditText userName,address;
    private Dialog progressDialog;
    private ParentsPopwindow parentsPopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        setTitle(getResources().getString(R.string.user_information));
        setButtonBack(this);
        // Created before init() so that the response and error callbacks of the first request
        // always have a dialog to dismiss.
        progressDialog= ToolsUtils.showProgressDialog(this);
        initFindViews();
        // Must run after initFindViews(), because it uses keJRequerst and the reply handler writes
        // into the views bound there.
        init();
    }

    private void initFindViews() {
        keJRequerst=KeJRequerst.getInstance(this);
        tv_role= (TextView) findViewById(R.id.tv_role);
        userName= (EditText) findViewById(R.id.et_userName);
        userPhone= (TextView) findViewById(R.id.tv_userPhone);
        address= (EditText) findViewById(R.id.present_residence_place);
        parentsPopwindow = new ParentsPopwindow(this, new ParentsPopwindow.PopInterface() {
            @Override
            public void getDate(String param) { }

            @Override
            public void getChoice(String name, String id) {
                tv_role.setText(name);
                roleid = id;
                parentsPopwindow.dismiss();
            }
        }, findViewById(R.id.user_parents));
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_password).setOnClickListener(this);
    }

    private void init() {
        HashMap<String,String> param=new HashMap<>();
        param.put("userId", Config.USERID);
        // Volley delivers the reply to one of the two listeners below; a JsonSyntaxException
        // thrown while parsing ends in the same failure toast as a network error.
        keJRequerst.getPostRequence("http://203.0.113.10/app/front/user/getUserInfo.html", param,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            getDataFromNet(response);
                        } catch (JsonSyntaxException e) {
                            showToast("获取用户信息失败");
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The success path dismisses the dialog inside getDataFromNet, so each
                        // path closes it exactly once.
                        progressDialog.dismiss();
                        showToast("获取用户信息失败");
                    }
                });
    }

    private void getDataFromNet(String returnData) {
        // Dismissed first, so the dialog closes even if the parse below throws.
        progressDialog.dismiss();
        // A null body shows a timeout toast; otherwise status "0" with a user object fills the
        // form, and any other status shows the server's msg text.
        if (returnData != null){
            UserBean myBean=new UserBean();
            Gson gson=new Gson();
            myBean=gson.fromJson(returnData, new TypeToken<UserBean>() {}.getType());
            if ("0".equals(myBean.getStatus())){
                if (myBean.getUser()!=null){
                    ShowData(myBean.getUser());
                }else showToast("获取宝宝信息失败");
            }else showToast(myBean.getMsg());
        }else showToast("连接超时");
    }

    private void ShowData(UserBean.UserInfo user) {
        tv_role.setText(user.getRole());
        userName.setText(user.getUserName());
        //将用户名存入SharedPreferences中
        SharedPreferencesUtils.getInstance(this).setData("userName", 0, user.getUserName());
        userPhone.setText(user.getPhone());
        address.setText(user.getAddress());
        // Keeps the server's role id, so saving without opening the picker still sends the
        // existing role.
        roleid=user.getRoleid();
    }

    /**
     * 点击事件处理函数
     */
    public void onClickItem(View view){
        switch (view.getId()){
            // 选择角色
            case R.id.user_parents:
                parentsPopwindow.show();
                break;
            // 提交信息
            case R.id.user_information_button_save:
                doSubmitCheck();
                break;
        }
    }

    /**
     * 核准校验是否设置完全
     */
    private boolean doSubmitCheck() {
        boolean isValid=true;
        // Checks run in order (role, then name, then address), and only the first empty field is
        // reported; the request is sent only when all three are filled.
        if(TextUtils.isEmpty(tv_role.getText())) {
            showToast("请选择角色");
            isValid= false;
        }
        else if(TextUtils.isEmpty(userName.getText())){
            showToast("请输入真实姓名");
            isValid= false;
        }
        else if(TextUtils.isEmpty(address.getText())){
            showToast("请输入居住地址");
            isValid= false;
        }else {
            HashMap<String,String> param=new HashMap<>();
            param.put("userId",Config.USERID);
            param.put("phone",userPhone.getText().toString());
            param.put("userName",userName.getText().toString());
            param.put("roleId",roleid);
            param.put("address",address.getText().toString());
            keJRequerst.getPostRequence("http://203.0.113.10/app/front/user/updateUser.html", param, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        // The server message is shown whatever the status, so the user sees
                        // failure reasons as well as success.
                        showToast(obj.getString("msg"));
                        // Local cache is updated only on status "0", so a rejected save leaves the
                        // stored user type and name unchanged.
                        if ("0".equals(obj.getString("status"))){
                            //将用户类型存入SharedPreferences中
                            SharedPreferencesUtils.getInstance(UserInformationFragment.this).setData("userType", 0, roleid);
                            //将用户名存入SharedPreferences中
                            SharedPreferencesUtils.getInstance(UserInformationFragment.this).setData("userName", 0, userName.getText().toString());
                        }
                    } catch (JSONException e) {
                        showToast("保存失败");
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast("保存失败");
                }
            });
        }
        // The result reflects only the local field checks: it is true once the request has been
        // queued, before the server has replied.
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register:
                Intent in=new Intent(this,DisclaimerActivity.class);
                // Passes false for the disclaimer flag to DisclaimerActivity, which reads it under
                // that key.
                in.putExtra("disclaimer", false);
                startActivity(in);
                break;
            case R.id.tv_password:
                showToast("默认密码与手机号相同");
                break;
        }
    }
}
