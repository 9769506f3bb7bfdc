/*
 * Two-way result callback; onSuccess receives an untyped object that the caller must cast.
 */
package com.xh.business_module.control.listener;

public interface IResultObserver {
    void onSuccess(Object o);

    void onFailed(int errCode, String message);
}
