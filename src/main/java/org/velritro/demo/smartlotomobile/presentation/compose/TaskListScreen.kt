/*
 * Lists the local tasks from TaskViewModel and opens the key list for the task that is tapped. A
 * tap records the task id in pickedTaskId and asks the model to select the task. Navigation waits
 * until SharedAppStateManager.selectedTaskAuth reports that same id, because the selection may
 * finish after the tap. The pick is then cleared, so each tap navigates at most once.
 */
package org.velritro.demo.smartlotomobile.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import org.velritro.demo.smartlotomobile.effect.NaviRoutes
import org.velritro.demo.smartlotomobile.effect.NaviScreen
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.demo.smartlotomobile.presentation.viewmodel.TaskViewModel
import org.velritro.demo.smartlotomobile.webview.WebViewParams

/**
 * 오프라인 작업 목록: 로그인한 사용자의 로컬 작업. 작업을 고르면 그 작업의 키 목록으로 이동한다.
 */
@Composable
fun TaskListScreen(navController: NavController, model: TaskViewModel = hiltViewModel()) {
    // Keyed on Unit, so the fetch runs once each time the screen enters composition.
    LaunchedEffect(Unit) { model.fetchTasks() }
    val tasks by model.tasks.collectAsStateWithLifecycle()
    val selectedTaskAuth by SharedAppStateManager.selectedTaskAuth.collectAsStateWithLifecycle()
    // Held with remember, not rememberSaveable, so a pending pick is lost when the activity is
    // recreated.
    var pickedTaskId by remember { mutableStateOf<Long?>(null) }

    // The key list reads the selected task, so it opens once the pick has been selected.
    LaunchedEffect(pickedTaskId, selectedTaskAuth) {
        // With no pending pick nothing happens, even when the selected task changes.
        val taskId = pickedTaskId ?: return@LaunchedEffect
        // For example, if task 7 is still selected and task 12 is picked, nothing happens yet.
        // Once the selection turns to 12, the effect re-runs and navigates.
        if (selectedTaskAuth?.taskId == taskId) {
            // Cleared before navigating, so the re-run this change causes returns early instead of
            // navigating twice.
            pickedTaskId = null
            // The route carries the unique-key type and the picked task id.
            navController.navigate(
                NaviScreen.KeyListRoute.createRoute(
                    NaviRoutes.PARAM_KEY_TYPE to WebViewParams.U_KEY,
                    NaviRoutes.PARAM_TASK_ID to taskId
                )
            )
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        TopBar(title = "작업 목록", backClick = { navController.popBackStack() })
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp)) {
            // taskId is the item key, so ids must be unique in the list; LazyColumn throws on a
            // duplicate key.
            items(tasks, key = { it.taskId }) { task ->
                Text(
                    text = task.taskName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Set before selectTask, so the effect is already waiting when the
                            // selection arrives.
                            pickedTaskId = task.taskId
                            model.selectTask(task.taskId)
                        }
                        .padding(vertical = 18.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                HorizontalDivider()
            }
        }
    }
}
