/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
