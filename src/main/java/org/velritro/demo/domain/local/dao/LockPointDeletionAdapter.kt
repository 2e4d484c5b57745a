/*
 * Tells Room how to delete one lock point by matching both key columns.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import org.velritro.demo.domain.model.local.LockPointEntity

class LockPointDeletionAdapter(
  database: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<LockPointEntity>(database) {
  protected override fun createQuery(): String =
      "DELETE FROM `lock_points` WHERE `lock_point_id` = ? AND `task_id` = ?"

  /**
   * Parameters 1 and 2 come from the entity, so deleting id 5 in task 2 leaves id 5 in task 3
   * untouched.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: LockPointEntity) {
    statement.bindLong(1, entity.lockPointId)
    statement.bindLong(2, entity.taskId)
  }
}
