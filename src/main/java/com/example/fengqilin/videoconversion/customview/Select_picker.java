/*
 * Wraps the WheelView from the dialog_picker layout and keeps the currently chosen string in
 * curData. Setting data picks the first item, and each onSelect callback from the wheel replaces
 * it.
 */
package com.example.fengqilin.videoconversion.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.fengqilin.videoconversion.R;
import com.example.fengqilin.videoconversion.mypicker.WheelView;

import java.util.List;

public class Select_picker extends RelativeLayout implements WheelView.SelectListener {

    private Context mContext;
    private WheelView mWheelView;
    private String curData;


    public Select_picker(Context context) {
        super(context);
        initView(context);
    }

    public Select_picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Select_picker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Select_picker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.dialog_picker, this);
        mWheelView = (WheelView) findViewById(R.id.pick_wheel);
        mWheelView.setOnSelectListener(this);
    }

    public void setWheelViewData(List<String> list) {
        mWheelView.setData(list);
        // The first item becomes the starting choice, so the list must not be empty.
        curData = list.get(0);
    }

    @Override
    public void onSelect(int i, String s) {
        // The index is ignored; only the chosen text is kept.
        this.curData = s;
    }
}
