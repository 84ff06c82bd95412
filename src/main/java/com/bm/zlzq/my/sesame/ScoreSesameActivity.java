/*
 * Collects a real name and ID card number, sends them in the sesame rating request, and returns
 * the resulting status to the caller. commit validates the input and disables the submit button
 * while the request runs. On success, the status goes back as the sesame_sesame extra with
 * RESULT_OK, which CreditSesameActivity reads. The failure, error and non-zero-status paths
 * re-enable the button.
 */
package com.bm.zlzq.my.sesame;

import android.widget.Toast;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.utils.NewToast;

/**
 * 芝麻信誉评分
 */

public class ScoreSesameActivity extends BaseActivity implements APICallback.OnResposeListener {

    private EditText ed_name, ed_card;
    private TextView tv_commit;
    private String mName, id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_sesame);
        initTitle("芝麻信用评分");
        initView();
    }


    private void initView() {
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_card = (EditText) findViewById(R.id.ed_card);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        mName = ed_name.getText().toString().trim();
        id_card = ed_card.getText().toString().trim();
        // Checks run in order and stop at the first problem: an empty name, an empty ID number,
        // then a length other than 18 characters. Only the length is checked, not the characters.
        if(TextUtils.isEmpty(mName)){
            NewToast.show(ScoreSesameActivity.this,"请输入真实姓名",Toast.LENGTH_LONG);
        }else if(TextUtils.isEmpty(id_card)){
            NewToast.show(ScoreSesameActivity.this,"请输入您的身份证号",Toast.LENGTH_LONG);
        }else if(id_card.length()!=18){
            NewToast.show(ScoreSesameActivity.this,"您输入的身份证号码有误",Toast.LENGTH_LONG);
        }else{
            WebServiceAPI.getInstance().sesame(mName,id_card,this,this);
            // Blocks repeat taps so that a second request is not sent while this one is pending.
            tv_commit.setClickable(false);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // Success needs status "0" and a data body. The returned status string is what
        // CreditSesameActivity compares against "0", "1" and "2".
        if (apiResponse.status.equals("0") && apiResponse.data != null) {
            switch (tag) {
                case 0:
                    String sesame = apiResponse.data.sesame;
                    Intent intent = new Intent();
                    intent.putExtra("sesame_sesame", sesame);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }else{
            tv_commit.setClickable(true);
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        tv_commit.setClickable(true);
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        tv_commit.setClickable(true);
    }
}
