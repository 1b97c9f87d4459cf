/*
 * Collects a new baby's details, binds the baby to the user's account, and then moves on to the
 * vaccination screen. Several callbacks each fill one field: getChoice(name, id) stores the role,
 * getDate validates the birth date, the radio group sets childSex, and onActivityResult stores the
 * hospital from the map screen and the cropped photo bytes. The submit view runs checkSearch,
 * which fills the shared params map, and passes the map with the photo to SendTopicAsyncTask; the
 * reply comes back through handler, which stores the user and baby ids in Config and
 * SharedPreferences. The firstStart extra chooses between a form with role and phone fields and
 * one that takes both from stored preferences.
 */
package com.qualeza.babygood.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualeza.babygood.Config;
import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.activity.DisclaimerActivity;
import com.qualeza.babygood.activity.VaccinationActivity;
import com.qualeza.babygood.utils.BronPopwindow;
import com.qualeza.babygood.utils.CameraPopwindow;
import com.qualeza.babygood.utils.ParentsPopwindow;
import com.qualeza.babygood.utils.RegexTools;
import com.qualeza.babygood.utils.SendTopicAsyncTask;
import com.qualeza.babygood.utils.SharedPreferencesUtils;
import com.qualeza.babygood.utils.ToolsUtils;
import com.qualeza.widget.MyCustomDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an Activity and is the callback target for the role and date popups, the camera popup
 * and its own views, so popup results arrive in the getChoice and getDate methods below.
 */
public class AddBabyFragment extends BaseActivity implements ParentsPopwindow.PopInterface, CameraPopwindow.CameraInterface, View.OnClickListener {

    /**
     * On first start Back only finishes. Otherwise it starts MainActivity, adds the fromFamily
     * extra when this screen was opened with isFromFamily, and then finishes.
     */
    @Override
    public void setButtonBack(Activity context) {
        findViewById(R.id.menu_backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstStart) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddBabyFragment.this, MainActivity.class);
                    if (isFromFamily) {
                        intent.putExtra("fromFamily", true);
                    }
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    private EditText name;
    private EditText idCard;
    private EditText card;
    private EditText phone;
    private RadioGroup babysex;
    private ParentsPopwindow parentsPopwindow;
    private BronPopwindow bronPopwindow;
    private CameraPopwindow pop;
    /**
     * Birth date as year-month-day text from the date popup. It stays null until getDate accepts a
     * date, and checkSearch requires it.
     */
    private String bron;
    private Dialog dialog;
    String strChildName;
    String strId;
    String strcard;
    String strPhone;
    /**
     * Set only from the hospital map result (request 100, result 101); checkSearch rejects it when
     * null or empty.
     */
    String hospitalid;

    /**
     * Read from the firstStart extra in onCreate. When true, the role and phone rows are shown and
     * required.
     */
    private boolean isFirstStart = false;

    /**
     * Photo bytes from the crop result. They stay null until a photo is cropped and are passed to
     * the upload task unchanged, so a photo is optional.
     */
    private byte[] bitmap2Bytes;

    /**
     * An empty string means no sex has been chosen yet; the radio group listener replaces it with
     * one of two labels.
     */
    private String childSex = "";

