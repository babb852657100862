// Stand-in for the sdwfqin widgets (com.sdwfqin.widget.pictureupload): an item of PictureUploadView,
// holding the image it shows (a path or URL that Glide can load).
package com.sdwfqin.widget.pictureupload;

public class PictureUpModel<I> {

    private final I image;

    public PictureUpModel(I image) {
        this.image = image;
    }

    public I getImage() {
        return image;
    }
}
