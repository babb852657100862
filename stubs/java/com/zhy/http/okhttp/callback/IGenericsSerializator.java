// Stand-in for okhttputils (com.zhy.http.okhttp): turns a reply string into an object.
package com.zhy.http.okhttp.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
