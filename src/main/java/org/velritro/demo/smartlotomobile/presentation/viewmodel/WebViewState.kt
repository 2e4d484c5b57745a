/*
 * Immutable WebView snapshot whose defaults describe a page still loading, with no URL, history or
 * error.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

data class WebViewState(
    val isLoading: Boolean = true,
    val currentUrl: String? = null,
    val canGoBack: Boolean = false,
    val canGoForward: Boolean = false,
    val error: String? = null
)
