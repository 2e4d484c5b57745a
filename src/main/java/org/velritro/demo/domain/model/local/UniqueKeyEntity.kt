/*
 * Carries one key record and flattens it into an Android Parcel so it can be handed between
 * components. writeToParcel and CREATOR.createFromParcel must list the fields in the same order
 * with matching types, or every later field is read from the wrong bytes.
 */
package org.velritro.demo.domain.model.local

import android.os.Parcel
import android.os.Parcelable

data class UniqueKeyEntity(
    var keyId: String,

    val taskId: Long,

    val keyType: String,

    var path: String,

    val lockPointId: Long,

    val lockSerialNumber: String?,

    val dangerLevel: String,

    var isEnabled: Boolean,

    val isVlockKey: Boolean,

    var expiredAt: String,

    val issuedUserId: String,

    var createdAt: String,
    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keyId)
        parcel.writeLong(taskId)
        parcel.writeString(keyType)
        parcel.writeString(path)
        parcel.writeLong(lockPointId)
        // The only nullable field, and the only string read back without a non-null assertion.
        parcel.writeString(lockSerialNumber)
        parcel.writeString(dangerLevel)
        // Booleans travel as ints; on read, any nonzero value becomes true.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isVlockKey) 1 else 0)
        parcel.writeString(expiredAt)
        parcel.writeString(issuedUserId)
        parcel.writeString(createdAt)
    }

    /**
     * Zero flags that the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UniqueKeyEntity> {
            // Every string except lockSerialNumber is forced with !!, so a null in any of those
            // positions throws a NullPointerException.
            override fun createFromParcel(parcel: Parcel): UniqueKeyEntity {
                // Fields are read in the same order writeToParcel writes them
                return UniqueKeyEntity(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UniqueKeyEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
