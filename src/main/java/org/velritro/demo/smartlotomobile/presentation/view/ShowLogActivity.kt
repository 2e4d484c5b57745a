/*
 * Shows a text log file in a TextView. On creation the activity inflates its layout and passes
 * "NetworkWorker" to readTextFile. That function resolves the name to NetworkWorker.txt in the
 * app's internal files directory. It returns the file's text, or a fixed Korean message when the
 * file is missing or cannot be read.
 */
package org.velritro.demo.smartlotomobile.presentation.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.velritro.demo.smartlotomobile.R
import java.io.File

class ShowLogActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_log)

        val tvLog = findViewById<TextView>(R.id.tv_log)

        tvLog!!.text = readTextFile(this@ShowLogActivity, "NetworkWorker")

    }
}

/**
 * A missing file and a read failure return different messages, so the screen shows which case
 * happened; a successful read also logs the whole content at info level.
 */
fun readTextFile(context: Context, fileName: String): String {
    val file = File(context.filesDir, "$fileName.txt")
    if (!file.exists()) {
        Log.e("readTextFile", "파일이 존재하지 않습니다: ${file.absolutePath}")
        return "저장된 파일 없음"
    }
    return try {
        val content = file.readText()
        Log.i("readTextFile", "파일 내용: $content")
        content
    } catch (e: Exception) {
        e.printStackTrace()
        "저장된 로그 없음"
    }
}
