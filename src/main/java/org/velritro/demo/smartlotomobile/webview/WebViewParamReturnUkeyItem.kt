/*
 * Holds the numeric lock point id carried by a ukey return value.
 */
package org.velritro.demo.smartlotomobile.webview

data class WebViewParamReturnUkeyItem(
    val lockPointId: Long
)
