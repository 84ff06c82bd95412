/*
 * Builds a bottom tab bar of icon-and-label tabs and switches Fragments in a container as tabs are
 * chosen. Three parallel lists hold each tab's parameters, Fragment class and view, all indexed by
 * the tab's position. addTab must run before any selection because it supplies the activity whose
 * FragmentManager is used. Fragments are found again by the tab title, so titles must be unique
 * among tabs. After a restore, fragments found by tag are reused rather than created again.
 */
package com.bm.zlzq.used.used.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个tab是图标加文字，点击后在容器（app:containerId，没有设置时用同一父布局里的上一个View）
 * 中显示对应的Fragment。Fragment以tab的文字作tag，切换时只show/hide，第一次显示时才创建。
 * 添加第一个tab时默认选中它。
 */
public class MainNavigateTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Called after each successful switch, with the new index and the title used as the Fragment
     * tag.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index, String tag);
    }

    /** 一个tab：未选中图标、选中图标、文字（也是Fragment的tag） */
    public static class TabParam {
        public int iconResId;
        public int iconSelectedResId;
        public String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }

    /**
     * Index i in each of the three lists describes the same tab, so they must always grow
     * together, as addTab does.
     */
    private final List<TabParam> mParams = new ArrayList<>();
    private final List<Class<?>> mFragmentClasses = new ArrayList<>();
    private final List<View> mTabViews = new ArrayList<>();
    private FragmentActivity mActivity;
    /**
     * Zero means unset; getContainerId then chooses a sibling view and caches its id here.
     */
    private int mContainerId;
    private int mTextColor = 0xFF888888, mSelectedTextColor = 0xFF323232;
    /**
     * -1 until the first tab is added, and the guard in setCurrentSelectedTab relies on it.
     */
    private int mCurrentIndex = -1;
    private OnTabSelectedListener mListener;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Both colours keep the defaults above when the attributes are absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainNavigateTabBar);
        mContainerId = ta.getResourceId(R.styleable.MainNavigateTabBar_containerId, 0);
        mTextColor = ta.getColor(R.styleable.MainNavigateTabBar_navigateTabTextColor, mTextColor);
        mSelectedTextColor = ta.getColor(R.styleable.MainNavigateTabBar_navigateTabSelectedTextColor, mSelectedTextColor);
        ta.recycle();
    }

    /**
     * Each call stores the activity again, so all tabs share the one given last.
     */
    public void addTab(FragmentActivity activity, Class<?> fragmentClass, TabParam param) {
        mActivity = activity;
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(param.iconResId);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        tab.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setText(param.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setTextColor(mTextColor);
        tab.addView(title);
        // The tag is the tab's position, which onClick passes back to setCurrentSelectedTab.
        tab.setTag(mTabViews.size());
        tab.setOnClickListener(this);
        // Zero width with weight 1 gives every tab an equal share of the bar.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mParams.add(param);
        mFragmentClasses.add(fragmentClass);
        mTabViews.add(tab);
        // The first tab added is selected at once. Later tabs only hide a fragment restored under
        // their title, so just the current one stays visible after the activity is recreated.
        if (mCurrentIndex < 0) {
            setCurrentSelectedTab(0);
        } else {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment restored = fm.findFragmentByTag(param.title);
            if (restored != null && !restored.isHidden()) {
                fm.beginTransaction().hide(restored).commitAllowingStateLoss();
            }
        }
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentSelectedTab() {
        return mCurrentIndex;
    }

    public String getCurrentSelectedTag() {
        return mCurrentIndex < 0 ? null : mParams.get(mCurrentIndex).title;
    }

    public void setCurrentSelectedTab(int index) {
        // Out-of-range indices and re-selecting the current tab do nothing, and no listener call
        // is made.
        if (index < 0 || index >= mTabViews.size() || index == mCurrentIndex) {
            return;
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentIndex >= 0) {
            Fragment old = fm.findFragmentByTag(mParams.get(mCurrentIndex).title);
            if (old != null) {
                ft.hide(old);
            }
        }
        String tag = mParams.get(index).title;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            // Created only on first display, which means a fresh instance each time the tag is
            // missing from the FragmentManager. Fragment.instantiate needs a public no-argument
            // constructor.
            fragment = Fragment.instantiate(mActivity, mFragmentClasses.get(index).getName());
            ft.add(getContainerId(), fragment, tag);
        } else {
            ft.show(fragment);
        }
        // Allows the switch even after state has been saved, at the risk of losing it on restore.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < mTabViews.size(); i++) {
            ViewGroup tab = (ViewGroup) mTabViews.get(i);
            TabParam p = mParams.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(i == index ? p.iconSelectedResId : p.iconResId);
            ((TextView) tab.getChildAt(1)).setTextColor(i == index ? mSelectedTextColor : mTextColor);
            tab.setSelected(i == index);
        }
        // Updated before the listener runs, so the listener sees the new tab from
        // getCurrentSelectedTab.
        mCurrentIndex = index;
        if (mListener != null) {
            mListener.onTabSelected(index, tag);
        }
    }

    /**
     * With no containerId attribute it uses the view just before this bar in its parent, or the
     * next one when the bar is first. A view without an id gets a generated one so fragments can
     * be added to it.
     */
    private int getContainerId() {
        if (mContainerId == 0 && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            int i = parent.indexOfChild(this);
            View container = parent.getChildAt(i > 0 ? i - 1 : i + 1);
            if (container != null) {
                if (container.getId() == NO_ID) {
                    container.setId(generateViewId());
                }
                mContainerId = container.getId();
            }
        }
        return mContainerId;
    }

    @Override
    public void onClick(View v) {
        setCurrentSelectedTab((Integer) v.getTag());
    }
}
