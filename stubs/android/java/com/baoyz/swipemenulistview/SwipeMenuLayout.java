// Stand-in for the swipe menu list library (not served by any registry): own code. One row of a
// SwipeMenuListView: the adapter's own row view, and beside it, on its right, the row's menu
// buttons, shown only while the row is swiped open.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class SwipeMenuLayout extends LinearLayout {

    private final SwipeMenuListView mListView;
    private final SwipeMenu mMenu;
    private final LinearLayout mMenuView;
    private View mContentView;
    private int mPosition;

    SwipeMenuLayout(Context context, SwipeMenuListView listView, View contentView, SwipeMenu menu) {
        super(context);
        setOrientation(HORIZONTAL);
        mListView = listView;
        mMenu = menu;
        setContentView(contentView);

        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.onMenuItemClick(mPosition, mMenu, index);
                }
            });
            mMenuView.addView(button, new LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mMenuView.setVisibility(GONE);
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return mContentView;
    }

    /** Puts the adapter's row view in front of the menu, replacing the previous one. */
    void setContentView(View contentView) {
        if (contentView == mContentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getPosition() {
        return mPosition;
    }

    /**
     * Shows or hides the buttons at once in this stub, whereas the library slides the row sideways
     * to reveal them.
     */
    void setOpen(boolean open) {
        mMenuView.setVisibility(open ? VISIBLE : GONE);
    }
}
