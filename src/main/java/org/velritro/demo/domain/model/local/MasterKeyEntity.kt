/*
 * Defines a Room row of the key_list table that can also be passed between Android components as a
 * Parcelable.
 */
package org.velritro.demo.domain.model.local

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * keyId alone is the primary key, so the table holds at most one row per keyId, whatever its
 * taskId.
 */
@Parcelize
@Entity(tableName = "key_list")
data class MasterKeyEntity(
    @PrimaryKey
    var keyId: String,
    val taskId: Long,
    var path: String,
    var expiredAt: String,
    var issuedUserId: String,
    val createdAt: String
) : Parcelable
