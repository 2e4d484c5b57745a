/*
 * Holds editable server connection settings for a form and persists them through
 * SharedPreferencesUtil. The UI reads settings and saveState as StateFlows and collects
 * errorToastEvent for one-off messages. loadServerSettings fills the form from storage, and the
 * update functions change one field at a time in memory only. saveServerSettings validates the
 * fields, persists them and moves saveState from Loading to Success, or back to Idle after an
 * error.
 */
package org.velritro.demo.smartlotomobile.presentation.view.server

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.velritro.demo.CommonUtil.ServerSettings
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.R

@HiltViewModel
class ServerConnectViewModel @Inject constructor(
    @ApplicationContext val context: Context
): ViewModel() {

    private val prefs = SharedPreferencesUtil

    private val _saveState = MutableStateFlow<SaveState>(SaveState.Idle)
    val saveState: StateFlow<SaveState> = _saveState

    private val _settings = MutableStateFlow(ServerSettings())
    val settings: StateFlow<ServerSettings> = _settings

    /**
     * With no replay and no buffer, a message emitted while nobody collects is dropped. While a
     * collector is active, emit suspends until it receives the message.
     */
    private val _errorToastEvent = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 0)
    val errorToastEvent: SharedFlow<String> = _errorToastEvent

    fun loadServerSettings() {
        viewModelScope.launch {
            val loadedSettings = prefs.loadServerSettings()
            debug("loadedSettings : $loadedSettings")
            // Overwrites any unsaved field edits and clears a leftover Success or Loading state.
            _settings.value = loadedSettings
            _saveState.value = SaveState.Idle
        }
    }

    fun saveServerSettings(newSettings: ServerSettings) {
        // Set synchronously before launching the coroutine, so the UI sees Loading immediately.
        _saveState.value = SaveState.Loading
        debug("newSettings : $newSettings")
        // All four fields must be non-blank, and whitespace-only text counts as blank, so a value
        // of "  " fails validation.
        viewModelScope.launch {
            // 유효성 검사
            if (newSettings.appServer.isBlank() || newSettings.appProtocol.isBlank()
                || newSettings.apiServer.isBlank() || newSettings.apiProtocol.isBlank()) {
                context.getString(R.string.require_input_filed).also {
                    _errorToastEvent.emit(it)
                    // The one-second pause keeps Loading in place after the message before
                    // returning to Idle.
                    delay(1000)
                    _saveState.value = SaveState.Idle
                }
            } else {
                try {
                    prefs.saveServerSettings(newSettings)
                    // The in-memory settings change only after the write returns without throwing,
                    // so a failed save leaves the previous settings visible.
                    _settings.value = newSettings
                    _saveState.value = SaveState.Success
                } catch (e: Exception) {
                    // e.message can be null, in which case the toast reads "error : null".
                    _errorToastEvent.emit("error : ${e.message}")
                    delay(1000)
                    _saveState.value = SaveState.Idle
                }
            }
        }
    }

    // 개별 필드 업데이트 함수들
    fun updateAppServer(value: String) {
        // copy builds a new ServerSettings with one field changed. StateFlow does not re-emit a
        // value equal to the current one, so typing the same text causes no update.
        _settings.value = _settings.value.copy(appServer = value)
    }

    fun updateAppProtocol(value: String) {
        _settings.value = _settings.value.copy(appProtocol = value)
    }

    fun updateApiServer(value: String) {
        _settings.value = _settings.value.copy(apiServer = value)
    }

    fun updateApiProtocol(value: String) {
        _settings.value = _settings.value.copy(apiProtocol = value)
    }

    fun resetSaveState() {
        _saveState.value = SaveState.Idle
    }
}
