/*
 * Bridges a route's parameter map to a typed handler: handleParams turns the map into JSON and,
 * unless T is String, parses it into T, then calls one of four action overloads chosen by whether
 * parameters exist and a callback was given. An empty or null map counts as no parameters.
 * Overloads a subclass leaves alone return null or do nothing.
 */
package com.valsaro.minebex.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class AbstractAction<T> implements ActionHandler<T> {
    public Object action() {
        return null;
    }

    public void action(ActionCallback cb) {
    }

    public Object action(T params) {
        return null;
    }

    public void action(T params, ActionCallback cb) {
    }

    @Override
    public Object handleParams(Map<String, String> params, ActionCallback cb) {
        Object result = null;
        if (params != null && params.size() > 0) {
            String json = JsonUtils.toJson(params);
            Type type = getType();
            Object typeParams = json;
            if (type != String.class) {
                typeParams = JsonUtils.fromJson(json, type);
            }
            if (cb != null) {
                action((T) typeParams, cb);
            } else {
                result = action((T) typeParams);
            }
        } else if (cb != null) {
            action(cb);
        } else {
            result = action();
        }
        return result;
    }

    /**
     * Only works when the direct superclass is written with a type argument, as in extends
     * AbstractAction<Foo>; a raw subclass gets a plain Class here and throws.
     */
    private Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) superClass;
        return pt.getActualTypeArguments()[0];
    }
}
