/*
 * Carries three text values and an Android Button for one doctor schedule entry, each behind a
 * getter and setter that store the value unchanged.
 */
package com.qualeza.babygood.bean;

import android.widget.Button;

public class DoctorScheduleData {
    /**
     * The name, date and number are all plain text; nothing here parses or checks them.
     */
    private String mDoctorScheduleDataName;
    private String mDoctorScheduleDataDate;
    private String mDoctorScheduleDataNumber;
    /**
     * This field holds a live view rather than data, which keeps that view's Context reachable and
     * ties the instance to the screen that created the button.
     */
    private Button mDoctorScheduleDataButton;

    public String getmDoctorScheduleDataName() {
        return mDoctorScheduleDataName;
    }

    public void setmDoctorScheduleDataName(String mDoctorScheduleDataName) {
        this.mDoctorScheduleDataName = mDoctorScheduleDataName;
    }

    public String getmDoctorScheduleDataDate() {
        return mDoctorScheduleDataDate;
    }

    public void setmDoctorScheduleDataDate(String mDoctorScheduleDataDate) {
        this.mDoctorScheduleDataDate = mDoctorScheduleDataDate;
    }

    public String getmDoctorScheduleDataNumber() {
        return mDoctorScheduleDataNumber;
    }

    public void setmDoctorScheduleDataNumber(String mDoctorScheduleDataNumber) {
        this.mDoctorScheduleDataNumber = mDoctorScheduleDataNumber;
    }

    public Button getmDoctorScheduleDataButton() {
        return mDoctorScheduleDataButton;
    }

    public void setmDoctorScheduleDataButton(Button mDoctorScheduleDataButton) {
        this.mDoctorScheduleDataButton = mDoctorScheduleDataButton;
    }
}
