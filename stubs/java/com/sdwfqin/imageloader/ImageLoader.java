// Stand-in for the sdwfqin image loader (com.sdwfqin.imageloader): loads an image path or URL into an
// ImageView through Glide.
package com.sdwfqin.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class ImageLoader {

    private final String path;
    private final ImageView imageView;

    private ImageLoader(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }

    public RequestBuilder<Drawable> loadDrawableImage() {
        return requestManager().load(path);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Glide bound to the view; an activity already gone falls back to the application. */
    private RequestManager requestManager() {
        Context context = imageView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(imageView);
    }

    public static class Builder {
        private String path;

        public Builder setImagePath(String path) {
            this.path = path;
            return this;
        }

        public ImageLoader build(ImageView imageView) {
            return new ImageLoader(path, imageView);
        }
    }
}
