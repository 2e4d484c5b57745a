/*
 * Stand-in for usb-serial-for-android (no registry here serves it): only the members the app
 * calls, moving the bytes through android.hardware.usb bulk transfers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import java.util.List;

/** A driver bound to one USB device, with its serial ports. */
public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
