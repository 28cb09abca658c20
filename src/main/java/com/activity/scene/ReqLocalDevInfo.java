/*
 * Holds a device list reply: a status Ack and a list of Dev entries, each a flat set of string and
 * int values plus one Boolean. It has the same lazy list accessor as the area and scene replies.
 */
package com.activity.scene;

import java.util.ArrayList;
import java.util.List;

public class ReqLocalDevInfo {

    int Ack;
    List<Dev> L;

    public int getAck() {
        return Ack;
    }

    public void setAck(int ack) {
        Ack = ack;
    }

    /**
     * A null list is replaced by an empty ArrayList that is kept, so getL never returns null.
     */
    public List<Dev> getL() {
        if (L == null) {
            L = new ArrayList<>();
        }
        return L;
    }

    public void setL(List<Dev> l) {
        L = l;
    }

    /**
     * An inner class, not static, so a Dev can only be made through an enclosing ReqLocalDevInfo
     * instance.
     */
    public class Dev {

        String I;
        /**
         * E is a boxed Boolean, unlike the primitive fields, so it starts as null. getE can return
         * null, which throws NullPointerException if unboxed to boolean.
         */
        Boolean E;
        int T;
        String N;
        int A;
        int B;
        int P;
        int U;
        int V;
        int S;
        int G;
        int C;
        String Y;

        public String getI() {
            return I;
        }

        public void setI(String i) {
            I = i;
        }

        public Boolean getE() {
            return E;
        }

        public void setE(Boolean e) {
            E = e;
        }

        public int getT() {
            return T;
        }

        public void setT(int t) {
            T = t;
        }

        public String getN() {
            return N;
        }

        public void setN(String n) {
            N = n;
        }

        public int getA() {
            return A;
        }

        public void setA(int a) {
            A = a;
        }

        public int getB() {
            return B;
        }

        public void setB(int b) {
            B = b;
        }

        public int getP() {
            return P;
        }

        public void setP(int p) {
            P = p;
        }

        public int getU() {
            return U;
        }

        public void setU(int u) {
            U = u;
        }

        public int getV() {
            return V;
        }

        public void setV(int v) {
            V = v;
        }

        public int getS() {
            return S;
        }

        public void setS(int s) {
            S = s;
        }

        public int getG() {
            return G;
        }

        public void setG(int g) {
            G = g;
        }

        public int getC() {
            return C;
        }

        public void setC(int c) {
            C = c;
        }

        public String getY() {
            return Y;
        }

        public void setY(String y) {
            Y = y;
        }
    }
}
