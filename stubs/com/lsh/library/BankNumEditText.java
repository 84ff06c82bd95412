// Stand-in for com.lsh.library.BankNumEditText (bank card input widget): an EditText that groups the card number in
// blocks of 4 digits and, once 6 digits are in, looks the card's BIN prefix up in a small table and reports the bank
// through BankNameListener.success(name), or failure() when the prefix is unknown or too short.
package com.lsh.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class BankNumEditText extends EditText {

    public interface BankNameListener {
        void success(String name);

        void failure();
    }

    /** BIN prefix -> issuing bank. */
    private static final String[][] BINS = {
            {"622202", "工商银行"}, {"622208", "工商银行"}, {"621226", "工商银行"}, {"9558", "工商银行"},
            {"621700", "建设银行"}, {"622700", "建设银行"}, {"436742", "建设银行"},
            {"622848", "农业银行"}, {"622845", "农业银行"},
            {"621661", "中国银行"}, {"456351", "中国银行"}, {"601382", "中国银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"},
            {"622260", "交通银行"}, {"622262", "交通银行"},
            {"621799", "邮储银行"}, {"622188", "邮储银行"},
    };

    private BankNameListener mListener;

    public BankNumEditText(Context context) {
        this(context, null);
    }

    public BankNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE); // a number pad that, unlike TYPE_CLASS_NUMBER, keeps the spaces
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("\\D", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) grouped.append(' ');
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    s.replace(0, s.length(), grouped); // re-enters afterTextChanged with the grouped text
                    return;
                }
                if (mListener == null) return;
                String bank = bankName(digits);
                if (bank != null) mListener.success(bank);
                else mListener.failure();
            }
        });
    }

    /** The bank of a card number, or null when fewer than 6 digits are in or the prefix is not in the table. */
    static String bankName(String digits) {
        if (digits.length() < 6) return null;
        for (String[] bin : BINS) if (digits.startsWith(bin[0])) return bin[1];
        return null;
    }

    public void setBankNameListener(BankNameListener listener) {
        mListener = listener;
    }
}
