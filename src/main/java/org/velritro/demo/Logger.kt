/*
 * Top-level wrappers over android.util.Log. Only debug lets the caller choose a tag; every other
 * function logs under DEFAULT_TAG.
 */
package org.velritro.demo

import android.util.Log

/*
앱 공통 로그 함수 (android.util.Log 위에서 동작)
 */

private const val DEFAULT_TAG = "SmartLoto"

fun debug(msg: String) = debug(DEFAULT_TAG, msg)

fun debug(tag: String, msg: String) {
    Log.d(tag, msg)
}

fun info(msg: String) {
    Log.i(DEFAULT_TAG, msg)
}

fun warn(msg: String) {
    Log.w(DEFAULT_TAG, msg)
}

fun errorLog(msg: String) {
    Log.e(DEFAULT_TAG, msg)
}

fun errorLog(msg: String, throwable: Throwable?) {
    Log.e(DEFAULT_TAG, msg, throwable)
}
