package org.velritro.demo.smartlotomobile.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import org.velritro.demo.debug
import org.velritro.demo.smartlotomobile.presentation.view.ComposeMainActivity

/**
 * Reacts to USB attach by opening ComposeMainActivity with a lockPointId; detach is only logged.
 */
class UsbReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        debug("UsbReceiver", "USB Broadcast received: ${intent.action}")
        when (intent.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                // ACTION_USB_DEVICE_ATTACHED 인텐트에서 UsbDevice 객체를 추출합니다.
                @Suppress("DEPRECATION")
                val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                // A missing EXTRA_DEVICE silently skips the attach handling.
                device?.let { usbDevice ->
                    debug("UsbReceiver", "USB Device Attached: ${usbDevice.deviceName} (VendorId: ${usbDevice.vendorId}, ProductId: ${usbDevice.productId})")

                    // USB 장치 정보를 기반으로 lockPointId를 결정합니다.
                    val lockPointId = mapUsbDeviceToLockPointId(usbDevice)

                    // -1 is the "no mapping" sentinel; mapUsbDeviceToLockPointId currently always
                    // returns DEFAULT_LOCK_POINT_ID, so this branch always launches.
                    if (lockPointId != -1L) { // 유효한 lockPointId인 경우에만 네비게이션 시도
                        // ComposeMainActivity를 실행합니다.
                        val activityIntent = Intent(context, ComposeMainActivity::class.java).apply {
                            // lockPointId를 인텐트에 추가
                            putExtra(EXTRA_LOCK_POINT_ID, lockPointId)
                            // 백그라운드에서 액티비티를 시작할 때 필요한 플래그 설정
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                        // A receiver has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required
                        // here; CLEAR_TOP reuses an existing ComposeMainActivity instead of
                        // stacking another.
                        context.startActivity(activityIntent)
                        Log.i("UsbReceiver", "Launching UsbNavHostActivity with lockPointId: $lockPointId")
                    } else {
                        Log.e("UsbReceiver", "Could not map UsbDevice to a valid lockPointId. Navigation aborted.")
                    }
                }
            }
            UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                // ACTION_USB_DEVICE_DETACHED 인텐트에서 UsbDevice 객체를 추출합니다.
                @Suppress("DEPRECATION")
                val device: UsbDevice? = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                // device may be null here, in which case the log shows "null".
                debug("UsbReceiver", "USB Device Detached: ${device?.deviceName}")
            }
        }
    }

    /**
     * USB 장치의 정보를 기반으로 lockPointId를 매핑하는 함수입니다.
     * 현재는 모든 장치에 대해 기본 lockPointId를 반환합니다.
     *
     * @param device The connected UsbDevice object.
     * @return The corresponding lockPointId.
     */
    private fun mapUsbDeviceToLockPointId(device: UsbDevice): Long {
        // 현재는 모든 USB 장치가 기본 lockPointId에 연결되었다고 가정합니다.
        Log.w("UsbReceiver", "Using hardcoded/default lockPointId. Implement proper mapping logic.")
        return DEFAULT_LOCK_POINT_ID
    }

    companion object {
        /**
         * Action string for a USB permission request; it is not handled in onReceive.
         */
        const val ACTION_USB_PERMISSION = "org.velritro.demo.smartlotomobile.UNIQUE_USB_PERMISSION" // 사용자 권한 요청 액션 상수

        // Intent Extra 키
        const val EXTRA_LOCK_POINT_ID = "extra_lock_point_id" // lockPointId를 전달할 때 사용
        /**
         * Receivers of EXTRA_LOCK_POINT_ID get 9999 for every device until real mapping exists.
         */
        private const val DEFAULT_LOCK_POINT_ID = 9999L // 기본 lockPointId
    }
}
