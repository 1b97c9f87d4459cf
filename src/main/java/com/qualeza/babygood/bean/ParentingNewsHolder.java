/*
 * Keeps one row's time TextView and picture ImageView as public fields for direct access.
 */
package com.qualeza.babygood.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class ParentingNewsHolder {
    public TextView timeTextView;
    public ImageView pictureImageView;
}
