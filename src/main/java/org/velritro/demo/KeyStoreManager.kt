package org.velritro.demo

import android.content.Context
import com.google.gson.Gson
import java.io.File
import org.velritro.demo.crypto.HexUtils
import org.velritro.demo.crypto.KeyDecryptedData
import org.velritro.demo.crypto.LockAESCipherHelper

/**
 * 내려받은 키 데이터 보관: 키마다 서버가 준 encData를 앱 내부 저장소의 파일로 두고, 그 경로가
 * 키 row의 path가 된다. encData는 LockAESCipherHelper 프레임과 같은 배치(암호문 + 세션키 + IV,
 * hex)이며 발급 ID(issuanceId)로 풀린다; 평문은 KeyDecryptedData의 JSON이다.
 */
class KeyStoreManager(private val context: Context) {

    /** Keeps one key's data and returns its path. */
    fun saveKey(issuanceId: String, encData: String): String {
        // The first save creates the directory; later calls find it already there.
        val dir = File(context.filesDir, KEY_DIR).apply { mkdirs() }
        // Saving the same issuanceId again overwrites the earlier file.
        val file = File(dir, "$issuanceId.key")
        // The issuance id goes on the first line because reading back needs it as the password
        // that unmasks the session key.
        file.writeText("$issuanceId\n$encData")
        return file.absolutePath
    }

    fun deleteKey(path: String) {
        // Keys stored by a sync carry an empty path until downloaded, so there is no file to
        // delete.
        if (path.isNotEmpty()) File(path).delete()
    }

    /** The decrypted data of the key kept at path; fails when there is none or it can't be read. */
    fun getKeyDecryptedData(path: String): Result<KeyDecryptedData> = runCatching {
        // With limit = 2, any later newline stays inside encData. A file with no newline fails the
        // destructuring, and runCatching turns that into a failure.
        val (issuanceId, encData) = File(path).readText().split("\n", limit = 2)
        val body = encData.dropLast(TRAILER_LENGTH)
        // The last 56 hex digits hold the 32-digit session key followed by the 24-digit IV.
        val trailer = encData.takeLast(TRAILER_LENGTH)
        val cipher = LockAESCipherHelper(trailer.take(32), trailer.takeLast(24), issuanceId)
        Gson().fromJson(HexUtils.hexToString(cipher.decryptData(body)), KeyDecryptedData::class.java)
    }

    private companion object {
        const val KEY_DIR = "keys"
        /**
         * This is 32 hex digits (16-byte session key) plus 24 (12-byte IV).
         */
        const val TRAILER_LENGTH = 56
    }
}
