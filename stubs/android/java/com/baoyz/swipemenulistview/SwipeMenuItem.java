// Stand-in for the swipe menu list library (not served by any registry): own code, only the
// members the app calls. One button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {

    private int mBackground;
    private String mTitle;
    private int mTitleSize = 14;
    private int mTitleColor = Color.BLACK;
    private int mWidth;

    public SwipeMenuItem(Context context) {
    }

    /** Background drawable resource of the button. */
    public void setBackground(int resId) {
        mBackground = resId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Text size in sp. */
    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    /** Width of the button in pixels. */
    public void setWidth(int width) {
        mWidth = width;
    }

    int getBackground() {
        return mBackground;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getWidth() {
        return mWidth;
    }
}
