/*
 * Reply hooks with empty defaults, so callers override only the ones they need.
 */
package com.tellerel.core.l

interface RequestCallback {
    fun onSuccess(data: Any) {}
    fun onError(error: String) {}
    fun onFinish() {}
}
