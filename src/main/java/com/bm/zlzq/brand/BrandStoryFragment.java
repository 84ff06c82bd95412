/*
 * Shows a brand-story text passed in through the fragment arguments. newInstance stores the text
 * under "content" and onCreateView reads it back, so the fragment must be created through
 * newInstance; otherwise getArguments returns null.
 */
package com.bm.zlzq.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.BaseFragment;
import com.bm.zlzq.R;

/**
 * 品牌故事Fragment
 */
public class BrandStoryFragment extends BaseFragment {

    /**
     * Arguments are kept when the system recreates the fragment, unlike values held in constructor
     * fields.
     */
    public static BrandStoryFragment newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        BrandStoryFragment fragment = new BrandStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_brand_story, container, false);
        ((TextView) view.findViewById(R.id.tv_story)).setText(getArguments().getString("content"));
        return view;
    }
}
