// Stand-in for Matisse (com.zhihu.matisse): the image loader handed to SelectionCreator.imageEngine(..).
// The stand-in shows the system's own picker, which draws its thumbnails itself, so there is nothing to load.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
