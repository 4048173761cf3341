/*
 * Generic callback receiving one value; Urls passes response text or ERR through it.
 */
package com.alrerex._urls;

public interface ValueGetCallback<T> {
    void gotValueBack(T value);
}
