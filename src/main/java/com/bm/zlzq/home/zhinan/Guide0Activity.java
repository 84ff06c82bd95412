/*
 * Guide index screen: onCreate sets the layout and title, then looks up nine RelativeLayout rows
 * and registers the activity itself as their click listener, so each tap opens one of
 * Guide1Activity to Guide9Activity. The init steps share the row fields and must run in the order
 * called, since listeners are attached to the views found earlier.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;

/**
 * 新手指南
 */

public class Guide0Activity extends BaseActivity {
    /**
     * Rows one to nine of the guide list; they stay null until initView runs.
     */
    private RelativeLayout rl_guide1, rl_guide2, rl_guide3, rl_guide4, rl_guide5, rl_guide6, rl_guide7, rl_guide8, rl_guide9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initTitle("新手指南");

        initView();
        initData();
        addClickListener();
    }

    /**
     * Each findViewById result is cast to RelativeLayout, so these ids in activity_guide must be
     * RelativeLayouts or the cast throws ClassCastException.
     */
    private void initView() {
        rl_guide1 = (RelativeLayout) findViewById(R.id.rl_guide1);
        rl_guide2 = (RelativeLayout) findViewById(R.id.rl_guide2);
        rl_guide3 = (RelativeLayout) findViewById(R.id.rl_guide3);
        rl_guide4 = (RelativeLayout) findViewById(R.id.rl_guide4);
        rl_guide5 = (RelativeLayout) findViewById(R.id.rl_guide5);
        rl_guide6 = (RelativeLayout) findViewById(R.id.rl_guide6);
        rl_guide7 = (RelativeLayout) findViewById(R.id.rl_guide7);
        rl_guide8 = (RelativeLayout) findViewById(R.id.rl_guide8);
        rl_guide9 = (RelativeLayout) findViewById(R.id.rl_guide9);
    }

    private void initData() {

    }

    /**
     * Passing this works because the activity serves as the View listener and onClick below is its
     * override; calling this before initView would throw NullPointerException on a null row.
     */
    private void addClickListener() {
        rl_guide1.setOnClickListener(this);
        rl_guide2.setOnClickListener(this);
        rl_guide3.setOnClickListener(this);
        rl_guide4.setOnClickListener(this);
        rl_guide5.setOnClickListener(this);
        rl_guide6.setOnClickListener(this);
        rl_guide7.setOnClickListener(this);
        rl_guide8.setOnClickListener(this);
        rl_guide9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; ids not listed in this switch do nothing
        // further here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_guide1:
                gotoOtherActivity(Guide1Activity.class);
                break;
            case R.id.rl_guide2:
                gotoOtherActivity(Guide2Activity.class);
                break;
            case R.id.rl_guide3:
                gotoOtherActivity(Guide3Activity.class);
                break;
            case R.id.rl_guide4:
                gotoOtherActivity(Guide4Activity.class);
                break;
            case R.id.rl_guide5:
                gotoOtherActivity(Guide5Activity.class);
                break;
            case R.id.rl_guide6:
                gotoOtherActivity(Guide6Activity.class);
                break;
            case R.id.rl_guide7:
                gotoOtherActivity(Guide7Activity.class);
                break;
            case R.id.rl_guide8:
                gotoOtherActivity(Guide8Activity.class);
                break;
            case R.id.rl_guide9:
                gotoOtherActivity(Guide9Activity.class);
                break;
        }
    }
}
