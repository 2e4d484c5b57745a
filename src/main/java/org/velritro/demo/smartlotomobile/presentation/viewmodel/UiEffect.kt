/*
 * Sealed one-shot UI effects, so a when over UiEffect must handle toasts, logout, theme changes
 * and both navigation targets.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

/**
 * UI 이벤트 (일회성 이벤트)
 */
sealed class UiEffect {
    data class ShowToast(val message: String): UiEffect()
    data object Logout : UiEffect()
    data class ThemeChange(val mode: String) : UiEffect()

    data class MoveKeyList(val keyType: String): UiEffect()
    data class MoveLockControl(val lockPointId: Long, val availableControls: String): UiEffect()
}
