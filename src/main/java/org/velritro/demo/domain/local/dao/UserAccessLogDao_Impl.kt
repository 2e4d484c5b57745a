/*
 * Implements UserAccessLogDao by holding the database handle, since the interface declares no
 * methods to carry out.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.RoomDatabase

@Suppress("ktlint:standard:filename", "ktlint:standard:max-line-length")
public class UserAccessLogDao_Impl(
  __db: RoomDatabase,
) : UserAccessLogDao {
  @Suppress("UNUSED")
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * No type converters are needed, so the list is empty.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
