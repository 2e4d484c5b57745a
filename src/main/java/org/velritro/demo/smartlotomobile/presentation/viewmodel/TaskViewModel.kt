/*
 * Exposes task data to the UI. fetchTasks reads tasks from the local store on the IO dispatcher
 * and publishes them through the tasks StateFlow. selectTask looks up a task's authorization and
 * passes it to SharedAppStateManager. Both launch in viewModelScope, so their work is tied to the
 * ViewModel's lifetime. selectedIndex is plain in-memory state that the UI reads and writes.
 */
package org.velritro.demo.smartlotomobile.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.velritro.demo.LockControlUseCase
import org.velritro.demo.TaskUseCase
import org.velritro.demo.debug
import org.velritro.demo.errorLog
import org.velritro.demo.domain.model.domain.LockPoint
import org.velritro.demo.domain.model.domain.Task

@HiltViewModel
class TaskViewModel @Inject constructor(
    private val taskUseCase: TaskUseCase,
    private val lockControlUseCase: LockControlUseCase
) : ViewModel() {

    /**
     * Defaults to 0 and is stored as given, with no bounds check against tasks.
     */
    private var selectedIndex: Int = 0

    private val _task = MutableLiveData<Task>()
    private val _lockPoint = MutableLiveData<LockPoint>()

    val taskEntity: LiveData<Task> = _task
    val lockPoint: LiveData<LockPoint> = _lockPoint

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setSelectedIndex(value: Int) {
        selectedIndex = value
    }

    /**
     * Starts empty so collectors get a list before the first fetch, and each successful fetch
     * replaces the whole list.
     */
    private val _tasks = MutableStateFlow<List<Task>>(emptyList())
    val tasks: StateFlow<List<Task>> = _tasks.asStateFlow()


    fun fetchTasks() {
        viewModelScope.launch(Dispatchers.IO) {
            // On failure the previous list stays in place and only the error is logged.
            taskUseCase.getTasksFromLocal().onSuccess { taskList ->
                _tasks.value = taskList
                debug("성공: ${taskList.size}")
            }.onFailure { error ->
                errorLog("실패: ${error.message}", error)
            }
        }
    }

    fun selectTask(taskId: Long){
        viewModelScope.launch(Dispatchers.IO) {
            // The exceptions below are only created, never thrown
            taskUseCase.getTaskAuth(taskId = taskId).onSuccess { taskItem ->
                taskItem?.let {
                    // Only a non-null result reaches the shared state, so a null task leaves it
                    // unchanged.
                    SharedAppStateManager.selectTaskAuth(it)
                }?: run {
                    RuntimeException("selectTask not found")
                }
            }.onFailure {
                RuntimeException("selectTask not found")
            }
        }
    }
}
