/*
 * Single-method callback through which an HTTP request hands back its result value.
 */
package com.alrerex._urls;

public interface HttpValueGetCallback<T> {
    void gotValueBack(T value);
}
