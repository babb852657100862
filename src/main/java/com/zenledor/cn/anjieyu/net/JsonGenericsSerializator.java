/*
 * Converts a response string into the requested class by delegating to a single Gson instance kept
 * per serializer object.
 */
package com.zenledor.cn.anjieyu.net;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

public class JsonGenericsSerializator  implements IGenericsSerializator {

    Gson mGson = new Gson();
    @Override
    public <T> T transform(String response, Class<T> classOfT)
    {
        return mGson.fromJson(response, classOfT);

    }
}
