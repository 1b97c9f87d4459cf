/*
 * Plain container holding public references to one image view, two text views and one generic
 * view, with no logic.
 */
package com.qualeza.babygood.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PeripheralHospitalHolder {
    public ImageView pictureImageView;
    public TextView nameTextView;
    public TextView contentTextView;
    public View colorView;
}
