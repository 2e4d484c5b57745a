/*
 * Declares a Room DAO with no queries.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.Dao

@Dao
interface UserAccessLogDao {
}
