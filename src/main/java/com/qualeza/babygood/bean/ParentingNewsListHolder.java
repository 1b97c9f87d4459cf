/*
 * Keeps five views of one list row as public fields for code that binds the row; nothing here
 * fills or clears them.
 */
package com.qualeza.babygood.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ParentingNewsListHolder {
    public TextView nameTextView;
    public TextView contentTextView;
    public TextView timeTextView;
    public View colorView;
    public ImageView pictureImageView;
}
