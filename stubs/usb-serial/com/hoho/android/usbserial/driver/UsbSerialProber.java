/*
 * Stand-in for usb-serial-for-android (no registry here serves it): only the members the app
 * calls, moving the bytes through android.hardware.usb bulk transfers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/** Finds the driver for a device from a probe table. */
public class UsbSerialProber {
    private static final int FTDI_VENDOR_ID = 0x0403;

    private final ProbeTable probeTable;

    public UsbSerialProber(ProbeTable probeTable) {
        this.probeTable = probeTable;
    }

    /** Knows the common FTDI adapters. */
    public static UsbSerialProber getDefaultProber() {
        // Unlike the library's default prober, this knows no CDC, CP21xx, CH34x or Prolific
        // adapters.
        return new UsbSerialProber(new ProbeTable()
                .addProduct(FTDI_VENDOR_ID, 0x6001, FtdiSerialDriver.class)
                .addProduct(FTDI_VENDOR_ID, 0x6010, FtdiSerialDriver.class)
                .addProduct(FTDI_VENDOR_ID, 0x6015, FtdiSerialDriver.class));
    }

    /** The driver for the device, or null when the table doesn't know it. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        if (device == null) return null;
        Class<? extends UsbSerialDriver> driverClass = probeTable.findDriver(device.getVendorId(), device.getProductId());
        if (driverClass == null) return null;
        try {
            return driverClass.getConstructor(UsbDevice.class).newInstance(device);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + driverClass.getName(), e);
        }
    }
}
