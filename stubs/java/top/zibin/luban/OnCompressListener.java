// Stand-in for Luban (top.zibin.luban): per picture onStart, then onSuccess or onError, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
