/*
 * Single-choice list that stands in for a wheel picker. It keeps its own string list as the
 * adapter's backing store. setData replaces the contents in place and refreshes, and a tap reports
 * the position and text to the listener.
 */
package com.example.fengqilin.videoconversion.mypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of one entry from a list of strings; a tap on an entry picks it.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * The adapter is given this same list, so changing it and then calling notifyDataSetChanged is
     * enough to update the view.
     */
    private final List<String> data = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private SelectListener selectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, data);
        setAdapter(adapter);
        // The view handles its own item clicks and passes them on through SelectListener.
        setOnItemClickListener(this);
    }

    /**
     * Shows the list's entries with none picked; null empties the picker.
     */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Clearing choices stops the checked position of the old entries from marking an unrelated
        // new entry.
        clearChoices();
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            // The position indexes data directly, because the adapter shows the list in order.
            selectListener.onSelect(position, data.get(position));
        }
    }

    public interface SelectListener {
        void onSelect(int index, String text);
    }
}
