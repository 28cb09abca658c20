package com.tech.struct;

import java.io.DataInput;
import java.io.IOException;

/**
 * Switch states of the smoke-detector group (reply 0x9030): one int32 per detector, in the index
 * order that NetManage.reqCtrlSmoke uses.
 */
public class StructSmokeSwitch extends StructBase {

    private static final int SMOKE_NUM = 16;

    int[] m_arrayStatus = new int[SMOKE_NUM];

    @Override
    public void readObject(DataInput dataInput) throws IOException {
        for (int i = 0; i < SMOKE_NUM; i++) {
            m_arrayStatus[i] = dataInput.readInt();
        }
    }
}
