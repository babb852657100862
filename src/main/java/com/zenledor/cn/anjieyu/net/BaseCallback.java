/*
 * Base for the HTTP library's callbacks that turn a response body into the subclass's generic
 * type. The constructor reads the concrete subclass's type argument once, and parseNetworkResponse
 * decodes the body as UTF-8 and hands that text to Gson with the stored type.
 */
package com.zenledor.cn.anjieyu.net;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class BaseCallback<T> extends Callback<T> {


    private Gson gson;
    private Type type;

    public BaseCallback() {
        gson = new Gson();
        type = getSuperclassTypeParameter(getClass());
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String res = new String(response.body().bytes(), "utf-8");
        return gson.fromJson(res, type);
    }

    // 取子类声明的泛型参数类型
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends BaseCallback raw, with no type argument, has a plain Class
        // superclass, so construction fails here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
