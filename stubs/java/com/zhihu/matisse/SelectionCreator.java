// Stand-in for Matisse (com.zhihu.matisse): the fluent settings of one pick, started by forResult(..).
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Numbered selection marks: the system picker draws its own marks, so this changes nothing. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** The "send the original" switch: the picked files are always returned as they are. */
    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        // The engine is ignored here; Matisse uses it to load the thumbnails in its own picture
        // grid.
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeType;
        }
        Intent intent = new Intent(matisse.activity, MatisseActivity.class)
                .putExtra(MatisseActivity.EXTRA_MIME_TYPES, types)
                .putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        // Capture without a strategy just drops the camera here, whereas Matisse throws when
        // capture is on and no CaptureStrategy has been set.
        if (capture && captureStrategy != null) {
            intent.putExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY, captureStrategy.authority)
                    .putExtra(MatisseActivity.EXTRA_CAPTURE_PUBLIC, captureStrategy.isPublic);
        }
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
