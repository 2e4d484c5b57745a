package org.velritro.demo.smartlotomobile.webview

import org.json.JSONArray
import org.json.JSONObject
import org.velritro.demo.SharedPreferencesUtil
import org.velritro.demo.smartlotomobile.presentation.viewmodel.SharedAppStateManager
import org.velritro.demo.smartlotomobile.presentation.viewmodel.WebViewInteractionViewModel

/**
 * One call of the web app to the app (`native.postMessage({function, params, metadata:
 * {requestId}})`). Each call is handled through the view model and answered to the page under
 * its request id.
 */
sealed class WebViewInteractionFunction(val requestId: String) {

    /** Does the call's work; the answer's fields, or an error message to fail with. */
    protected abstract suspend fun run(viewModel: WebViewInteractionViewModel): Result<JSONObject>

    suspend fun handle(viewModel: WebViewInteractionViewModel) {
        // Every call is answered. Success adds success=true to the call's fields. Failure carries
        // only success=false and the message, or the throwable's text when it has no message.
        val answer = run(viewModel).fold(
            onSuccess = { it.put("success", true) },
            onFailure = { JSONObject().put("success", false).put("error", it.message ?: it.toString()) }
        )
        // Sent under the call's own requestId so the page can match the answer to its call.
        viewModel.executeJavascriptOnWebView(requestId, answer)
    }

    class SaveToken(private val token: String, requestId: String) : WebViewInteractionFunction(requestId) {
        /**
         * ok turns any exception into a failure answer; a success has no fields beyond success.
         */
        override suspend fun run(viewModel: WebViewInteractionViewModel) = ok { viewModel.saveToken(token) }
    }

    class Logout(requestId: String) : WebViewInteractionFunction(requestId) {
        override suspend fun run(viewModel: WebViewInteractionViewModel) = ok { viewModel.handleLogout() }
    }

    /** The theme the user chose in the web app: kept for the next start and applied now. */
    class SetTheme(private val mode: String, requestId: String) : WebViewInteractionFunction(requestId) {
        override suspend fun run(viewModel: WebViewInteractionViewModel) = ok {
            // Saved before it is applied, so a failing apply still keeps the choice for the next
            // start.
            SharedPreferencesUtil.saveString(SharedPreferencesUtil.Keys.THEME_MODE, mode)
            viewModel.handleThemeChange(mode)
        }
    }

    /** The task list the web app shows, kept on the phone for offline work. */
    class SaveTaskList(private val data: String, requestId: String) : WebViewInteractionFunction(requestId) {
        override suspend fun run(viewModel: WebViewInteractionViewModel) = runCatching {
            viewModel.taskUseCase.saveTaskList(data)
            JSONObject()
        }
    }

    /** Registers the offline PIN with the logged-in user's data. */
    class RegisterPin(private val pinCode: String, requestId: String) : WebViewInteractionFunction(requestId) {
        /**
         * A failed save is answered with its message; success has no fields.
         */
        override suspend fun run(viewModel: WebViewInteractionViewModel) =
            viewModel.userInfoUseCase.saveUserInfo(pinCode).map { JSONObject() }
    }

    /** Downloads the task's master key and/or unique keys, then syncs the task's data. */
    class DownloadKeys(
        private val taskId: Long,
        private val masterKey: Boolean,
        private val uniqueKeys: JSONArray,
        requestId: String
    ) : WebViewInteractionFunction(requestId) {
        override suspend fun run(viewModel: WebViewInteractionViewModel) = runCatching {
            val taskUseCase = viewModel.taskUseCase
            // Key ids in download order: the master key first when asked, then the unique keys in
            // the order given.
            val issued = JSONArray()
            // getOrThrow stops at the first failed download. Keys already downloaded are not
            // undone here, and the task is not synced.
            if (masterKey) issued.put(taskUseCase.downloadMasterKey(taskId).getOrThrow().keyId)
            for (i in 0 until uniqueKeys.length()) {
                // The opt fields default when absent, with isEnabled defaulting to true. A missing
                // lockPointId throws and fails the whole call.
                val key = uniqueKeys.getJSONObject(i)
                issued.put(
                    taskUseCase.downloadUniqueKey(
                        key.optString("progressId"), key.getLong("lockPointId"), key.optBoolean("isVlockKey"),
                        key.optString("keyType"), taskId, key.optBoolean("isEnabled", true)
                    ).getOrThrow().keyId
                )
            }
            // Synced only after every download succeeded.
            taskUseCase.getTaskRelatedFromRemote(taskId).getOrThrow()
            // Example: masterKey true with two unique keys gives three ids, the master key's
            // first.
            JSONObject().put("issuanceIds", issued)
        }
    }

    /** Opens the key list of a task (the task is selected first: the key list reads it). */
    class MoveKeyList(private val taskId: Long, private val keyType: String, requestId: String) :
        WebViewInteractionFunction(requestId) {
        /**
         * Opens only after the task is selected; a failed selection is the answer, and nothing
         * opens.
         */
        override suspend fun run(viewModel: WebViewInteractionViewModel) =
            selectTask(viewModel, taskId).map { viewModel.handleMoveKeyList(keyType); JSONObject() }
    }

