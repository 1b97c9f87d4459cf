/*
 * Shows one vaccination record passed in by the caller: time, hospital, code and batch.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.bean.VaccHistoryBean;

public class VaccDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacc_details);
        setTitle("接种详情");
        setButtonBack(this);

        // Expects the launching intent to carry a serializable VaccHistoryItemBean under the key
        // "item".
        VaccHistoryBean.VaccHistoryItemBean bean= (VaccHistoryBean.VaccHistoryItemBean)
                getIntent().getSerializableExtra("item");

        TextView tv_vacc_time= (TextView) findViewById(R.id.tv_vacc_time);
        TextView tv_vacc_company= (TextView) findViewById(R.id.tv_vacc_company);
        TextView tv_vacc_num= (TextView) findViewById(R.id.tv_vacc_num);
        TextView tv_vacc_which= (TextView) findViewById(R.id.tv_vacc_which);

        tv_vacc_time.setText(bean.getOptTime());
        tv_vacc_company.setText(bean.getHospital());
        // TextUtils.isEmpty is true for both null and "", so a missing code or batch is shown as
        // "--" rather than a blank field.
        if (TextUtils.isEmpty(bean.getCode())){ tv_vacc_num.setText("--");}
        else tv_vacc_num.setText(bean.getCode());
        if (TextUtils.isEmpty(bean.getBatch())){tv_vacc_which.setText("--");}
        else tv_vacc_which.setText(bean.getBatch());
    }
}
