/*
 * Supplies Room with one reusable SQL statement that removes every row from lock_points.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

public class DeleteAllLockPointsStatement(
  database: RoomDatabase,
) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "DELETE FROM lock_points"
}
