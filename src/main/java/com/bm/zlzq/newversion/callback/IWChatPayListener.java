/*
 * Reports a WeChat pay result as an integer code.
 */
package com.bm.zlzq.newversion.callback;

public interface IWChatPayListener {
    void wchatPayResult(int code);
}