    /**
     * Role id from the role popup; it is checked and sent only on first start.
     */
    private String parentsId = "";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        // isFirstStart must be read before initFindViews, which hides the phone and role rows when
        // it is false.
        isFirstStart = getIntent().getBooleanExtra("firstStart", false);
        isFromFamily = getIntent().getBooleanExtra("isFromFamily", false);
        setTitle("宝宝信息");
        setButtonBack(this);
        initFindViews();
    }

    private boolean isFromFamily;

    private void initFindViews() {
        name = (EditText) findViewById(R.id.userName);
        idCard = (EditText) findViewById(R.id.idcard);
        card = (EditText) findViewById(R.id.card);
        phone = (EditText) findViewById(R.id.phone);
        if (!isFirstStart) {
            findViewById(R.id.userPhone).setVisibility(View.GONE);
            findViewById(R.id.parentsLayout).setVisibility(View.GONE);
        }
        babysex = (RadioGroup) findViewById(R.id.activity_add_baby_radioGroup);
        parentsPopwindow = new ParentsPopwindow(this, this, findViewById(R.id.parents));
        bronPopwindow = new BronPopwindow(this, this, findViewById(R.id.bron));
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.see).setOnClickListener(this);
        findViewById(R.id.er).setOnClickListener(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViewById(R.id.textview).setOnClickListener(this);
        // Any other checked id leaves childSex unchanged.
        babysex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.boy) {
                    childSex = "男";
                } else if (checkedId == R.id.girl) {
                    childSex = "女";
                }
            }
        });
    }

    /**
     * Handles the role, birth-date and hospital-map views by id. The map screen is started with
     * request 100, and its answer is handled in onActivityResult.
     */
    public void onClickListen(View view) {
        switch (view.getId()) {
            case R.id.parents://选择角色
                parentsPopwindow.show();
                break;
            case R.id.bron://出生日期
                bronPopwindow.show();
                break;
            case R.id.map://弹出地图，选择医院
                Intent intent = new Intent(this, AroundHospitalFragment.class);
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Reads all four text fields, then checks the required values in a fixed order. It stops at
     * the first failure, shows that message and returns false. The ID card and vaccine card fields
     * are never checked, so they may be sent empty. On success it writes the values into params
     * and returns true; on a later start, userType and phone come from SharedPreferences instead
     * of the form.
     */
    private boolean checkSearch() {
        strChildName = name.getText().toString();
        strId = idCard.getText().toString();
        strcard = card.getText().toString();
        strPhone = phone.getText().toString();
        if ("".equals(strChildName)) {
            name.setError("请输入宝宝姓名");
        } else if (bron == null || "".equals(bron)) {
            showToast("请选择出生日期");
        } else if ("".equals(childSex)) {
            showToast("请选择宝宝性别");
        } else if (hospitalid == null || "".equals(hospitalid)) {
            showToast("请选择出生医院");
        } else {
            if (isFirstStart) {
                if (parentsId == null || "".equals(parentsId)) {
                    showToast("请选择角色");
                } else if ("".equals(strPhone) || !RegexTools.isPhone(strPhone)) {
                    showToast("请输入正确的手机号码");
                } else {
                    params.put("babyName", strChildName);
                    params.put("birthday", bron);
                    params.put("sex", childSex);
                    params.put("hospitalId", hospitalid);
                    params.put("idCard", strId);
                    params.put("vaccineCode", strcard);
                    params.put("userType", parentsId);
                    params.put("phone", strPhone);
                    return true;
                }
            } else {
                params.put("babyName", strChildName);
                params.put("birthday", bron);
                params.put("sex", childSex);
                params.put("hospitalId", hospitalid);
                params.put("idCard", strId);
                params.put("vaccineCode", strcard);
                params.put("userType", SharedPreferencesUtils.getInstance(this).getData("userType"));
                params.put("phone", SharedPreferencesUtils.getInstance(this).getData("phone"));
                return true;
            }
        }
        return false;

    }

    /**
     * Shared by checkSearch, the submit and QR clicks and the reply handler. Each successful check
     * overwrites the entries but never removes any, so the url key added at submit stays in the
     * map.
     */
    Map<String, String> params = new HashMap<String, String>();

    /**
     * Role popup callback: keeps the id for the request and shows the role name.
     */
    @Override
    public void getChoice(String name, String id) {
        parentsId = id;
        ((TextView) findViewById(R.id.parentsText)).setText(name);
        parentsPopwindow.dismiss();
    }

    /**
     * Stores the chosen date only when it is not in the future and lies at most six calendar years
     * back. The text must be year-month-day with three numeric parts, or split and Integer.valueOf
     * throw. Only the gap in years is compared with six: with current year Y, any date in Y-6
     * passes and any date in Y-7 fails. Within year Y, a later month fails, and so does the same
     * month with a later day. The popup closes whether or not the date was accepted.
     */
    @Override
    public void getDate(String date) {
        Calendar calendar = Calendar.getInstance();
        String[] dates = date.split("-");
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare it with the 1-based month in the
        // text.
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
                bron = date;
                ((TextView) findViewById(R.id.bronText)).setText(bron);
            }
        }
        bronPopwindow.dismiss();
    }

    /**
     * Receives the binding reply through the thread that created the activity. It handles only
     * what 0, and obj must then be the reply body as a String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 提交宝宝信息后的返回
                    String data = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(data);
                        String message = obj.getString("msg");
                        // msg and userId are read before status, so the reply must carry both even
                        // on failure; a missing key lands in the catch, which only prints the
                        // trace. The saved userType is the value sent in params, which on a later
                        // start was itself read from preferences.
                        Config.USERID = obj.getString("userId");
                        SharedPreferencesUtils.getInstance(AddBabyFragment.this).setData("userId", 0, Config.USERID);
                        SharedPreferencesUtils.getInstance(AddBabyFragment.this).setData("userType", 0, params.get("userType"));
                        // Status "0" means success. The new babyId goes into Config, where the
                        // vaccination record form later reads it, and VaccinationActivity replaces
                        // this screen.
                        if ("0".equals(obj.getString("status"))) {
                            Config.BABYID = obj.getString("babyId");
                            Intent intent = new Intent();
                            intent.setClass(AddBabyFragment.this, VaccinationActivity.class);
                            intent.putExtra("success", true);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other status shows the server message, and confirming it leads
                            // to MainActivity.
                            showMyCustomDialog(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                // A new camera popup is created on each tap and kept in pop so that
                // getChoice(String) can dismiss it.
                pop = new CameraPopwindow(this, this, findViewById(R.id.iv_photo));
                pop.show();
                break;
            case R.id.textview: //跳转到 免责声明
                Intent in = new Intent(this, DisclaimerActivity.class);
                in.putExtra("disclaimer", true);
                startActivity(in);
                break;
            case R.id.see:
                if (checkSearch()) {
                    // The upload URL travels inside params under the url key, together with the
                    // form values and the optional photo bytes; the reply arrives at handler.
                    params.put("url", Config.INTENTURL + Config.babyBinding);
                    SendTopicAsyncTask stak = new SendTopicAsyncTask(this, params, bitmap2Bytes, handler, 3);
                    stak.execute("");
                }
                break;
            case R.id.er: //弹出二维码页面
                // Runs the same validation as submit, so a failed check shows its message and
                // opens nothing. The QR content is name, sex, birthday and phone joined by plus
                // signs, giving four fields; the hospital, ID numbers and photo are left out.
                if (checkSearch()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(params.get("babyName"))
                            .append("+")
                            .append(params.get("sex"))
                            .append("+")
                            .append(params.get("birthday"))
                            .append("+")
                            .append(params.get("phone"));

                    Intent intent = new Intent();
                    intent.setClass(this, QrcodeFragmetn.class);
                    intent.putExtra("isFrom", true);
                    intent.putExtra("key", builder.toString());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111://调取相机
                // The camera wrote its picture to ToolsUtils.getUri(), the same location that
                // getChoice gave as EXTRA_OUTPUT, so cropping starts from that file.
                if (resultCode == RESULT_OK) {
                    ToolsUtils.startPhotoZoom(this, ToolsUtils.getUri());
                }
                break;
            case 112://调取相册
                // Gallery results are checked only for null data, not for resultCode.
                if (data != null) {
                    ToolsUtils.startPhotoZoom(this, data.getData());
                }
                break;
            case 113://调取裁剪
                if (data != null) {
                    // The cropped bitmap comes back in the data extra. The rounded copy is only
                    // for display; the uploaded bytes come from the unrounded bitmap.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    Bitmap bm = ToolsUtils.toRoundBitmap(bitmap);
                    bitmap2Bytes = ToolsUtils.Bitmap2Bytes(bitmap);
                    ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(bm);
                }
                break;
            case 100: //医院地图，用来获取医院id
                // Result 101 means a hospital was chosen on the map screen. hospitalid is kept
                // even when it is empty, and checkSearch then blocks submission.
                if (resultCode == 101) {
                    hospitalid = data.getStringExtra("hospitalid");
                    String hospitalName = data.getStringExtra("hospital");
                    if (!TextUtils.isEmpty(hospitalid)) {
                        ((TextView) findViewById(R.id.txt_hospital)).setText(hospitalName);
                    } else {
                        showToast("医院信息有误");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Camera popup callback, matched on the popup's labels: 相机 opens the camera for request 111
     * with its output at ToolsUtils.getUri(), and 相册 opens an image picker for request 112. Any
     * other label only dismisses the popup.
     */
    @Override
    public void getChoice(String name) {
        pop.dismiss();
        if ("相机".equals(name)) {// 调用相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ToolsUtils.getUri());
            startActivityForResult(cameraIntent, 111);
        } else if ("相册".equals(name)) {// 调用相册
            Intent in = new Intent(Intent.ACTION_GET_CONTENT);
            in.addCategory(Intent.CATEGORY_OPENABLE);
            in.setType("image/*");
            startActivityForResult(in, 112);
        }
    }

    /**
     * Shows the server's failure message. OK starts MainActivity with the same fromFamily rule as
     * the Back button and closes this screen.
     */
    private void showMyCustomDialog(String msg) {
        MyCustomDialog dlg = new MyCustomDialog(this, msg) {
            @Override
            public void onOkButton() {
                Intent intent = new Intent(AddBabyFragment.this, MainActivity.class);
                if (isFromFamily) {
                    intent.putExtra("fromFamily", true);
                }
                startActivity(intent);
                finish();
            }
        };
        dlg.createMyDialogWithShow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
