/*
 * signIn must run before any screen is built, because it writes the login state both to the "name"
 * shared preferences and to UserInfoConstant. tap depends on layout, since a RecyclerView that is
 * not attached to a window has no view holders until it has been measured and laid out.
 */
package com.bm.zlzq.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.TestServer;
import com.bm.zlzq.constant.UserInfoConstant;

import org.robolectric.RuntimeEnvironment;

/** For the community tests: the server, a signed-in user, laying out a view, a view by its text. */
final class Util {

    /**
     * Both stores are written so that code reading either one sees the user as logged in. commit()
     * writes synchronously, so the next screen already sees the change.
     */
    static void signIn(String userId) {
        TestServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("name", Context.MODE_PRIVATE).edit()
                .putString("userid", userId).putBoolean("islogin", true).commit();
        UserInfoConstant.putStringValue("userid", userId);
        UserInfoConstant.putBoolean("islogin", true);
    }

    static <T extends View> T layout(T v) {
        // The width is exactly 1080 and the height is at most 5000, so rows get real bounds
        // without a window. Rows beyond that height get no holder.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /** A tap on the row at position, as a finger would give it (for OnRecyclerItemClickListener). */
    static void tap(RecyclerView rv, int position) {
        // If the position was not laid out, findViewHolderForAdapterPosition returns null and this
        // throws NullPointerException.
        TestServer.tap(layout(rv).findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text exactly, or null when none matches.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
