/*
 * Opens the vaccination feedback screen with its title and back button, and preselects an answer
 * in its radio group.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;

/**
 *  接种反馈界面
 */
public class VaccineConfirmFragment extends BaseActivity{
    private RadioGroup mVaccineConfirmRadioGroup;
    private TextView mVaccineConfirmHeadTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_feedback);
        setTitle("接种反馈");
        setButtonBack(this);
        init();
    }

    private void init(){
        // getChildAt(1) requires the layout's radio group to have at least two children, and the
        // child at index 1 must be a RadioButton for the cast to succeed.
        mVaccineConfirmRadioGroup = (RadioGroup) findViewById(R.id.vaccine_confirm_radio_button);
        //默认选中第二个选项
        ((RadioButton) mVaccineConfirmRadioGroup.getChildAt(1)).setChecked(true);
    }
}
