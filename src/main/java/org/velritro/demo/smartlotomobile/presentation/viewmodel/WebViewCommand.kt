/*
 * Sealed commands for a WebView: load a URL or evaluate a JavaScript string.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

/**
 * WebView에 전달하는 명령
 */
sealed class WebViewCommand {
    data class LoadUrl(val url: String) : WebViewCommand()
    data class ExecuteJavascript(val script: String) : WebViewCommand()
}
