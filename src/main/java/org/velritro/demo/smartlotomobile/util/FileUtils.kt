package org.velritro.demo.smartlotomobile.util

import android.content.Context
import android.util.Log
import android.webkit.WebStorage
import android.webkit.WebView
import java.io.File
import kotlin.math.log10
import kotlin.math.pow
import org.velritro.demo.debug

object FileUtils {
    /**
     * 지정된 디렉토리의 총 크기를 재귀적으로 계산합니다.
     * (File.length()는 파일 크기, listFiles()는 디렉토리 내 모든 파일 및 하위 디렉토리 목록을 제공합니다.)
     *
     * @param directory 크기를 계산할 디렉토리 파일 객체.
     * @return 디렉토리의 총 크기 (바이트).
     */
    fun getDirSize(directory: File): Long {
        var size: Long = 0
        // A missing directory counts as 0 rather than failing.
        if (directory.exists()) { // 디렉토리가 존재하는지 확인
            // listFiles()가 null을 반환할 수 있으므로 null 처리
            val files = directory.listFiles() ?: arrayOf()
            for (file in files) {
                if (file.isFile) { // 파일이면 크기를 더함
                    debug("file path : ${file.absoluteFile}")
                    debug("file size : ${file.length()}")
                    size += file.length()
                } else if (file.isDirectory) { // 하위 디렉토리이면 재귀적으로 호출하여 크기를 더함
                    // Recursion depth follows directory depth; entries that are neither file nor
                    // directory add nothing.
                    size += getDirSize(file)
                }
            }
        }
        return size
    }

    /**
     * WebView 관련 데이터(캐시, 웹 스토리지)를 삭제합니다.
     *
     * 이 함수는 다음을 수행합니다:
     * 1. `WebView.clearCache(includeDiskFiles = true)`: WebView의 캐시를 삭제합니다 (메모리 및 디스크 캐시 모두).
     * 2. `WebStorage.getInstance().deleteAllData()`: 웹 스토리지 데이터를 삭제합니다.
     *
     * 참고:
     * - 이 함수는 WebView 인스턴스를 생성하므로, UI 스레드에서 호출하는 것이 좋습니다.
     *
     * @param context WebView 인스턴스 생성을 위한 Android 컨텍스트.
     */
    fun clearAllWebViewData(context: Context) {
        // 실제 WebView를 UI에 추가하지 않고 임시로 생성
        val webView = WebView(context)

        // WebView의 캐시 (페이지 리소스 캐시) 삭제
        // true는 디스크에 저장된 캐시 파일까지 삭제하겠다는 의미
        webView.clearCache(true)
        webView.destroy()

        // WebView가 사용하는 웹 저장소 데이터 삭제
        // 이 메서드는 모든 WebView 인스턴스에 적용됩니다.
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * 주어진 바이트 크기를 사람이 읽기 쉬운 형식(KB, MB, GB 등)으로 변환합니다.
     *
     * @param size 바이트 단위 크기.
     * @return 형식화된 크기 문자열 (예: "1.23 MB").
     */
    fun formatSize(size: Long): String {
        // Also guards log10, which is undefined for zero and negative sizes.
        if (size <= 0) return "0 B"
        // Only five units, so sizes of 1024^5 bytes or more would index past the array.
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Number of 1024 steps: 1,500,000 bytes gives log10 ≈ 6.18 / 3.01 ≈ 2.05, so 2 → "1.43
        // MB".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()

        // 소수점 두 자리까지 형식화
        return String.format("%.2f %s", size / 1024.0.pow(digitGroups.toDouble()), units[digitGroups])
    }

    /**
     * 앱의 모든 캐시 디렉토리(내부 및 외부) 총 크기를 계산합니다.
     *
     * @param context 애플리케이션 컨텍스트.
     * @return 총 앱 캐시 디렉토리 크기 (바이트).
     */
    fun getTotalAppCacheSize(context: Context): Long {
        // Sum of internal and external cache; a null directory adds 0.
        var totalSize: Long = 0

        // 내부 캐시 디렉토리 크기 계산
        context.cacheDir?.let { totalSize += getDirSize(it) }

        // 외부 캐시 디렉토리 크기 계산
        // externalCacheDir이 null일 수 있으므로 null 체크
        context.externalCacheDir?.let { totalSize += getDirSize(it) }

        return totalSize
    }

    /**
     * 앱의 모든 캐시 디렉토리(내부 및 외부)를 삭제합니다.
     *
     * @param context 애플리케이션 컨텍스트.
     * @return 모든 캐시 삭제 작업이 성공하면 true, 아니면 false.
     */
    fun clearAllAppCache(context: Context): Boolean {
        // Both directories are attempted even if the first fails; the result is false if either
        // fails.
        var allDeleted = true

        // 내부 캐시 디렉토리 삭제
        context.cacheDir?.let {
            if (!deleteDir(it)) {
                allDeleted = false
                Log.e("CacheManager", "내부 캐시 디렉토리 삭제 실패: ${it.absolutePath}")
            } else {
                debug("CacheManager", "내부 캐시 디렉토리 삭제 성공: ${it.absolutePath}")
            }
        } ?: debug("CacheManager", "내부 캐시 디렉토리가 null입니다.")


        // 외부 캐시 디렉토리 삭제
        context.externalCacheDir?.let {
            if (!deleteDir(it)) {
                allDeleted = false
                Log.e("CacheManager", "외부 캐시 디렉토리 삭제 실패: ${it.absolutePath}")
            } else {
                debug("CacheManager", "외부 캐시 디렉토리 삭제 성공: ${it.absolutePath}")
            }
        } ?: debug("CacheManager", "외부 캐시 디렉토리가 null입니다.")

        return allDeleted
    }

    /**
     * 디렉토리와 그 내부의 모든 파일 및 서브 디렉토리를 재귀적으로 삭제합니다.
     *
     * @param dir 삭제할 디렉토리 File 객체.
     * @return 디렉토리 삭제 성공 여부.
     */
    private fun deleteDir(dir: File?): Boolean {
        // Children are removed before the directory itself, because delete() fails on a non-empty
        // directory.
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            // dir.list() can return null when the directory cannot be read, which throws here.
            for (child in children) {
                val success = deleteDir(File(dir, child))
                if (!success) {
                    Log.e("CacheManager", "파일 삭제 실패: ${File(dir, child).absolutePath}")
                    // Stops at the first failure, so later siblings are left in place.
                    return false // 파일 삭제 실패 시 즉시 중단
                }
            }
        }
        // 디렉토리가 비어있거나 파일인 경우 삭제 시도
        return dir?.delete() ?: false
    }
}
