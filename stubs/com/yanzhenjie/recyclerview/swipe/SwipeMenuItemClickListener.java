/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
