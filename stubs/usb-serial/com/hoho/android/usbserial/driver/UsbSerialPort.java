/*
 * Stand-in for usb-serial-for-android (no registry here serves it): only the members the app
 * calls, moving the bytes through android.hardware.usb bulk transfers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;
import java.io.IOException;

/** One serial port of a USB device. */
public interface UsbSerialPort {
    int PARITY_NONE = 0;

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Writes all of src, failing when the device takes less within the timeout. */
    void write(byte[] src, int timeout) throws IOException;

    /** Reads what the device has (at most dest.length bytes), waiting up to the timeout; 0 on none. */
    int read(byte[] dest, int timeout) throws IOException;

    void close() throws IOException;
}
