/*
 * Holds one user record and encodes it as three fixed-width strings followed by two ints.
 * writeObject appends to a caller's stream. getByteArrayOutputStream builds a fresh buffer through
 * ReverseDataOutput and logs the record. readObject parses the same order back. The string fields
 * start as empty strings, so an object can be written before any setter is called.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;
import com.tech.util.LogUtil;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructCmsUserInfo {
    private static int STR_SIZE_USER_ID = 32;
    private static int STR_SIZE_USER_NAME = 32;
    private static int STR_SIZE_USER_PASSWORD = 32;
    /**
     * 104 = 32 + 32 + 32 bytes of strings plus two 4-byte ints, when each string helper consumes
     * exactly its width; it is a char, so getLength returns a char, and it does not follow the
     * width constants if they change.
     */
    private char len = 104;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public char getLength() {
        return len;
    }

    private String userId ="";
    private String userName = "";
    private String password = "";
    private int type;
    private int operateType;


    @Override
    public String toString() {
        return "CmsUserInfo{" +
                " userId = '" + userId + '\'' +
                ',' + "userName = '" + userName + '\'' +
                ", password = '" + password + '\'' +
                ", type = " + type +
                ", operateType = " + operateType + " }";
    }

    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        StreamUtil.writeString8859(dataOutput, userId, STR_SIZE_USER_ID);
        // userName alone goes through the Gbk helpers and the other two strings through the 8859
        // helpers; readObject keeps the same pairing per field, and the two must stay in step or a
        // field is decoded with the other helper.
        StreamUtil.writeStringGbk(dataOutput, userName, STR_SIZE_USER_NAME);
        StreamUtil.writeString8859(dataOutput, password, STR_SIZE_USER_PASSWORD);
        dataOutput.writeInt(type);
        dataOutput.writeInt(operateType);
        // the password is left out of the log
        LogUtil.d("Send : CmsUserInfo{ userId = '" + userId + "',userName = '" + userName
                + "', type = " + type + ", operateType = " + operateType + " }");
        return byteArrayOutputStream;
    }


    /**
     * Writes to whatever DataOutput the caller passes, so number encoding is that stream's own;
     * getByteArrayOutputStream instead wraps its buffer in ReverseDataOutput.
     */
    public void writeObject(DataOutput dataOutput) throws IOException {

        StreamUtil.writeString8859(dataOutput, userId, STR_SIZE_USER_ID);
        StreamUtil.writeStringGbk(dataOutput, userName, STR_SIZE_USER_NAME);
        StreamUtil.writeString8859(dataOutput, password, STR_SIZE_USER_PASSWORD);
        dataOutput.writeInt(type);
        dataOutput.writeInt(operateType);
    }

    public void readObject(DataInput dataInput) throws IOException {
        userId = StreamUtil.readString8859(dataInput, STR_SIZE_USER_ID);
        userName = StreamUtil.readStringGbk(dataInput, STR_SIZE_USER_NAME);
        password = StreamUtil.readString8859(dataInput, STR_SIZE_USER_PASSWORD);
        type = dataInput.readInt();
        operateType = dataInput.readInt();
    }
}
