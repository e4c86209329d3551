/*
 * Reply from a provider: success with code, message, type and data, or failure.
 */
package com.lanvelor.fn.common.realname;

public interface IRealResultCallback<T> {
    void onSuccess(int code, String msg, String dataType, T data);

    void onFail(int code, String msg);
}
