package org.velritro.demo.crypto

/**
 * A downloaded key as the lock transports use it: the lock's admin password (frame encryption),
 * the serial number of the lock it opens, the key itself and its cid.
 */
data class KeyDecryptedData(
    val adminPw: String,
    val serialNumber: String,
    val key: String,
    val cid: String,
)
