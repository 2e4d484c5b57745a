package org.velritro.demo.domain.model.local

import android.os.Parcel
import android.os.Parcelable

data class CommonKeyInfoEntity(
    /** キーパス */
    val path: String,
    /** 有効期限 */
    val expiredAt: String,
    /** 登録者のユーザーID */
    val issuedUserId: String?,
    /** 登録日時 */
    val createdAt: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonKeyInfoEntity> {
            override fun createFromParcel(parcel: Parcel): CommonKeyInfoEntity {
                // path, expiredAt and createdAt are asserted non-null with !!, so a parcel holding
                // null in any of those slots throws on unmarshalling; only issuedUserId may come
                // back null.
                return CommonKeyInfoEntity(
                    path = parcel.readString()!!,
                    expiredAt = parcel.readString()!!,
                    issuedUserId = parcel.readString(),
                    createdAt = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CommonKeyInfoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [.CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int {
        // Zero because only strings are written, with no file descriptors.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here must match the read order in createFromParcel, since a Parcel is read
        // back positionally; reordering or inserting a field on one side only shifts every later
        // value.
        dest.writeString(path)
        dest.writeString(expiredAt)
        // writeString accepts null, which is how a missing issuedUserId survives the round trip.
        dest.writeString(issuedUserId)
        dest.writeString(createdAt)
    }
}
