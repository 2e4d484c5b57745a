/*
 * Pairs a lock point id, held as text, with an active flag.
 */
package org.velritro.demo.smartlotomobile.webview

data class WebViewParamUpdateUkeyItem(
    val lockPointId: String,
    val isActive: Boolean
)
