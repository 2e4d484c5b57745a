package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.LockPointEntity

/**
 * Rows are keyed by lock_point_id together with task_id, as the delete and update adapters match
 * on both.
 */
@Dao
interface LockPointDao {

    // insert one item
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLockPoint(lockPointEntity: LockPointEntity)

    // add many items
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(lockPoints: List<LockPointEntity>)

    // delete one item
    @Delete
    suspend fun deleteLockPoint(lockPointEntity: LockPointEntity)

    // update one item
    @Update
    suspend fun updateLockPoint(lockPointEntity: LockPointEntity)

    // delete all items
    @Query("DELETE FROM lock_points")
    suspend fun deleteAlLockPoints()

    // get all items of one task
    @Query("SELECT * FROM lock_points WHERE task_id = :taskId")
    suspend fun getLockPointsByTaskId(taskId: Long): List<LockPointEntity>

    // get one item by its id and task id
    @Query("SELECT * FROM lock_points WHERE lock_point_id = :lockPointId AND task_id = :taskId")
    suspend fun getLockPointByTaskIdAndById(
        lockPointId: Long,
        taskId: Long
    ): LockPointEntity?

    @Query("SELECT * FROM lock_points")
    suspend fun getAllLockPoints(): List<LockPointEntity>

}
