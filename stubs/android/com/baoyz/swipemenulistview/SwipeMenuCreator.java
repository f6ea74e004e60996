// Stand-in for SwipeMenuListView's SwipeMenuCreator (baoyz, served by no registry):
// fills the menu of a row's view type with SwipeMenuItems.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
