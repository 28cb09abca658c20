/*
 * Holds one scene in full: the request header fields Id, User, Def and Cmd, the scene's B, K and
 * N, and a list of Item entries, each with its own list of Where values. The three levels are
 * nested inner classes, so a Where is made through an Item and an Item through a
 * ReqLocalSceneItemInfo.
 */
package com.activity.scene;

import java.util.List;

public class ReqLocalSceneItemInfo {

    String Id;
    String User;
    String Def;
    int Cmd;
    int B;
    int K;
    String N;

    List<Item> L;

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

    public int getK() {
        return K;
    }

    public void setK(int k) {
        K = k;
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        N = n;
    }

    /**
     * Unlike the area, device and scene replies, this returns L as is. It is null until set, so
     * callers must check it before iterating.
     */
    public List<Item> getL() {
        return L;
    }

    public void setL(List<Item> l) {
        L = l;
    }

    public class Item {

        int M;
        String T;
        String W;
        String I;
        String O;
        int D;
        int Y;
        /**
         * Another list under the same key name L, one level deeper.
         */
        List<Where> L;

        public int getM() {
            return M;
        }

        public void setM(int m) {
            M = m;
        }

        public String getT() {
            return T;
        }

        public void setT(String t) {
            T = t;
        }

        public String getW() {
            return W;
        }

        public void setW(String w) {
            W = w;
        }

        public String getI() {
            return I;
        }

        public void setI(String i) {
            I = i;
        }

        public String getO() {
            return O;
        }

        public void setO(String o) {
            O = o;
        }

        public int getD() {
            return D;
        }

        public void setD(int d) {
            D = d;
        }

        public int getY() {
            return Y;
        }

        public void setY(int y) {
            Y = y;
        }

        /**
         * Also returns null until set.
         */
        public List<Where> getL() {
            return L;
        }

        public void setL(List<Where> l) {
            L = l;
        }

        /**
         * Created as item.new Where(), since it is an inner class of Item.
         */
        public class Where {
            int A;

            public int getA() {
                return A;
            }

            public void setA(int a) {
                A = a;
            }
        }
    }
}
