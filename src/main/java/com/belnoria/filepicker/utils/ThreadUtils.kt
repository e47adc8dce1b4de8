/*
 * Runs suspend work on a shared IO scope and posts its result to an optional callback on the main
 * dispatcher. After cancel stops every task, the next execute builds a fresh scope.
 */
package com.belnoria.filepicker.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object ThreadUtils {
    private var scope = CoroutineScope(Dispatchers.IO)

    fun cancel() {
        scope.cancel()
    }

    fun execute(backgroundTask: suspend CoroutineScope.() -> Any?, callback: ((Any?) -> Unit)?): Job {
        //协程被取消后，无法再次执行
        if (!scope.isActive) {
            scope = CoroutineScope(Dispatchers.IO)
        }

        val backCall: (suspend CoroutineScope.(Any?) -> Unit) = { res ->
            if (callback != null) {
                // Launched as a child of the task coroutine, so cancelling the returned Job also
                // drops a pending callback.
                launch(Dispatchers.Main) {
                    callback(res)
                }
            }
        }
        return scope.launch {
            backgroundTask().let { res -> backCall(res) }
        }

    }
}
