/*
 * Holds the two parameter key strings as compile-time constants.
 */
package org.velritro.demo.smartlotomobile.webview

object WebViewParams {
    const val M_KEY = "mkey"
    const val U_KEY = "ukey"
}
