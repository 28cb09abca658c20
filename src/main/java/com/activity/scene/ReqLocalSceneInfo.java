/*
 * Holds the scene list that MaSceneFragment rebuilds its rows from. Each Scene's B is sent as the
 * scene id, N, E and K fill the row, and K picks which editor opens.
 */
package com.activity.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene list reply. The status key is Ack, as in the area and device replies.
 */
public class ReqLocalSceneInfo {

    int Ack;
    List<Scene> L;

    public int getAck() {
        return Ack;
    }

    public void setAck(int ack) {
        Ack = ack;
    }

    /**
     * Never returns null: an unset list becomes an empty list that is kept, which the fragment
     * relies on when it loops over and removes by position.
     */
    public List<Scene> getL() {
        if (L == null) {
            L = new ArrayList<>();
        }
        return L;
    }

    public void setL(List<Scene> l) {
        L = l;
    }

    public class Scene {

        String N;
        int B;
        int K;
        /**
         * A primitive boolean, so it reads false when not set.
         */
        boolean E;

        public String getN() {
            return N;
        }

        public void setN(String n) {
            N = n;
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

        public boolean isE() {
            return E;
        }

        public void setE(boolean e) {
            E = e;
        }
    }
}
