/*
 * A toolbar whose plus button fans three image buttons out to its right by animating their
 * translationX and turning the plus by 45 degrees. The next tap pulls them back to their layout
 * positions. Taps on the three buttons go to an EditToolListener, which must be set before any
 * tap. isShow and mCurrentList record whether buttons are fanned out and which ones, so every
 * collapse path can reset them. The whole bar can also fade and slide vertically in or out. When
 * sOrc is set, closing from the plus also slides the bar away.
 */
package com.example.fengqilin.videoconversion.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.fengqilin.videoconversion.R;
import com.example.fengqilin.videoconversion.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class Main_editTool extends LinearLayout implements View.OnClickListener {

    /**
     * The buttons the plus reveals, in fan-out order; each one's index sets its distance from the
     * plus.
     */
    private List<ImageView> mAddImageList = new ArrayList<>();
    private List<ImageView> msourceImageList = new ArrayList<>();
    private List<ImageView> mcurrentImageList = new ArrayList<>();
    private Context mContext;
    private ImageView tianjia_btn, xiangji_btn, xiangce_btn, wenjian_btn;
    private EditToolListener mEditToolListener;
    /**
     * True while buttons are fanned out; decides whether a tap on the plus opens or closes them.
     */
    private boolean isShow;
    /**
     * Last list fanned out, kept so later collapses know what to pull back; null until the first
     * open.
     */
    private List<ImageView> mCurrentList;
    /**
     * True after the bar slides in, false after it slides out.
     */
    private boolean hasTool;

    /**
     * When true, closing the buttons with the plus also slides the whole bar out.
     */
    private boolean sOrc;

    public Main_editTool(Context context) {
        super(context);
        initView(context);
    }

    public Main_editTool(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Main_editTool(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Main_editTool(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.main_edittool, this);
        tianjia_btn = (ImageView) findViewById(R.id.tool_tianjia);
        xiangji_btn = (ImageView) findViewById(R.id.tool_xiangji);
        xiangce_btn = (ImageView) findViewById(R.id.tool_xiangce);
        wenjian_btn = (ImageView) findViewById(R.id.tool_wenjianjia);
        initEven();
    }

    private void initEven() {
        mAddImageList.add(xiangji_btn);
        mAddImageList.add(xiangce_btn);
        mAddImageList.add(wenjian_btn);
        xiangji_btn.setOnClickListener(this);
        xiangce_btn.setOnClickListener(this);
        wenjian_btn.setOnClickListener(this);
        tianjia_btn.setOnClickListener(new OnClickListener() { //加号被点击
            @Override
            public void onClick(View v) {
                if (isShow) {
                    closeAllBtn(mCurrentList);
                    if (sOrc) {
                        SlideOutUpAnimation();
                    }
                } else {
                    showAllBtn(mAddImageList);
                }
            }
        });
    }

    public void setsOrc(boolean sOrc) {
        this.sOrc = sOrc;
    }

    public boolean getsOrc() {
        return sOrc;
    }

    private void showAllBtn(List<ImageView> imageViewList) { //按钮宽度加间距计算每个按钮的位移
        Log.i("******", "444");
        // Collapses whatever is open first, so no stale offsets remain before the new fan-out.
        if (mCurrentList != null) {
            closeAllBtn(mCurrentList);
        }
        isShow = true;
        tianjia_btn.animate().rotation(45);
        int mWidth = DensityUtil.dip2px(mContext, 44);
        int mbtnW = tianjia_btn.getWidth();
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageView imageView = imageViewList.get(i);
            // At density 2 the 44dp gap is 88px, so a 100px plus gives offsets 188, 376 and 564.
            // Before layout getWidth returns 0, and each step is then the gap alone.
            ObjectAnimator animatorx = ObjectAnimator.ofFloat(imageView, "translationX", ((mWidth + mbtnW) * (i + 1)));
            animatorx.start();
        }
        mCurrentList = imageViewList;
        Log.i("******", "555");
    }

    private void closeAllBtn(List<ImageView> imageViewList) {
        isShow = false;
        tianjia_btn.animate().rotation(0);
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageView imageView = imageViewList.get(i);

            // A target of 0 returns each button to its layout position, whatever its current
            // offset.
            ObjectAnimator animatorx = ObjectAnimator.ofFloat(imageView, "translationX", 0);
            animatorx.start();
        }

    }

    public void setEditToolBtnListener(EditToolListener listener) {
        mEditToolListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on so the listener can tell the buttons apart by id.
        mEditToolListener.clickBtn(v);
    }

    public void SlideInUpAnimation() { //从隐藏到出现
        if (isShow && mCurrentList != null) {
            closeAllBtn(mCurrentList);
        }
        // Starts one bar height below its place and fully transparent, then reaches its place and
        // full opacity together; getHeight is read at call time.
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha"
                , 0, 1), ObjectAnimator.ofFloat(this, "translationY"
                , getHeight(), 0));
        mAnimatorSet.start();
        hasTool = true;
    }

    /**
     * Reverse of SlideInUpAnimation: collapses any open buttons, then fades out while moving down
     * by the bar's own height.
     */
    public void SlideOutUpAnimation() {
        if (isShow && mCurrentList != null) {
            closeAllBtn(mCurrentList);
        }
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha"
                , 1, 0), ObjectAnimator.ofFloat(this, "translationY"
                , 0, getHeight()));
        mAnimatorSet.start();
        hasTool = false;
    }

    /**
     * Like clickCurrentAnimation, this only collapses the fanned buttons if they are open.
     */
    public void clickSourceAnimation() {
        Log.i("******", "333");
        if (isShow && mCurrentList != null) {
            closeAllBtn(mCurrentList);
        }
    }

    public void clickCurrentAnimation() {
        Log.i("******", "" + System.currentTimeMillis());
        if (isShow && mCurrentList != null) {
            closeAllBtn(mCurrentList);
        }
    }

    public interface EditToolListener {
        void clickBtn(View view);
    }
}
