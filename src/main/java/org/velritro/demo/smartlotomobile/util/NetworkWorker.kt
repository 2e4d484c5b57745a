package org.velritro.demo.smartlotomobile.util

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.velritro.demo.LockControlUseCase
import org.velritro.demo.debug

/**
 * Scheduled by WorkManager; doWork writes a timestamp to its run log, uploads the control logs not
 * yet synced and always reports success.
 */
class NetworkWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        debug("NetworkWorker","doWork    ${formatCurrentTime()}")
        saveTextFile(context, "doWork    ${formatCurrentTime()}", "NetworkWorker")
        postEventLogsToServer(context)
        return Result.success()
    }


    /**
     * 텍스트 파일을 내부 저장소에 저장합니다.
     *
     * @param context Context 객체
     * @param text 저장할 텍스트 내용
     * @param fileName 저장할 파일 이름
     */
    private fun saveTextFile(context: Context, text: String, fileName: String) {
        // 1. 내부 저장소 디렉토리 가져오기
        // context.filesDir은 앱의 내부 저장소를 가리킵니다.
        val file = File(context.filesDir, "$fileName.txt")

        // Any exception is swallowed after printing, so callers never learn a write failed.
        try {
            // 2. 파일 생성 또는 기존 파일에 쓰기 설정
            // FileWriter는 파일에 데이터를 기록하기 위한 클래스입니다.
            // true를 두 번째 인자로 전달하면 기존 파일에 내용을 추가합니다.
            // false(기본값)이면 기존 내용을 덮어씁니다.
            val writer = if (file.exists()) {
                // 기존 파일이 있으면 내용 추가 (append mode)
                val appendWriter = FileWriter(file, true)
                Log.i("saveTextFile", "기존 파일에 추가합니다: ${file.absolutePath}")
                appendWriter
            } else {
                // 파일이 없으면 새로 생성
                if (!file.createNewFile()) {
                    Log.e("saveTextFile", "파일을 생성할 수 없습니다: ${file.absolutePath}")
                    // Returns without writing; the text is dropped when the file cannot be
                    // created.
                    return
                }
                val newWriter = FileWriter(file)
                Log.i("saveTextFile", "새로운 파일이 생성되었습니다: ${file.absolutePath}")
                newWriter
            }

            // 3. 텍스트 쓰기 및 파일 닫기
            writer.use {
                // Each call writes one line, so repeated calls build a newline-separated log.
                it.write("$text\n") // 텍스트 쓰기, 줄바꿈 추가
                it.flush() // 버퍼의 내용을 즉시 파일에 쓰기
            } // use { ... }는 할당된 리소스를 자동으로 닫아줍니다.

        } catch (e: Exception) {
            // 예외 처리
            e.printStackTrace()
        }
    }

    /**
     * A new SimpleDateFormat per call avoids sharing that non-thread-safe class.
     */
    private fun formatCurrentTime(): String {
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        // Formats to minute precision in the device locale, e.g. "2024.01.05 09:30"-style output.
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        return sdf.format(date)
    }


    private fun postEventLogsToServer(context: Context){
        val lockControlUseCase =
            EntryPointAccessors.fromApplication(context, WorkerEntryPoint::class.java).lockControlUseCase()
        runBlocking { lockControlUseCase.uploadEventLogs(null) }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WorkerEntryPoint {
        fun lockControlUseCase(): LockControlUseCase
    }
}
