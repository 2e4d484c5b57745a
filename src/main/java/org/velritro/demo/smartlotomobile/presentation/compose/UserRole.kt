/*
 * Maps user roles to lowercase names; the lookup is exact and case-sensitive, so "Admin" or an
 * unknown name returns null.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

enum class UserRole(val roleName: String) {
    ADMIN("admin"),
    SUPERVISOR("supervisor"),
    WORKER("worker");

    companion object {
        fun fromRoleName(roleName: String): UserRole? {
            return entries.find { it.roleName == roleName } // 인수 일치하는 역할 찾기
        }
    }
}
