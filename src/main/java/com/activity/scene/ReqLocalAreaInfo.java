/*
 * Holds an area list reply: a status Ack and a list of Area entries, each with a string N and ints
 * A, T and S.
 */
package com.activity.scene;

import java.util.ArrayList;
import java.util.List;

public class ReqLocalAreaInfo {

    int Ack;
    List<Area> L;

    public int getAck() {
        return Ack;
    }

    public void setAck(int ack) {
        Ack = ack;
    }

    /**
     * When no list was set, this creates and keeps an empty one, so callers get a list they can
     * add to rather than null.
     */
    public List<Area> getL() {
        if (L == null){
            L = new ArrayList<>();
        }
        return L;
    }

    public void setL(List<Area> l) {
        L = l;
    }

    /**
     * A non-static inner class, so each Area belongs to an enclosing ReqLocalAreaInfo instance.
     */
    public class Area {

        String N;
        int A;
        int T;
        int S;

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

        public int getT() {
            return T;
        }

        public void setT(int t) {
            T = t;
        }

        public int getS() {
            return S;
        }

        public void setS(int s) {
            S = s;
        }
    }
}
