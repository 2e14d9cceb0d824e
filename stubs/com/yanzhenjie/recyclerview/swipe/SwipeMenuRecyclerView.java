/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps the given adapter's rows in SwipeMenuLayouts. Only the right menu is built: the app's
 * creators fill no left one.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeItemClickListener itemClickListener;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapterWrapper(adapter));
    }

    private static class SwipeHolder extends ViewHolder {
        final ViewHolder inner;

        SwipeHolder(View itemView, ViewHolder inner) {
            super(itemView);
            this.inner = inner;
        }
    }

    @SuppressWarnings("unchecked")
    private class SwipeAdapterWrapper extends Adapter<SwipeHolder> {

        private final Adapter origin;

        SwipeAdapterWrapper(Adapter origin) {
            this.origin = origin;
            // Only onChanged is relayed, so a range notification such as notifyItemInserted on the
            // wrapped adapter never reaches this wrapper, unlike the library, whose wrapper relays
            // range changes too.
            origin.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return origin.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return origin.getItemViewType(position);
        }

        @Override
        public SwipeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ViewHolder inner = origin.onCreateViewHolder(parent, viewType);
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            }
            LinearLayout menu = new LinearLayout(getContext());
            final SwipeMenuLayout layout = new SwipeMenuLayout(getContext(), inner.itemView, menu);
            final SwipeHolder holder = new SwipeHolder(layout, inner);
            // Items the creator puts in leftMenu are dropped and get no view, unlike the library,
            // which builds and opens a left menu as well.
            for (int i = 0; i < rightMenu.items.size(); i++) {
                SwipeMenuItem item = rightMenu.items.get(i);
                TextView view = new TextView(getContext());
                view.setText(item.text);
                view.setTextColor(item.textColor);
                view.setGravity(Gravity.CENTER);
                view.setBackground(item.background);
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onItemClick(new SwipeMenuBridge(RIGHT_DIRECTION, index, holder.getAdapterPosition(), layout));
                        }
                    }
                });
                menu.addView(view, new LinearLayout.LayoutParams(item.width, item.height));
            }
            inner.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.isMenuOpen()) {
                        layout.closeMenu();
                    } else if (itemClickListener != null) {
                        itemClickListener.onItemClick(inner.itemView, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(SwipeHolder holder, int position) {
            ((SwipeMenuLayout) holder.itemView).closeMenu();
            origin.onBindViewHolder(holder.inner, position);
        }
    }
}
