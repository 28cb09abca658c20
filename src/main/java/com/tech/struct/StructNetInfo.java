package com.tech.struct;

import com.tech.io.ReverseDataOutput;
import com.tech.util.LogUtil;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fields go out in declaration order, each string at the fixed width from its STR_SIZE_ field.
 */
public class StructNetInfo
{
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_CMS = 1;

    public static final int ERROR_NO = 0;
    public static final int ERROR_NET = -10;
    public static final int ERROR_DATE = -3;
    public static final int ERROR_USER = 117;
    public static final int ERROR_PASSWORD = 112;

    private int STR_SIZE_NAME = 64; //名字字符串长度
    private int STR_SIZE_DOMAIN = 128; //设备IP地址
    private int STR_SIZE_ID = 32; //UID
    private int STR_SIZE_PSW = 16; //nCal密码
    private int STR_SIZE_DID = 32; //did
    private int STR_SIZE_UUID = 16; //uuid

    private String name = "IPC"; //名字
    private String domain = "203.0.113.10";//域名地址
    private int port = 8000;
    private String id = "";//UID
    private String psw = "";//nCal密码
    private String did = "";//did
    private String uuid = "";//uuid
    /**
     * ch and type are chars, so they start as the numbers 0 and 1; only their low eight bits are
     * sent.
     */
    private char ch = 0;//通道号
    private char type = 1;//设备类型 0: 本地 1: CMS
    private char res1 = 0;
    private char res2 = 0;

    /**
     * @return the name 名字
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set 名字
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the domain
     */
    public String getDomain()
    {
        return domain;
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    /**
     * @return the port
     */
    public int getPort()
    {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port)
    {
        this.port = port;
    }

    /**
     * @return the ch
     */
    public int getCh()
    {
        return ch;
    }

    /**
     * @param ch the ch to set
     */
    public void setCh(int ch)
    {
        // The cast keeps the low 16 bits and write keeps the low 8, so setCh(300) sends 44.
        this.ch = (char)ch;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the psw
     */
    public String getPsw()
    {
        return psw;
    }

    /**
     * @param psw the psw to set
     */
    public void setPsw(String psw)
    {
        this.psw = psw;
    }

    /**
     * @return the did
     */
    public String getDid()
    {
        return did;
    }

    /**
     * @param did the did to set
     */
    public void setDid(String did)
    {
        this.did = did;
    }

    /**
     * @return the uuid
     */
    public String getUuid()
    {
        return uuid;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    /**
     * @return the type
     */
    public int getType()
    {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type)
    {
        this.type = (char)type;
    }

    /**
     * Writes the same bytes as writeObject, but into a new buffer; the two sequences must be kept
     * in step.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The DataOutputStream is wrapped in ReverseDataOutput, and every field below goes through
        // that wrapper.
        DataOutput dos = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        StreamUtil.writeString(dos, name, STR_SIZE_NAME);
        StreamUtil.writeString(dos, domain, STR_SIZE_DOMAIN);
        dos.writeInt(port);
        StreamUtil.writeString8859(dos, id, STR_SIZE_ID);
        StreamUtil.writeString8859(dos, psw, STR_SIZE_PSW);
        StreamUtil.writeString8859(dos, did, STR_SIZE_DID);
        StreamUtil.writeString8859(dos, uuid, STR_SIZE_UUID);
        dos.write(ch);
        dos.write(type);
        dos.write(res1);
        dos.write(res2);
        // This logging runs on every write, which is why toString must keep psw hidden.
        LogUtil.d("Send : " + toString());
        return byteArrayOutputStream;
    }

    /**
     * The caller owns dos; nothing here flushes or closes it.
     */
    public void writeObject(DataOutput dos) throws IOException
    {
        StreamUtil.writeString(dos, name, STR_SIZE_NAME);
        StreamUtil.writeString(dos, domain, STR_SIZE_DOMAIN);
        dos.writeInt(port);
        StreamUtil.writeString8859(dos, id, STR_SIZE_ID);
        StreamUtil.writeString8859(dos, psw, STR_SIZE_PSW);
        StreamUtil.writeString8859(dos, did, STR_SIZE_DID);
        StreamUtil.writeString8859(dos, uuid, STR_SIZE_UUID);
        dos.write(ch);
        dos.write(type);
        dos.write(res1);
        dos.write(res2);
        LogUtil.d("Send : " + toString());
    }

    /**
     * ch and type are cast to int so the log shows numbers rather than control characters.
     */
    @Override
    public String toString()
    {
        // 密码不输出，避免写入日志
        return "{"
                + "name  = '" + name + "'"
                + ", domain  = '" + domain + "'"
                + ", port = " + port
                + ", id = '" + id +"'"
                + ", psw = '***'"
                + ", did = '" + did +"'"
                + ", uuid = '" + uuid +"'"
                + ", ch = " + (int) ch
                + ", type = " + (int) type
                + "}";
    }

    public static int getSize()
    {
        return 296;
    }
}
