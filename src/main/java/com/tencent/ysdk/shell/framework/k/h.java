package com.tencent.ysdk.shell.framework.k;

/**
 * Listener of a request's reply, success or failure alike.
 */
public interface h<T extends g> {
    /**
     * rsp's ret tells success from failure.
     */
    void a(T rsp);
}
