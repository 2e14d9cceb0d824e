/*
 * Fragment that lists video records stored through OrderDao in a swipe-menu RecyclerView, with a
 * placeholder layout shown when there are none. The view is inflated and wired once; initEven then
 * loads rows for the isConversion flag and attaches the item and menu listeners. A row tap is
 * forwarded to a SourceViewListener and stored in SelectedNavItem. Swiping a row reveals a delete
 * button that notifies a SourdeViewDeleteListener and removes the row through the adapter.
 * updateUI reruns the same query when a caller needs the list refreshed.
 */
package com.example.fengqilin.videoconversion;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dou361.dialogui.bean.TieBean;
import com.example.fengqilin.videoconversion.adapter.MainAdapter;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.example.fengqilin.videoconversion.tools.SelectedNavItem;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.kaopiz.kprogresshud.KProgressHUD;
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

public class SourceView extends Fragment implements SwipeItemClickListener {
    private static final String TAG = "videoconversion";
    public ArrayList<Fragment> viewlist;
    private Context mContext;
    private View contentView;
    public SwipeMenuRecyclerView mRecyclerView;
    public LinearLayout textView;
    public MainAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    private KProgressHUD hud;

    private SourceViewListener mSourceViewListener;
    private VideoModels selModel;
    private boolean isSuccess = false;
    /**
     * Selects which records are loaded; it is never reassigned in this class, so every query asks
     * for rows with the flag false.
     */
    private boolean isConversion = false;
    private String formatStr = null;

    private String outputPath = null;
    private int selectItem = -1;
    private FFmpeg ffmpeg;

    public int totalTime;
    private SourdeViewDeleteListener mDeleteListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept across onCreateView calls, so inflation and the wiring in initEven
        // happen only once per fragment instance and later calls return the same view.
        if (contentView == null) {
            contentView = initView(inflater, container, savedInstanceState);
            initEven();
        }
        return contentView;
    }

    public SourceView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sourceview, container, false);
        return view;
    }

    private void initEven() {
        textView = (LinearLayout) contentView.findViewById(R.id.video_novideo);
        mRecyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.source_recycler);
        //线性显示
        mRecyclerView.setLayoutManager(getLayoutManager());
        //添加分割线
        mRecyclerView.addItemDecoration(getItemDecoration());
        // Rows are loaded only when isDataExist reports some; otherwise the adapter starts with a
        // null list and the placeholder is shown.
        OrderDao orderDao = new OrderDao(getContext());
        //判断数据库中是否存在未转换数据
        if(orderDao.isDataExist(isConversion)){
            Log.i(TAG, "存在数据");
            mAdapter = new MainAdapter(getContext(), orderDao.getAllDate(isConversion));
            mRecyclerView.setAdapter(mAdapter);
            textView.setVisibility(View.GONE);
        }else {
            Log.i(TAG, "没有数据");
            mAdapter = new MainAdapter(getContext(), null);
            //加载adapter
            mRecyclerView.setAdapter(mAdapter);
            textView.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();

        // The fragment itself handles row taps through onItemClick below. swipeMenuCreator and
        // mMenuItemClickListener are field initialisers, so they already exist when initEven hands
        // them to the list.
        mRecyclerView.setSwipeItemClickListener(this);


        // 创建菜单：
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //设置监听器
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }

    /**
     * Lazily creates a vertical LinearLayoutManager and returns the same one on later calls.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getContext());
        }
        return mLayoutManager;
    }


    /**
     * Builds a new divider on each call, coloured with the cell_line colour resource.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.cell_line));
    }

    //左滑按钮回调
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Runs for each item view type. Every row gets one right-side delete item, as wide as the
        // dp_70 dimension and as tall as the row, and no left items.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorAccent)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    //菜单点击监听
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // mDeleteListener is called with no null check, so setSourdeViewDeleteListener
                // must have been called before any delete. It is notified before the row is
                // removed.
                mDeleteListener.sourdeviewItemDelete();
                // The adapter removes the row at adapterPosition, given getContext and false; a
                // full notifyDataSetChanged follows rather than an item-removed notice.
                mAdapter.removeVideoModels(getContext(), adapterPosition, false);
                mAdapter.notifyDataSetChanged();
                //长度为零或者为空，文本界面显示
                if (mAdapter.videoModelsList == null || mAdapter.videoModelsList.size() == 0) {
                    textView.setVisibility(View.VISIBLE);
                }
            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(getContext(), "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Row tap. The listener, if set, gets the row view and position; then the position is stored
     * in SelectedNavItem and all rows are rebound.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        Log.i("******","111");
        List<TieBean> strings = new ArrayList<TieBean>();
        strings.add(new TieBean(getString(R.string.video_play)));
        strings.add(new TieBean(getString(R.string.video_conversion)));
        strings.add(new TieBean(getString(R.string.video_rename)));
        if (mSourceViewListener != null) {
            mSourceViewListener.SourceviewItemClick(itemView, position);
        }

        SelectedNavItem.setSlectedNavItem(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads rows from the database. An empty result becomes an empty list, never null, so the
     * adapter keeps a non-null list; the placeholder shows only over an empty one, as on the first
     * load.
     */
    public void updateUI(){
        OrderDao orderDao = new OrderDao(getContext());
        //判断该文件所对应的界面是否存在文件
        if(orderDao.isDataExist(isConversion)){
            Log.i(TAG, "存在数据");
            // The adapter object is kept and only its public videoModelsList field is replaced, so
            // the RecyclerView keeps the same adapter.
            mAdapter.videoModelsList = orderDao.getAllDate(isConversion);
            mAdapter.notifyDataSetChanged();
            textView.setVisibility(View.GONE);
        }else {
            Log.i(TAG, "没有数据");
            mAdapter.videoModelsList = new ArrayList<>();
            mAdapter.notifyDataSetChanged();
            textView.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setSourceViewItemClickListener(SourceViewListener listener) {
        Log.i("******",""+hashCode());
        mSourceViewListener = listener;
    }
    public void setSourdeViewDeleteListener(SourdeViewDeleteListener listener){
        mDeleteListener = listener;
    }


    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface SourceViewListener {
            void SourceviewItemClick(View v,int i);
    }
    /**
     * Called once per swipe delete, before the row is removed.
     */
    public interface SourdeViewDeleteListener{
            void sourdeviewItemDelete();
    }

}
