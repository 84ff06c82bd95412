/*
 * Lets the user pick a courier and returns the choice to the caller as a result. The courier list
 * comes from ExpressUtil, and its names are shown in the same order. Because of that, a clicked
 * position indexes straight back into the list to get both the courier's name and its code.
 */
package com.bm.zlzq.my.refundapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ExpressListBean;
import com.bm.zlzq.utils.ExpressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择快递公司（assets/express.json），返回 expressname、expresscode
 */
public class ExpressListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_express_list);
        initTitle("选择快递公司");
        final List<ExpressListBean> list = ExpressUtil.getInstance(getApplicationContext()).getExpressList();
        List<String> names = new ArrayList<>();
        // names must stay in the same order as list, because onItemClick uses the row position as
        // an index into list.
        for (ExpressListBean b : list) names.add(b.name);
        ListView lv = (ListView) findViewById(R.id.express_list_lv);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both extras come from the same list entry; the caller receives them in
                // onActivityResult together with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("expressname", list.get(position).name).putExtra("expresscode", list.get(position).code));
                finish();
            }
        });
    }
}
