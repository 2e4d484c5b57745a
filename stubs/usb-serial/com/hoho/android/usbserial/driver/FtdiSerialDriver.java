/*
 * Stand-in for usb-serial-for-android (no registry here serves it): only the members the app
 * calls, moving the bytes through android.hardware.usb bulk transfers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** An FTDI-style adapter: one port on the device's first interface, bulk endpoints in and out. */
public class FtdiSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port = new FtdiSerialPort();

    public FtdiSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        // Always one port here, on interface 0, whereas the library's FTDI driver gives one port
        // per interface, so multi-channel chips show several ports there.
        return Collections.singletonList(port);
    }

    private class FtdiSerialPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface usbInterface;
        private UsbEndpoint in;
        private UsbEndpoint out;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            // Unlike the library, which throws when the port is already open, a second call here
            // just claims the interface again and replaces the endpoints.
            if (connection == null) throw new IOException("No connection to " + device.getDeviceName());
            usbInterface = device.getInterface(0);
            if (!connection.claimInterface(usbInterface, true)) throw new IOException("Interface busy");
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint; else out = endpoint;
            }
            if (in == null || out == null) throw new IOException("No bulk endpoints");
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // FTDI SIO_SET_BAUD_RATE and SIO_SET_DATA requests, 8N1 at the given rate.
            int divisor = 3000000 / baudRate;
            int data = dataBits | (parity << 8) | ((stopBits == 1 ? 0 : 2) << 11);
            if (control(3, divisor) < 0 || control(4, data) < 0) throw new IOException("Setting parameters failed");
        }

        private int control(int request, int value) throws IOException {
            if (connection == null) throw new IOException("Port not open");
            return connection.controlTransfer(UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT, request, value, 0, null, 0, 1000);
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            if (connection == null) throw new IOException("Port not open");
            if (connection.bulkTransfer(out, src, src.length, timeout) != src.length) throw new IOException("Write failed");
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            if (connection == null) throw new IOException("Port not open");
            return Math.max(0, connection.bulkTransfer(in, dest, dest.length, timeout));
        }

        @Override
        public void close() throws IOException {
            if (connection == null) throw new IOException("Port not open");
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
    }
}
