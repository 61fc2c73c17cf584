/*
 * Fetches a server path on a background thread, then handles the JSON reply on the main thread. A
 * reply with code 1 passes its data to onSuccess, any other reply passes its message to onError,
 * and onFinish follows either call.
 */
package com.tellerel.core.k

import android.os.*
import com.tellerel.core.l.RequestCallback
import org.json.JSONObject
import java.net.URL
import kotlin.concurrent.thread

object GameApi {
    var baseUrl = "http://localhost:8080"

    fun collect(id: String, type: Int, callback: RequestCallback) = get("collect?gid=$id&type=$type", callback)
    fun cancelCollect(code: String, type: Int, callback: RequestCallback) = get("cancel_collect?code=$code&type=$type", callback)

    fun get(path: String, callback: RequestCallback) {
        thread {
            // A network or parse failure becomes a reply with no code, so optInt gives 0 and the
            // exception text reaches onError.
            val answer = runCatching { JSONObject(URL("$baseUrl/$path").readText()) }.getOrElse { JSONObject().put("message", "$it") }
            Handler(Looper.getMainLooper()).post {
                if (answer.optInt("code") == 1) callback.onSuccess(answer.get("data")) else callback.onError(answer.optString("message"))
                callback.onFinish()
            }
        }
    }
}
