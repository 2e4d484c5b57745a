/*
 * Declares the Room queries for the `users` table. They insert, delete and update users, find one
 * by login or PIN code, and count stored PIN codes. The counts can check whether a PIN code is
 * already taken.
 */
package org.velritro.demo.domain.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.velritro.demo.domain.model.local.UserEntity

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(userEntity: UserEntity)

    /**
     * A user whose row clashes on a unique key is skipped, so existing users stay as they are.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(userEntities: List<UserEntity>)

    @Delete
    suspend fun deleteUser(userEntity: UserEntity)

    @Update
    suspend fun updateUser(userEntity: UserEntity)

    @Query("DELETE FROM users")
    suspend fun deleteAllUsers()

    @Query("select * from users")
    suspend fun getAllUsers(): List<UserEntity>

    /**
     * Yields null when no user has this login_id.
     */
    @Query("SELECT * FROM users WHERE login_id = :loginId")
    suspend fun getUserByLoginId(loginId: String): UserEntity?

    @Query("SELECT * FROM users WHERE pin_code =:pinCode")
    suspend fun getUserByPinCode(pinCode: String): UserEntity?

    @Query("SELECT COUNT(*) FROM users WHERE pin_code IS NOT NULL")
    suspend fun countUsersWithPinCode(): Int

    /**
     * Counts users other than the given login who hold this PIN code. A result above 0 means
     * another user already has it. Rows with a NULL pin_code never match the equality test.
     */
    @Query("SELECT COUNT(*) FROM users WHERE login_id <> :currentLoginId AND pin_code = :pinCode")
    suspend fun countOtherUsersWithSpecificPinCode(
        currentLoginId: String,
        pinCode: String
    ): Int
}
