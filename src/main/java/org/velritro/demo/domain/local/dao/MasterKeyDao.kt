/*
 * Declares suspend Room access to the master_keys table, so callers must run every method from a
 * coroutine. Rows can be inserted with replacement on conflict, deleted or updated by entity,
 * cleared all at once, or have their path changed by key_id. They can be looked up by key_id, by
 * task and issuing user, or all together.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.MasterKeyEntity

@Dao
interface MasterKeyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMasterKey(masterKeyEntity: MasterKeyEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(masterKeys: List<MasterKeyEntity>)

    @Delete
    suspend fun deleteMasterKey(masterKeyEntity: MasterKeyEntity)

    @Update
    suspend fun updateMasterKey(masterKeyEntity: MasterKeyEntity): Int

    @Query("DELETE FROM master_keys")
    suspend fun deleteAllMasterKeys()

    /**
     * Returns the number of rows changed, so 0 means no row has that key_id.
     */
    @Query("UPDATE master_keys SET path = :newPath WHERE key_id = :keyId")
    suspend fun updatePath(keyId: String, newPath: String): Int

    /**
     * Each single-row lookup returns null when nothing matches. LIMIT 1 keeps at most one row when
     * several match.
     */
    @Query("SELECT * FROM master_keys WHERE key_id = :keyId LIMIT 1")
    suspend fun getMasterKeyByKeyId(keyId: String): MasterKeyEntity?
    @Query("SELECT * FROM master_keys WHERE task_id = :taskId AND issued_user_id = :loginId LIMIT 1")
    suspend fun getMasterKey(taskId: Long, loginId: String): MasterKeyEntity?
    @Query("SELECT * FROM master_keys")
    suspend fun getAllMasterKeys(): List<MasterKeyEntity>
}
