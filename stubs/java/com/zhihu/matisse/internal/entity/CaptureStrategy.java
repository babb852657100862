// Stand-in for Matisse (com.zhihu.matisse): where a camera shot goes. The photo file is shared with the camera
// app through the FileProvider of `authority`; a public shot is also added to the device's gallery.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
