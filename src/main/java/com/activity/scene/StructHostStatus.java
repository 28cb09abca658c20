/*
 * Parses a host status record: one system status int followed by SIZE_AREA area status ints, read
 * in that order. The constructor creates all the nested objects, so readObject can fill them in
 * place without null checks. An array passed to setHostAreaStatus needs at least SIZE_AREA
 * non-null entries, or readObject and toString fail.
 */
package com.activity.scene;

import java.io.DataInput;
import java.io.IOException;

public class StructHostStatus {
    /**
     * Number of area ints that follow the system int; readObject and toString both loop exactly
     * this many times.
     */
    static final int SIZE_AREA = 4;

    HostSysStatus               hostSysStatus = new HostSysStatus();
    HostAreaStatus[]            hostAreaStatus = new HostAreaStatus[SIZE_AREA];

    public StructHostStatus() {
        for (int i = 0; i < SIZE_AREA; i++) {
            hostAreaStatus[i] = new HostAreaStatus();
        }
    }

    public HostSysStatus getHostSysStatus() {
        return hostSysStatus;
    }

    public void setHostSysStatus(HostSysStatus hostSysStatus) {
        this.hostSysStatus = hostSysStatus;
    }

    public HostAreaStatus[] getHostAreaStatus() {
        return hostAreaStatus;
    }

    public void setHostAreaStatus(HostAreaStatus[] hostAreaStatus) {
        this.hostAreaStatus = hostAreaStatus;
    }

    public void readObject(DataInput dataInput) throws IOException {
        // The system int comes first on the wire, so it is read before the area loop.
        hostSysStatus.readObject(dataInput);
        for (int i = 0; i < SIZE_AREA; i++) {
            hostAreaStatus[i].readObject(dataInput);
        }
    }

    @Override
    public String toString() {
        String data = hostSysStatus.toString();
        for (int i = 0; i < SIZE_AREA; i++) {
            data += " " + hostAreaStatus[i].toString();
        }

        return getClass().getSimpleName() + "{" + data + "}";
    }

    /**
     * Package-private, although the public getter returns it.
     */
    class HostSysStatus {
        int sysStatus;

        public void readObject(DataInput dataInput) throws IOException {
            // readInt takes four bytes from the input.
            sysStatus = dataInput.readInt();
        }

        @Override
        public String toString() {
            String data = "";
            data += "{sysStatus = " + sysStatus + "}";

            return getClass().getSimpleName() + data;
        }
    }

    public class HostAreaStatus {
        /**
         * Known area states; readObject stores whatever int arrives without checking it against
         * these values.
         */
        public static final int STATUS_DISARM = 0x01;
        public static final int STATUS_STAY   = 0x02;
        public static final int STATUS_ARM    = 0x03;

        int areaStatus;

        public int getAreaStatus() {
            return areaStatus;
        }

        public void setAreaStatus(int areaStatus) {
            this.areaStatus = areaStatus;
        }

        public void readObject(DataInput dataInput) throws IOException {
            areaStatus = dataInput.readInt();
        }

        @Override
        public String toString() {
            String data = "";
            data += "{areaStatus = " + areaStatus + "}";
            return getClass().getSimpleName() + data;
        }
    }
}
