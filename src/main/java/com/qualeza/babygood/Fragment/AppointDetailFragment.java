/*
 * Shows the detail page of one vaccine, filled from whichever of two serializable intent extras is
 * present: an appointment record under "item", or a recommended vaccine under "vacc_item".
 * onCreate reads the extra and then calls init, which looks up the four text views before handing
 * off to initData. initData copies the title, effect, advantage, note and price from whichever
 * record was set. The views must be found before initData runs, which is why init calls it last.
 */
package com.qualeza.babygood.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.bean.AppointDetailBean;
import com.qualeza.babygood.bean.VaccineDetailBean;

/**
 * 描述	    预约信息详情页
 */
public class AppointDetailFragment extends BaseActivity {

    private AppointDetailBean appointItem;
    private TextView tv_effect;                 //预防疾病
    private TextView tv_advantage;              //产品特点
    private TextView tv_welfare;                //国家福利
    private TextView tv_price;                  //疫苗原价

    private Context mContext;                   //本Activit的上下文
    private VaccineDetailBean vaccineItem;      //疫苗推荐的Item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_detail);
        mContext = this;
        // "item" wins when both extras are set; with neither, both records stay null and initData
        // leaves the views unfilled.
        if(this.getIntent().hasExtra("item")) {
            appointItem = (AppointDetailBean) getIntent().getSerializableExtra("item");
        }else if(this.getIntent().hasExtra("vacc_item")){
            vaccineItem = (VaccineDetailBean) getIntent().getSerializableExtra("vacc_item");
        }
        init();
        setButtonBack(this);
    }

    //控件的初始化
    private void init(){
        tv_effect = (TextView) findViewById(R.id.tv_effect);
        tv_advantage = (TextView) findViewById(R.id.tv_advantage);
        tv_welfare = (TextView) findViewById(R.id.tv_welfare);
        tv_price = (TextView) findViewById(R.id.tv_price);
        initData();
    }

    //数据的初始化
    private void initData(){
        if(appointItem != null) {
            setTitle(appointItem.getVaccineName());
            tv_effect.setText(appointItem.getEffect());
            tv_advantage.setText(appointItem.getAdvantage());
            tv_welfare.setText(appointItem.getNote());
            // The price here is a string: null or "" shows the free label, while "120" shows
            // "￥120".
            if(appointItem.getLocalprice() == null || appointItem.getLocalprice().length() < 1) {
                tv_price.setText("免费");
            }else {
                tv_price.setText("￥" + appointItem.getLocalprice());
            }
        }else if(vaccineItem != null){
            setTitle(vaccineItem.getName());
            tv_effect.setText(vaccineItem.getEffect());
            tv_advantage.setText(vaccineItem.getAdvantage());
            tv_welfare.setText(vaccineItem.getNote());
            // The price here is numeric, so 0 means free; for example 35 shows "￥35".
            if(vaccineItem.getLocalprice() == 0) {
                tv_price.setText("免费");
            }else {
                tv_price.setText("￥" + vaccineItem.getLocalprice());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
