package org.velritro.demo.smartlotomobile.presentation.view.server

// UI 상태를 나타내는 sealed class
sealed class SaveState {
    object Idle : SaveState()
    object Loading : SaveState()
    object Success : SaveState()
}
