// Stand-in for the sdwfqin widgets (com.sdwfqin.widget.pictureupload): the taps on a PictureUploadView,
// on the main thread.
package com.sdwfqin.widget.pictureupload;

import java.util.List;

public interface PictureUploadCallback<T> {
    /** The "+" cell was tapped; remaining is how many more pictures fit. */
    void onAddPic(int remaining, List<T> list);

    void click(int position, T item, List<T> list);

    /** The item at position was deleted from list. */
    void remove(int position, List<T> list);
}
