package com.zenledor.cn.anjieyu.util;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to Matisse. The picker shown is the system's own, which draws its thumbnails itself,
 * so the engine has nothing to load.
 */
public class MatisseGlideEngine implements ImageEngine {
}
