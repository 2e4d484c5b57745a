/*
 * Holds app-wide selections in a singleton: one key, which is either a master or a unique key,
 * plus a task authorization and a lock point. Each is a read-only StateFlow over a private mutable
 * one. selectKey keeps at most one of the two key kinds set, and the getters read whichever key is
 * set, returning empty strings when neither is. clearSelection resets only the keys.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.velritro.demo.debug
import org.velritro.demo.domain.model.domain.BaseKey
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.MasterKey
import org.velritro.demo.domain.model.domain.TaskAuth
import org.velritro.demo.domain.model.domain.UniqueKey

object SharedAppStateManager {

    private val _selectedMasterKey = MutableStateFlow<MasterKey?>(null)
    val selectedMasterKey: StateFlow<MasterKey?> = _selectedMasterKey.asStateFlow()

    private val _selectedUniqueKey = MutableStateFlow<UniqueKey?>(null)
    val selectedUniqueKey: StateFlow<UniqueKey?> = _selectedUniqueKey.asStateFlow()

    private val _selectedTaskAuth = MutableStateFlow<TaskAuth?>(null)
    val selectedTaskAuth: StateFlow<TaskAuth?> = _selectedTaskAuth.asStateFlow()

    private val _selectedLockPoint = MutableStateFlow<LockPoint?>(null)
    val selectedLockPoint: StateFlow<LockPoint?> = _selectedLockPoint.asStateFlow()


    /**
     * Any other type, including null, is ignored and leaves both key selections as they were. To
     * drop the key, call clearSelection.
     */
    fun selectKey(key: Any?) {
        if (key is MasterKey) {
            _selectedMasterKey.value = key
            _selectedUniqueKey.value = null // 마스터 키 선택 시 유니크 키 선택 해제
            debug("MasterKey 선택됨: ${key.keyId}")
        } else if (key is UniqueKey) {
            _selectedUniqueKey.value = key
            _selectedMasterKey.value = null // 유니크 키 선택 시 마스터 키 선택 해제
            debug("UniqueKey 선택됨: ${key.keyId}")
        }
    }
    /**
     * True only for a master key; a unique key or no key gives false.
     */
    fun isMasterKeySelected(): Boolean {
        val masterKeySelected = selectedMasterKey.value != null
        if (masterKeySelected) {
            debug("현재 마스터 키가 선택되었습니다.")
        } else {
            debug("현재 마스터 키가 선택되지 않았습니다 (유니크 키이거나 없음).")
        }
        return masterKeySelected
    }
    /**
     * The parameter is non-null, so these two setters can replace a selection but not clear it.
     */
    fun selectTaskAuth(taskAuth: TaskAuth) {
        _selectedTaskAuth.value = taskAuth
    }
    fun selectLockPoint(lockPoint: LockPoint) {
        _selectedLockPoint.value = lockPoint
    }


    fun getSelectedKey(): BaseKey? {
        // Master is checked first, but since selectKey keeps only one kind set, this simply
        // returns whichever key is present.
        return _selectedMasterKey.value ?: _selectedUniqueKey.value
    }

    // 선택된 키의 경로 반환
    fun getSelectedKeyPath(): String {
        // A missing key and a key whose path is empty both give the same result here.
        return getSelectedKey()?.path ?: ""
    }

    // 선택된 키의 ID 반환
    fun getSelectedKeyId(): String {
        return getSelectedKey()?.keyId ?: ""
    }


    /**
     * The task authorization and lock point selections are left unchanged.
     */
    fun clearSelection() {
        _selectedMasterKey.value = null
        _selectedUniqueKey.value = null
        debug("모든 키 선택 해제됨.")
    }
}
