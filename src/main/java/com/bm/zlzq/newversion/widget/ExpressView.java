/*
 * A labelled input row for one courier tracking number, with a delete icon. setPosition labels the
 * row and stores its position as the title view's tag. The delete click handler reads that tag
 * back and reports position minus one to the DeleteListener. Row 0 hides its delete icon and gets
 * a plain hint, while later rows are numbered and hinted as optional.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.R;

public class ExpressView extends LinearLayout {

    private TextView mTitleView;
    private EditText mContentView;
    private ImageView mDelete;

    public ExpressView(Context context) {
        super(context);
        initViews(context);
    }

    public ExpressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExpressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // Inflated with attachToRoot true, so the layout's children go straight into this
        // LinearLayout and the lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.express_view, this, true);
        mTitleView = (TextView) view.findViewById(R.id.choice_express_user_name_tv);
        mContentView = (EditText) view.findViewById(R.id.choice_express_user_name_et);
        mDelete = (ImageView) view.findViewById(R.id.delete);
    }

    public String getContent() {
        return mContentView.getText().toString();
    }

    public void setTitle(String hintTitle) {
        mTitleView.setText(hintTitle);
    }

    public void setHintContent(String hintContent) {
        mContentView.setHint(hintContent);

    }

    public void setContentText(String content) {
        mContentView.setText(content);
    }


    /**
     * Must be called before the delete icon can be clicked, because the click handler casts the
     * title tag to int.
     */
    public void setPosition(int position) {
        if (position==0){
            //默认第一个不能删除
            mDelete.setVisibility(GONE);
            mTitleView.setText("快递单号");
            mContentView.setHint("请输入快递单号");
        }else{
            // Example: position 2 gives the title "快递单号2".
            mTitleView.setText("快递单号"+position);
            mContentView.setHint("请输入快递单号(可选)");
        }
        mTitleView.setTag(position);
    }

    private DeleteListener mDeleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
        // The click handler is installed only here, so the icon does nothing until a listener is
        // set. After cleanListener it stays installed but does nothing because of the null check.
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener!=null){
                    int tag = (int) mTitleView.getTag();
                    // Reports the position shifted down by one. Example: the row set with position
                    // 2 calls delete(v, 1).
                    mDeleteListener.delete(v,tag-1);
                }
            }
        });
    }


    public void cleanListener(){
        if (mDeleteListener!=null){
            mDeleteListener=null;
        }
    }

    public interface DeleteListener{
        void delete(View v, int tag);
    }
}
