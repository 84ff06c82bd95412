/*
 * An EditText that keeps its content as a number followed by the suffix 成新. It rewrites the text
 * after each edit and pins the cursor to the end.
 */
package com.bm.zlzq.used.used.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class QulityEditText extends EditText {


    /**
     * The text as it was just before the current edit, used to isolate what was typed.
     */
    private String mTemp;

    public QulityEditText(Context context) {
        super(context);
        init();
    }

    public QulityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QulityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        this.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                QulityEditText.this.mTemp = s.toString();
            }

            public void afterTextChanged(Editable s) {
                //告诉系统 不关心尾部的 “成新”两个文字
                QulityEditText.this.removeTextChangedListener(this);

                //拿到正常的value如 “9”
                String replace = s.toString().replace(QulityEditText.this.mTemp, "");
                // Removing every occurrence of the old text from the new text leaves just the
                // edit: typing 5 after "9成新" leaves "5", which is shown as "5成新".
                if (!TextUtils.isEmpty(replace)) {
                    // A two-character result clears the field. Backspace on "9成新" leaves "9成",
                    // which contains none of the old text, so this branch empties it; pasting two
                    // digits at once does the same.
                    if (replace.length() == 2) {
                        QulityEditText.this.setText("");
                    } else if (!replace.contains("成新")) {
                        QulityEditText.this.setText(replace + "成新");
                    } else {
                        QulityEditText.this.setText(replace);
                    }
                } else {
                    QulityEditText.this.setText("");
                }

                //将光标一直固定在尾部，不论是删除字符串还是添加字符串
                QulityEditText.this.setSelection(QulityEditText.this.getText().length());

                //重新告诉系统关心“成新”两个文字
                QulityEditText.this.addTextChangedListener(this);
            }
        });
    }
}
