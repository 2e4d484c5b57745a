/*
 * Maps lock states to a short state string and a code. A lookup that finds no match by either one
 * returns UNLINKED, whose code is empty, so fromCode("") also gives UNLINKED.
 */
package org.velritro.demo.smartlotomobile.features.data

enum class LockState(val state: String, val code: String) {
    UNLINKED("UL", ""),
    CLOSED("C", "LCS_001"),
    OPENED("O", "LCS_002"),
    UNSHACKLED("U", "LCS_003");

    companion object {
        fun fromState(state: String): LockState {
            return entries.find { it.state == state } ?: UNLINKED
        }

        fun fromCode(code: String): LockState {
            return entries.find { it.code == code } ?: UNLINKED
        }
    }
}
