/*
 * Fills a Spinner with a string array and records which position the user picks. The constructor
 * binds the adapter, shows the item at the given index and installs a listener. The listener and
 * both getters share one map, whose "selectposition" entry holds the latest choice.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dorlarel.fmjiaju.R;

import java.util.HashMap;
import java.util.Map;

public class SpinnerAdapter {
    private Context context;
    private Spinner spinner;
    private String[] items;
    private int id;
    private Map<String, Object> map;

    public SpinnerAdapter(Context context, Spinner spinner, String[] items, int id) {
        this.context = context;
        this.spinner = spinner;
        this.items = items;
        this.id = id;
        map = this.initSpinnerAdapter(context, spinner, items, id);
    }

    /**
     * 得到选中的位置
     */
    public int getSelectPosition() {
        // Until the listener has stored a position the map is empty, so the index passed to the
        // constructor is returned; built with id 2 and never touched, this gives 2.
        return map.size() < 1 ? this.id : (Integer) map.get("selectposition");
    }

    public Map<String, Object> getMap() {
        // Seeds the map with the initial index when nothing has been selected yet, so a caller
        // reading "selectposition" finds an entry.
        if (map.size() < 1) {
            map.put("selectposition", this.id);
        }
        return map;
    }

    /***
     * 初始化加入数据
     */
    private Map<String, Object> initSpinnerAdapter(Context context, Spinner spinner, String[] items, int id) {
        // Captured by the listener below and returned to the constructor, so this same map becomes
        // the field the getters read.
        final Map<String, Object> map_send = new HashMap<String, Object>();
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        adapter.addAll(items);
        spinner.setAdapter(adapter);
        spinner.setSelection(id, true); // 根据传入的id显示初始值。
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                map_send.put("selectposition", position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return map_send;
    }
}
