// Stand-in for top.zibin.luban (Luban image compression library): the callbacks of one compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
