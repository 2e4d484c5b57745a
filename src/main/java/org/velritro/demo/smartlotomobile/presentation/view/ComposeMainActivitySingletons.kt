/*
 * Holds fixed Korean texts for a permission dialog's settings button, cancel button, title and
 * message as shared composable lambdas. The button lambdas take a RowScope receiver, which matches
 * the content slot of TextButton.
 */
package org.velritro.demo.smartlotomobile.presentation.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposeMainActivitySingletons {
    // Singleton lambda entries
    val settingsButtonText: @Composable RowScope.() -> Unit = { Text("설정으로 이동") }
    val cancelButtonText: @Composable RowScope.() -> Unit = { Text("취소") }
    val permissionTitle: @Composable () -> Unit = { Text("권한 요청 필요") }
    val permissionText: @Composable () -> Unit = {
        Text("이 앱은 블루투스 스캔 및 위치 정보(필요시), 알림을 위해 권한이 필요합니다. 설정에서 권한을 허용해주세요.")
    }
}
