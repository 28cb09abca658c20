/*
 * Holds one scene command as MaSceneFragment sends it: device Id, User, Def and Cmd, plus B and
 * the switch state E. The fragment turns it into a string with JsonUtil and sends the bytes.
 */
package com.activity.scene;

public class ReqLocalCmdScene {

    int B;
    String Id;
    String User;
    String Def;
    int Cmd;
    /**
     * Only the control command sets E; a delete leaves it at the boolean default, false.
     */
    boolean E;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getDef() {
        return Def;
    }

    public void setDef(String def) {
        Def = def;
    }

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int cmd) {
        Cmd = cmd;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        B = b;
    }

    public boolean isE() {
        return E;
    }

    public void setE(boolean e) {
        E = e;
    }
}
