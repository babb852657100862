// Stand-in for quicklib (com.sdwfqin.quicklib): an EventBus message, a code with optional data.
package com.sdwfqin.quicklib.utils.eventbus;

public class Event<T> {

    private final int code;
    private final T data;

    public Event(int code) {
        this(code, null);
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
