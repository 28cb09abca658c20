/*
 * Converts the Wi-Fi settings record to and from bytes in the same way as StructNetworkPara.
 * readObject takes a little-endian DataInput, and getByteArrayOutputStream builds a new buffer
 * through ReverseDataOutput on each call. Both methods walk the fields in one order, so any change
 * to a field's order or width must be made in both methods and in getSize.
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
 * Wi-Fi parameters of a device, 220 bytes: enable int32, ssid (64, GBK), psw (64), encrypt int32,
 * dhcp int32, ip, mask, gateway, dns1, dns2 (16 bytes each). readObject and
 * getByteArrayOutputStream walk the same fields.
 */
public class StructWifiNetworkPara extends StructBase {

    private static final int STR_SIZE_SSID = 64;
    private static final int STR_SIZE_PSW = 64;
    private static final int STR_SIZE_IP = 16;

    int m_s32Enable;
    String m_strSsid = "";
    String m_strPsw = "";
    int m_s32Encrypt;       // 加密方式
    int m_s32Dhcp;          // 0: 静态 1: DHCP
    String m_strIp = "";
    String m_strMask = "";
    String m_strGateway = "";
    String m_strDns1 = "";
    String m_strDns2 = "";

    @Override
    public void readObject(DataInput dataInput) throws IOException {
        m_s32Enable = dataInput.readInt();
        // The SSID is decoded as GBK so that Chinese names come through; the other strings use
        // ISO-8859-1, which is one byte per char.
        m_strSsid = StreamUtil.readStringGbk(dataInput, STR_SIZE_SSID);
        m_strPsw = StreamUtil.readString8859(dataInput, STR_SIZE_PSW);
        // encrypt starts at offset 132, after the 4-byte enable and the two 64-byte strings; dhcp
        // follows at 136 and ip at 140.
        m_s32Encrypt = dataInput.readInt();
        m_s32Dhcp = dataInput.readInt();
        m_strIp = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strMask = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strGateway = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strDns1 = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
        m_strDns2 = StreamUtil.readString8859(dataInput, STR_SIZE_IP);
    }

    @Override
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        dataOutput.writeInt(m_s32Enable);
        // GBK takes two bytes for a Chinese character, so at most 32 such characters fit in 64
        // bytes; longer text is cut at byte 64, even in the middle of a character.
        StreamUtil.writeStringGbk(dataOutput, m_strSsid, STR_SIZE_SSID);
        StreamUtil.writeString8859(dataOutput, m_strPsw, STR_SIZE_PSW);
        dataOutput.writeInt(m_s32Encrypt);
        dataOutput.writeInt(m_s32Dhcp);
        StreamUtil.writeString8859(dataOutput, m_strIp, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strMask, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strGateway, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strDns1, STR_SIZE_IP);
        StreamUtil.writeString8859(dataOutput, m_strDns2, STR_SIZE_IP);
        return byteArrayOutputStream;
    }

    public static int getSize() {
        // 4 + 64 + 64 + 4 + 4 + 5 * 16 = 220.
        return 220;
    }
}
