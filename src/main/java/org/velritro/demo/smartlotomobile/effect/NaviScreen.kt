/*
 * Defines each navigation destination by its base route. route gives the pattern used to define
 * the destination, and only LockControl and KeyListRoute add query placeholders to it. createRoute
 * builds a concrete route from the base route plus the non-null arguments.
 */
package org.velritro.demo.smartlotomobile.effect

import org.velritro.demo.debug

sealed class NaviScreen(val baseRoute: String) {
    object OnlineLogin : NaviScreen(NaviRoutes.ONLINE_LOGIN_SCREEN)
    object OfflineLogin : NaviScreen(NaviRoutes.OFFLINE_LOGIN_SCREEN)
    object ServerSetting : NaviScreen(NaviRoutes.SERVER_SETTING_SCREEN)
    object KeyListRoute : NaviScreen(NaviRoutes.KEY_LIST_SCREEN)
    object LockControl : NaviScreen(NaviRoutes.LOCK_CONTROL_SCREEN)
    object WebView : NaviScreen(NaviRoutes.WEBVIEW_SCREEN)
    object TaskRoute : NaviScreen(NaviRoutes.TASK_SCREEN)

    /**
     * vararg args: Pair<String, Any?>
     * 값이 null이 아닌 파라미터만 URL 쿼리에 붙입니다.
     */
    fun createRoute(vararg args: Pair<String, Any?>): String {
        // 실제 유효한 파라미터만 골라냄
        debug("createRoute ! : ${args}")
        /**
         * Drops null values, so a missing optional argument is left out instead of being sent as
         * the text "null".
         */
        val validArgs = args.filter { it.second != null }

        /**
         * For example, (task_id to 7, key_type to null) gives "task_id=7", so the result is
         * key_list_screen?task_id=7.
         */
        val queryString = validArgs.joinToString("&") { "${it.first}=${it.second}" }

        return if (queryString.isNotEmpty()) {
            "$baseRoute?$queryString"
        } else {
            // When every argument is null, the base route is returned with no trailing question
            // mark.
            baseRoute
        }
    }

    /**
     * 라우트 정의를 위한 속성
     */
    val route: String
        get() =
            if (this is LockControl) "$baseRoute?${NaviRoutes.PARAM_LOCK_POINT_ID}={${NaviRoutes.PARAM_LOCK_POINT_ID}}&${NaviRoutes.PARAM_AVAILABLE_CONTROLS}={${NaviRoutes.PARAM_AVAILABLE_CONTROLS}}"
            else if (this is KeyListRoute) "$baseRoute?${NaviRoutes.PARAM_KEY_TYPE}={${NaviRoutes.PARAM_KEY_TYPE}}&${NaviRoutes.PARAM_TASK_ID}={${NaviRoutes.PARAM_TASK_ID}}"
            else baseRoute
}
