/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public final class SwipeMenuBridge {

    private final int direction;
    private final int position;
    private final int adapterPosition;
    private final SwipeMenuLayout layout;

    SwipeMenuBridge(int direction, int position, int adapterPosition, SwipeMenuLayout layout) {
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
        this.layout = layout;
    }

    public int getDirection() {
        return direction;
    }

    /** The menu item's index in its menu. */
    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        layout.closeMenu();
    }
}
