package com.tech.struct;

import com.tech.io.ReverseDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the fixed-length little-endian records. A subclass overrides what its record holds;
 * the defaults stand for an empty record.
 */
public abstract class StructBase {

    /**
     * Little-endian reader over the bytes, the counterpart of getByteArrayOutputStream.
     */
    protected DataInput getDataInput(byte[] data) {
        return new ReverseDataInput(new DataInputStream(new ByteArrayInputStream(data)));
    }

    public void readObject(DataInput dataInput) throws IOException {
    }

    public void readObject(byte[] data) throws IOException {
        readObject(getDataInput(data));
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        return new ByteArrayOutputStream();
    }
}
