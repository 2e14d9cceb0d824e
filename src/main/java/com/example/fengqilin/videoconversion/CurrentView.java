/*
 * Lists the database rows flagged as conversions in a swipe-menu RecyclerView. The content view is
 * inflated once; initEven sets up the layout, divider, adapter and listeners, and each onResume
 * reloads the rows through updateUI. A row tap stores the position in SelectedNavItem and passes
 * the tap to the host's CurrentViewListener. Swiping right shows a delete item, which notifies the
 * host's delete listener before the adapter removes the row.
 */
package com.example.fengqilin.videoconversion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dou361.dialogui.bean.TieBean;
import com.example.fengqilin.videoconversion.adapter.MainAdapter;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.example.fengqilin.videoconversion.tools.SelectedNavItem;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CurrentView extends Fragment implements SwipeItemClickListener {
    private static final String TAG = "videoconversion";

     RelativeLayout adContainer;
    /**
     * Caches the inflated layout so later onCreateView calls return the same view, adapter and
     * listeners instead of building new ones.
     */
    private View contentView=null;
    public MainAdapter mAdapter;
    public SwipeMenuRecyclerView mRecyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Passed to every OrderDao query here; it matches the true flag the conversion screen stores
     * with each new output.
     */
    private boolean isConversion=true;

    private CurrentViewListener mCurrentViewListener;
    private CurretViewDeleteListener mDeleteListener;
    /**
     * Adds one right-side item, 70dp wide and as tall as the row; no left-side item is added.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.colorAccent)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            }
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        /**
         * RecyclerView的Item的Menu点击。
         *
         * @param menuBridge 菜单。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // RecyclerView的Item的position。
            int adapterPosition = menuBridge.getAdapterPosition();
            // 菜单在RecyclerView的Item中的Position。
            int menuPosition = menuBridge.getPosition();

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) { // 如果是右侧菜单。
                // The host is notified before the adapter removes the row at adapterPosition and
                // the list is redrawn.
                mDeleteListener.currteviewItemDelete();
                mAdapter.removeVideoModels(getContext(),adapterPosition,true);
                mAdapter.notifyDataSetChanged();

            }else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) { // 如果是左侧菜单。
                Toast.makeText(getContext(), "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring happen only on the first call; initEven needs contentView already
        // set.
        if(contentView==null){
            contentView=initView(inflater,container,savedInstanceState);
            initEven();

            adContainer = (RelativeLayout)contentView.findViewById(R.id.rl_container);

        }
        return contentView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_currentview,container,false);

        return view;
    }

    private void initEven() {

        mRecyclerView=(SwipeMenuRecyclerView) contentView.findViewById(R.id.current_recycler);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.addItemDecoration(getItemDecoration());

        OrderDao orderDao=new OrderDao(getContext());
        // With no matching rows the adapter is built with a null list; updateUI later replaces it
        // with an empty one.
        if (orderDao.isDataExist(isConversion)){
            Log.i(TAG,"存在数据");
            mAdapter=new MainAdapter(getContext(),orderDao.getAllDate(isConversion));
            mRecyclerView.setAdapter(mAdapter);
        }else{
            Log.i(TAG,"没有数据");
            mAdapter=new MainAdapter(getContext(),null);
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();

        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

    }



    /**
     * Creates the manager lazily on first use and returns the same one afterwards.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null)
            mLayoutManager = new LinearLayoutManager(getContext());
        return mLayoutManager;
    }


    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.cell_line));
    }

    @Override
    public void onItemClick(View itemView, int position) {
        List<TieBean> items = new ArrayList<TieBean>();
        items.add(new TieBean(getString(R.string.video_play)));
        items.add(new TieBean(getString(R.string.video_rename)));
        items.add(new TieBean(getString(R.string.video_share)));

        // The host listener is optional and is called before the selection is stored.
        if(mCurrentViewListener!=null){
            mCurrentViewListener.CurrentviewItemClick(itemView,position);
        }

        // Stores the tapped position, then redraws every row so the rows reflect the new
        // selection.
        SelectedNavItem.setSlectedNavItem(position);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Replaces the adapter's list directly from the database, using an empty list rather than null
     * when there are no rows. It relies on initEven having created mAdapter, which onCreateView
     * does before onResume.
     */
    public void updateUI(){

        OrderDao orderDao=new OrderDao(getContext());
        if (orderDao.isDataExist(isConversion)){
            Log.i(TAG,"存在数据");
            mAdapter.videoModelsList=orderDao.getAllDate(isConversion);
            mAdapter.notifyDataSetChanged();
        }else{
            Log.i(TAG,"没有数据");
            mAdapter.videoModelsList=new ArrayList<>();
            mAdapter.notifyDataSetChanged();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The host registers here to receive row taps.
     */
    public void setCurrentViewItemClickListener(CurrentViewListener currentViewItemClickListener){
        this.mCurrentViewListener=currentViewItemClickListener;
    }

    public interface CurrentViewListener{
        void CurrentviewItemClick(View view, int position);
    }
    /**
     * The host registers here to hear about deletions; it is called before the row is removed.
     */
    public void setCurrentViewDeleteListener(CurretViewDeleteListener currentViewDeleteListener){
        this.mDeleteListener=currentViewDeleteListener;
    }
    public interface CurretViewDeleteListener{
        void currteviewItemDelete();

    }
}