    /** Opens lock control for a lock point of a task with the controls the web app allows. */
    class MoveLockControl(
        private val taskId: Long,
        private val lockPointId: Long,
        private val availableControls: Array<String>,
        requestId: String
    ) : WebViewInteractionFunction(requestId) {
        /**
         * Same order as MoveKeyList: select first, and open only on success.
         */
        override suspend fun run(viewModel: WebViewInteractionViewModel) = selectTask(viewModel, taskId).map {
            viewModel.handleMoveLockControl(lockPointId, availableControls)
            JSONObject()
        }
    }

    /** Turns unique keys on or off: items of WebViewParamUpdateUkeyItem. */
    class UpdateUniqueKeyStatus(private val items: List<WebViewParamUpdateUkeyItem>, requestId: String) :
        WebViewInteractionFunction(requestId) {
        override suspend fun run(viewModel: WebViewInteractionViewModel) = ok {
            // lockPointId arrives as a string. A non-numeric one throws at toLong, and the items
            // after it are left unchanged.
            items.forEach { viewModel.updateUniqueKeyEnabledStatus(it.lockPointId.toLong(), it.isActive) }
        }
    }

    /** Returns the task's master key and/or the unique keys of the given lock points. */
    class ReturnKeys(
        private val taskId: Long,
        private val masterKey: Boolean,
        private val uniqueKeys: List<WebViewParamReturnUkeyItem>,
        requestId: String
    ) : WebViewInteractionFunction(requestId) {
        override suspend fun run(viewModel: WebViewInteractionViewModel) = runCatching {
            // The master key goes back first, and the first failure stops the rest.
            if (masterKey) viewModel.returnMasterKey(taskId).getOrThrow()
            uniqueKeys.forEach { viewModel.returnUniqueKey(it.lockPointId, taskId).getOrThrow() }
            JSONObject()
        }
    }

    /**
     * getString, getLong and getJSONArray throw on a missing field, so a malformed call fails in
     * parse before handle runs; the opt fields default instead.
     */
    companion object {
        /** The call named by the page, or null for a name the app doesn't know. */
        fun parse(name: String, params: JSONObject, requestId: String): WebViewInteractionFunction? = when (name) {
            "saveToken" -> SaveToken(params.getString("token"), requestId)
            "logout" -> Logout(requestId)
            "setTheme" -> SetTheme(params.getString("mode"), requestId)
            "saveTaskList" -> SaveTaskList(params.getString("data"), requestId)
            "registerPin" -> RegisterPin(params.getString("pinCode"), requestId)
            "downloadKeys" -> DownloadKeys(
                params.getLong("taskId"), params.optBoolean(WebViewParams.M_KEY),
                params.optJSONArray(WebViewParams.U_KEY) ?: JSONArray(), requestId
            )
            "moveKeyList" -> MoveKeyList(params.getLong("taskId"), params.optString("keyType", WebViewParams.U_KEY), requestId)
            "moveLockControl" -> MoveLockControl(
                params.getLong("taskId"), params.getLong("lockPointId"),
                params.optJSONArray("availableControls").strings().toTypedArray(), requestId
            )
            "updateUkeyStatus" -> UpdateUniqueKeyStatus(
                params.getJSONArray("items").objects().map {
                    // Here lockPointId is read as a string, while the other calls read it as a
                    // number.
                    WebViewParamUpdateUkeyItem(it.getString("lockPointId"), it.getBoolean("isActive"))
                }, requestId
            )
            "returnKeys" -> ReturnKeys(
                params.getLong("taskId"), params.optBoolean(WebViewParams.M_KEY),
                params.optJSONArray(WebViewParams.U_KEY).objects().map { WebViewParamReturnUkeyItem(it.getLong("lockPointId")) },
                requestId
            )
            else -> null
        }

        /**
         * Answers with no fields; any exception from block becomes the failure.
         */
        private suspend fun ok(block: suspend () -> Unit): Result<JSONObject> = runCatching { block(); JSONObject() }

        /** Selects the task's auth; a task not yet on the phone is fetched from the server first. */
        private suspend fun selectTask(viewModel: WebViewInteractionViewModel, taskId: Long): Result<Unit> {
            val taskUseCase = viewModel.taskUseCase
            // Local auth first. Only when it is missing is the task fetched and the auth read
            // again. Either failure is returned with nothing selected.
            val taskAuth = taskUseCase.getTaskAuth(taskId).getOrNull()
                ?: taskUseCase.getTaskRelatedFromRemote(taskId).mapCatching { taskUseCase.getTaskAuth(taskId).getOrThrow() }
                    .getOrElse { return Result.failure(it) }
            // Reached only with an auth in hand.
            SharedAppStateManager.selectTaskAuth(taskAuth)
            return Result.success(Unit)
        }

        /**
         * A null array gives an empty list, so optional arrays may be absent.
         */
        private fun JSONArray?.objects(): List<JSONObject> = this?.let { (0 until length()).map(::getJSONObject) }.orEmpty()

        /**
         * Null gives an empty list, so an absent availableControls means no controls.
         */
        private fun JSONArray?.strings(): List<String> = this?.let { (0 until length()).map(::getString) }.orEmpty()
    }
}
