// Stand-in for the swipe menu list library (not served by any registry): own code, only the
// members the app calls. Fills the menu shown beside each row of a SwipeMenuListView.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
