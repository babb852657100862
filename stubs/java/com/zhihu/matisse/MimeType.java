// Stand-in for Matisse (com.zhihu.matisse): the picture types the picker offers.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.Set;

public final class MimeType {

    final String mimeType;

    private MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Gives one wildcard type here; Matisse lists each picture format separately.
     */
    public static Set<MimeType> ofImage() {
        return Collections.singleton(new MimeType("image/*"));
    }
}
