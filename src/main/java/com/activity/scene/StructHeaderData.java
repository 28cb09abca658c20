/*
 * Extends StructHeader with a raw byte payload: setData stores the bytes and sets the header
 * length to their count. writeObject writes the header and then the payload.
 * getByteArrayOutputStream serializes both into a new buffer through ReverseDataOutput.
 */
package com.activity.scene;

import com.tech.io.ReverseDataOutput;
import com.tech.struct.StructHeader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructHeaderData extends StructHeader {

    byte[] arrayData;
    public void setData(byte[] data) {
        this.arrayData = data;
        // The char cast keeps only the low 16 bits, so a payload of 65536 bytes is recorded as
        // length 0.
        setLength((char) arrayData.length);
    }

    @Override
    public void writeObject(DataOutput dataOutput) throws IOException {
        super.writeObject(dataOutput);

        // With no payload set, only the header is written, carrying whatever length it already
        // held.
        if(arrayData != null) {
            dataOutput.write(arrayData);
        }
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(baos));
        writeObject(dataOutput);
        return baos;
    }

}
