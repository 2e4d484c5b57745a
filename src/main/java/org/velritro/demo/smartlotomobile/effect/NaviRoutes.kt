/*
 * Holds the navigation base routes and query parameter keys. NaviScreen uses the keys both for
 * route patterns and for concrete routes, so a key must be the same in both places.
 */
package org.velritro.demo.smartlotomobile.effect

object NaviRoutes {
    const val ONLINE_LOGIN_SCREEN  = "online_login_screen"
    const val OFFLINE_LOGIN_SCREEN = "offline_login_screen"
    const val SERVER_SETTING_SCREEN = "server_setting_screen"
    const val KEY_LIST_SCREEN    = "key_list_screen"
    const val LOCK_CONTROL_SCREEN = "lock_control_screen"
    const val WEBVIEW_SCREEN = "webview_screen"
    const val TASK_SCREEN = "task_screen"
    const val PARAM_KEY_TYPE = "key_type"
    const val PARAM_TASK_ID = "task_id"
    const val PARAM_LOCK_POINT_ID = "lock_point_id"
    const val PARAM_AVAILABLE_CONTROLS = "availableControls" // 문자열로 전달할 이름

}
