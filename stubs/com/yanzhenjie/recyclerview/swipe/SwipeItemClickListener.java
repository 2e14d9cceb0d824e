/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
