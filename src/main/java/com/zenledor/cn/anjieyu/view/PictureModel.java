package com.zenledor.cn.anjieyu.view;

import com.sdwfqin.widget.pictureupload.PictureUpModel;

/**
 * A picked picture of the publish form, by its file path.
 */
public class PictureModel extends PictureUpModel<String> {

    public PictureModel(String imagePath) {
        // The path is the model's only data, passed unchanged to the base.
        super(imagePath);
    }
}
