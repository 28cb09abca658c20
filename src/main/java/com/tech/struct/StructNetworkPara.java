/*
 * Converts the wired network settings record to and from bytes. readObject expects a DataInput
 * that is already little-endian, such as StructBase.getDataInput returns. getByteArrayOutputStream
 * builds a fresh buffer through ReverseDataOutput on each call. Both methods walk the fields in
 * the same order, so a change to any order or width must be made in both methods and in getSize.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wired network parameters of a device, 104 bytes: dhcp int32, ip, mask, gateway, dns1, dns2
 * (16 bytes each), mac (20 bytes). readObject and getByteArrayOutputStream walk the same fields.
 */
public class StructNetworkPara extends StructBase {

    private static final int STR_SIZE_IP = 16;
    private static final int STR_SIZE_MAC = 20;

    int m_s32Dhcp;          // 0: 静态 1: DHCP
    String m_strIp = "";
    String m_strMask = "";
    String m_strGateway = "";
    String m_strDns1 = "";
    String m_strDns2 = "";
    String m_strMac = "";

    @Override
    public void readObject(DataInput dataInput) throws IOException {
        m_s32Dhcp = dataInput.readInt();
        // Each string uses its full width even when the text is shorter, so the fields start at
        // fixed offsets: ip at 4, mask 20, gateway 36, dns1 52, dns2 68, mac 84.
        m_strIp = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strMask = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strGateway = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strDns1 = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strDns2 = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strMac = StreamUtil.readString8859(dataInput, STR_SIZE_MAC);
    }

    @Override
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Only the int is byte-reversed by ReverseDataOutput; the fixed-width strings go out as
        // raw bytes, so byte order does not touch them.
        DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        dataOutput.writeInt(m_s32Dhcp);
        StreamUtil.writeString8859(dataOutput, m_strIp, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strMask, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strGateway, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strDns1, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strDns2, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strMac, STR_SIZE_MAC);
        return byteArrayOutputStream;
    }

    public static int getSize() {
        // 4 + 5 * 16 + 20 = 104, the byte count that both methods use.
        return 104;
    }
}
