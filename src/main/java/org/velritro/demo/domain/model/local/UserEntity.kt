/*
 * Holds one user's login record, stamped with the current time unless createdAt is given.
 */
package org.velritro.demo.domain.model.local

import org.velritro.demo.CommonUtil

data class UserEntity (
    val loginId: String,

    val userName: String,

    val userId: Long,

    val pinCode: String,

    val createdAt: String = CommonUtil.getCurrentTime()
)
