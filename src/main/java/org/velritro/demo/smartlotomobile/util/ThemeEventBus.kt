package org.velritro.demo.smartlotomobile.util

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 애플리케이션 전반에서 테마 변경 이벤트를 브로드캐스팅하기 위한 간단한 이벤트 버스입니다.
 * replay=0이므로 새로운 collector가 등록될 때 이전 값들을 방출하지 않으며,
 * extraBufferCapacity=1로 값 하나를 버퍼에 유지할 수 있습니다.
 */
@Singleton
class ThemeEventBus @Inject constructor() {
    // MutableSharedFlow를 사용하여 이벤트를 방출합니다. replay = 0은 이전 이벤트를 재방출하지 않습니다.
    private val _themeChangedFlow = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 1)

    // 외부에서는 불변 SharedFlow를 통해 이벤트를 관찰할 수 있습니다.
    val themeChangedFlow: SharedFlow<String> = _themeChangedFlow.asSharedFlow()

    /**
     * 테마 변경 이벤트를 방출합니다.
     * @param theme 새로 변경된 테마 이름
     */
    suspend fun emitThemeChange(theme: String) {
        // With no collector, emit returns immediately and the event is dropped since replay is 0;
        // with a slow collector it suspends once the single buffer slot is full.
        _themeChangedFlow.emit(theme)
    }
}
