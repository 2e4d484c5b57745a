/*
 * Tells Room how to rewrite one lock point in place. Placeholders 1 to 8 carry the new column
 * values, and 9 and 10 pick the row by lock_point_id and task_id, so only a row matching both keys
 * changes.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import org.velritro.demo.domain.model.local.LockPointEntity

public class LockPointUpdateAdapter(
  database: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<LockPointEntity>(database) {
  /**
   * OR ABORT makes a constraint clash fail the statement with an exception instead of skipping or
   * replacing the row.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `lock_points` SET `lock_point_id` = ?,`task_id` = ?,`customer_lock_point_code` = ?,`solution_lock_point_code` = ?,`lock_point_name` = ?,`lock_serial_number` = ?,`danger_level` = ?,`created_at` = ? WHERE `lock_point_id` = ? AND `task_id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: LockPointEntity) {
    statement.bindLong(1, entity.lockPointId)
    statement.bindLong(2, entity.taskId)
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
    statement.bindString(5, entity.lockPointName)
    val lockSerialNumber: String? = entity.lockSerialNumber
    if (lockSerialNumber == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, lockSerialNumber)
    }
    statement.bindString(7, entity.dangerLevel)
    statement.bindString(8, entity.createdAt)
    // The key values come from the same entity as the SET values, so the keys are rewritten
    // unchanged. An entity with id 5 and task 2 updates only that row, and if no such row exists
    // nothing changes.
    statement.bindLong(9, entity.lockPointId)
    statement.bindLong(10, entity.taskId)
  }
}
