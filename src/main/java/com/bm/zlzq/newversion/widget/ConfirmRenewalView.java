/*
 * Shows one order product for renewal (image, name, spec, count and monthly rent) and lets the
 * user step a month count up or down with plus and minus buttons. setDataResouce fills the texts
 * and stores the rent string as the tag of both buttons. onClick reads that tag back, parses it as
 * a double and passes it, with the month count after the step, to the registered ProductListener.
 * The month count lives only in mChoiceNumTv's text, which is parsed as an integer on every step,
 * so it must always hold a whole number. operatAddMonty and operatReduceMonty step the same count
 * without calling the listener.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;

public class ConfirmRenewalView extends RelativeLayout implements View.OnClickListener {

    private ImageView mPicIv;
    private TextView mTitleTv;
    private TextView mSpecTv;
    private TextView mNumTv;
    private TextView mRentalTv;

    /**
     * 加
     */
    private ImageView mAddIv;
    /**
     * 减
     */
    private ImageView mReduceIv;
    /**
     * 选择月数
     */
    private TextView mChoiceNumTv;

    /*---------------------------------------构造区--------------------------------------------*/

    public ConfirmRenewalView(Context context) {
        super(context);
        init();
    }

    public ConfirmRenewalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfirmRenewalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*---------------------------------------控制区--------------------------------------------*/

    private void init() {
        // The layout is inflated without a parent and then attached as this view's child by
        // addView below; all child views are looked up in the inflated tree first.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_renewal_view, null);
        mPicIv = (ImageView) view.findViewById(R.id.confirm_renewal_pic);
        mTitleTv = (TextView) view.findViewById(R.id.confirm_renewal_title);
        mSpecTv = (TextView) view.findViewById(R.id.confirm_renewal_spec);
        mNumTv = (TextView) view.findViewById(R.id.confirm_renewal_num);
        mRentalTv = (TextView) view.findViewById(R.id.confirm_renewal_rental);
        mAddIv = (ImageView) view.findViewById(R.id.confirm_renewal_add);
        mReduceIv = (ImageView) view.findViewById(R.id.confirm_renewal_reduce);
        mChoiceNumTv = (TextView) view.findViewById(R.id.confirm_renewal_choice_num);
        addView(view);

        // Both buttons share this view as their listener, and onClick tells them apart by view id.
        mAddIv.setOnClickListener(this);
        mReduceIv.setOnClickListener(this);
    }

    /**
     * The listener may stay unset; onClick checks for null before each callback.
     */
    public void setListener(ProductListener listener) {
        mListener = listener;
    }

    /**
     * 加减操作
     */
    public interface ProductListener {
        /**
         * price is the rent parsed from the button tag, and num is the month count after the step,
         * as text.
         */
        void add(ConfirmRenewalView view, double price, String num);

        void reduce(ConfirmRenewalView view, double price, String num);
    }

    /*---------------------------------------数据区--------------------------------------------*/

    private ProductListener mListener;

    /**
     * Must be called before either button is pressed, because onClick parses the button tag as a
     * double; entity.rent therefore has to be a numeric string.
     */
    public void setDataResouce(MyOrderNewBean entity) {
        GlideUtil.displayNormalImage(getContext(), entity.productPath, mPicIv);
        mTitleTv.setText(entity.productName);
        mSpecTv.setText(StringUtils.insertFront(entity.specs, "规格："));
        mRentalTv.setText(StringUtils.insertFrontAndBack(entity.rent, "租金：\u00A5", "／月"));
        mNumTv.setText(StringUtils.insertFront(entity.count, "X "));

        //加减
        mAddIv.setTag(entity.rent);
        // The same rent value is stored on both buttons so either click can report the unit price
        // without reaching back into the entity.
        mReduceIv.setTag(entity.rent);
    }

    /**
     * @param position 设置当前集合中的位置标记
     */
    public void setPosition(int position) {
        // The tag is set on this whole view, not on the buttons, so a listener can read the list
        // position from the view passed to add or reduce.
        setTag(position);
    }


    @Override
    public void onClick(View v) {
        String monty;
        int buySum;
        switch (v.getId()) {
            case R.id.confirm_renewal_add:
                //加
                if (mChoiceNumTv.getText().toString().equals("12")) {
                    Toast.makeText(getContext(), "最高12个月", Toast.LENGTH_SHORT).show();
                    return;
                }
                monty = mChoiceNumTv.getText().toString();
                buySum = Integer.parseInt(monty);
                mChoiceNumTv.setText(String.valueOf(buySum + 1));

                // The listener sees the count after the increment, not before.
                if (mListener != null)
                    mListener.add(this, Double.parseDouble(v.getTag().toString()), mChoiceNumTv.getText().toString());
                break;
            case R.id.confirm_renewal_reduce:
                //减
                if (mChoiceNumTv.getText().toString().equals("1")) {
                    Toast.makeText(getContext(), "最低一个月", Toast.LENGTH_SHORT).show();
                    return;
                }
                mChoiceNumTv.setText(String.valueOf(Integer.parseInt(mChoiceNumTv.getText().toString()) - 1));


                if (mListener != null)
                    mListener.reduce(this, Double.parseDouble(v.getTag().toString()), mChoiceNumTv.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 操作除租金外的其他数据
     */
    public void operatAddMonty() {
        // Same upper bound of "12" as onClick, but only the text changes and no listener is
        // called.
        if (mChoiceNumTv.getText().toString().equals("12")) {
            Toast.makeText(getContext(), "最低一个月", Toast.LENGTH_SHORT).show();
            return;
        }
        mChoiceNumTv.setText(Integer.parseInt(mChoiceNumTv.getText().toString()) + 1 + "");
    }

    public void operatReduceMonty() {
        // Lower bound of "1", matching the reduce branch of onClick; again no listener call.
        if (mChoiceNumTv.getText().toString().equals("1")) {
            Toast.makeText(getContext(), "最低12个月", Toast.LENGTH_SHORT).show();
            return;
        }
        mChoiceNumTv.setText(Integer.parseInt(mChoiceNumTv.getText().toString()) - 1 + "");
    }
}
