package com.dorlarel.fmjiaju.util.httpUtils;

import com.dorlarel.fmjiaju.MyApp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * ICallback that parses the response text with Gson into T, the type argument written on the
 * (anonymous) subclass, e.g. new HttpCallback<ResponseBean<List<FmOrderBean>>>() {...}. A body
 * that cannot be parsed is reported through onFailure.
 */
public abstract class HttpCallback<T> implements ICallback {

    @Override
    public void onSuccess(String json) {
        T result;
        try {
            result = MyApp.getGson().fromJson(json, resultType());
        } catch (RuntimeException e) {
            onFailure("解析异常:" + e);
            return;
        }
        onSuccess(result);
    }

    public abstract void onSuccess(T t);

    // T as declared on the subclass: walks up to the HttpCallback<T> superclass
    private Type resultType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != HttpCallback.class) {
            cls = cls.getSuperclass();
        }
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

}
