/*
 * Collects an activation code, asks the server to verify it, and on a successful reply hands the
 * user record, secret id and margin to VIPActivateActivity. The user record arrives under the
 * user_info extra and is only passed through unchanged.
 */
package com.bm.zlzq.my.activate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.utils.AndTools;

/**
 * 输入激活码
 */
public class CDkeyActivity extends BaseActivity implements APICallback.OnResposeListener {
    private EditText et_key;
    private String key;
    private UsersBean mUsersBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdkey);
        mUsersBean = (UsersBean) getIntent().getSerializableExtra("user_info");
        initView();
        initTitle();
    }

    private void initTitle() {
        initTitle("激活码");
    }

    private void initView() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        et_key = (EditText) findViewById(R.id.et_key);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next:
                // Surrounding spaces are trimmed, so input of only spaces counts as empty and
                // shows the key_empty toast instead of sending a request.
                key = et_key.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    AndTools.showToast(this, getString(R.string.key_empty));
                } else {
                    WebServiceAPI.getInstance().verifyActivationCode(key, this, this);
                }
                break;
        }
    }

    @Override
    public void OnFailureData(String errorMsg, Integer tag) {

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // Replies go on only when status is the string "0" and data is present; anything else, and
        // the failure and error callbacks, leave the screen as it is.
        if (apiResponse.status.equals("0") && apiResponse.data != null) {
            switch (tag) {
                case 0:
                    Intent intent = new Intent(this, VIPActivateActivity.class);
                    intent.putExtra("user_info", mUsersBean);
                    intent.putExtra("secret_key", apiResponse.data.secret_id);
                    intent.putExtra("margin", apiResponse.data.margin);
                    startActivity(intent);
                    // finish removes this screen, so going back from the activation screen skips
                    // code entry.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void OnErrorData(String errorCode, Integer tag) {

    }
}
