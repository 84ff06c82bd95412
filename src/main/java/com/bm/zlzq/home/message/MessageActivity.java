/*
 * Shows notification messages through MsgRootAdapter. The list starts empty and is bound to the
 * ListView, and one message request per creation fills it. The success callback replaces the
 * contents, while failure and error leave the list as it was.
 */
package com.bm.zlzq.home.message;

import android.os.Bundle;
import android.widget.ListView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息：按日期分组，点击进入对应页面（推送点开时也到这里）
 */
public class MessageActivity extends BaseActivity implements APICallback.OnResposeListener {
    /**
     * The adapter shares this same instance, so it is cleared and refilled rather than reassigned.
     */
    private List<MessageBean> mList = new ArrayList<>();
    private MsgRootAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitle("通知消息");
        ListView listView = (ListView) findViewById(R.id.lv_msg);
        mAdapter = new MsgRootAdapter(this, mList);
        listView.setAdapter(mAdapter);
        // The activity acts both as the context and as the listener that receives the result.
        WebServiceAPI.getInstance().message(this, this);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        mList.clear();
        // A null list from the server leaves an empty view instead of throwing.
        if (response.data.list != null) mList.addAll(response.data.list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnFailureData(String msg, Integer tag) {
    }

    @Override
    public void OnErrorData(String msg, Integer tag) {
    }
}
