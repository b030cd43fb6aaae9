/*
 * Generic ApiResponse subtype that carries a single value of type T, read and written through its
 * getter and setter.
 */
package app.model.response;

import app.data.model.ApiResponse;

import java.io.Serializable;

public class ValueHolder<T> extends ApiResponse implements Serializable {

    T value;
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }


}
