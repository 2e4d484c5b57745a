/*
 * Tells Room how to write one lock point with INSERT OR REPLACE. bind fills the eight placeholders
 * in the order of the column list, so a row with a clashing key is replaced instead of raising an
 * error.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import org.velritro.demo.domain.model.local.LockPointEntity

class LockPointInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<LockPointEntity>(database) {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `lock_points` (`lock_point_id`,`task_id`,`customer_lock_point_code`,`solution_lock_point_code`,`lock_point_name`,`lock_serial_number`,`danger_level`,`created_at`) VALUES (?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SupportSQLiteStatement, entity: LockPointEntity) {
    statement.bindLong(1, entity.lockPointId)
    statement.bindLong(2, entity.taskId)
    // bindString takes a non-null String, so absent codes and the absent serial number go through
    // bindNull.
    val customerLockPointCode: String? = entity.customerLockPointCode
    if (customerLockPointCode == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, customerLockPointCode)
    }
    val solutionLockPointCode: String? = entity.solutionLockPointCode
    if (solutionLockPointCode == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, solutionLockPointCode)
    }
    // Name, danger level and creation time are non-null properties and are bound directly.
    statement.bindString(5, entity.lockPointName)
    val lockSerialNumber: String? = entity.lockSerialNumber
    if (lockSerialNumber == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, lockSerialNumber)
    }
    statement.bindString(7, entity.dangerLevel)
    statement.bindString(8, entity.createdAt)
  }
}
