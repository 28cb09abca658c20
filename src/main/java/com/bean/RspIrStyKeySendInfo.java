/*
 * Holds a response whose entries each carry a Type and a nested bean with an int Index, an int
 * Key, a String Id and a boolean Status, reached through getRspIrStyKeySend. It matches
 * RspIrStyKeyInfo field for field, and each value stays null, 0 or false until its setter runs.
 */
package com.bean;

import java.util.List;

public class RspIrStyKeySendInfo {

    private String Id;
    private List<DataBean> Data;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public class DataBean {

        /**
         * A long whose setter takes an int, so any value set through it lies in the int range.
         */
        private long Type;
        private RspIrStyKeySendBean RspIrStyKeySend;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspIrStyKeySendBean getRspIrStyKeySend() {
            return RspIrStyKeySend;
        }

        public void setRspIrStyKeySend(RspIrStyKeySendBean RspIrStyKeySend) {
            this.RspIrStyKeySend = RspIrStyKeySend;
        }

        /**
         * An inner class; instances exist only within an enclosing DataBean instance.
         */
        public class RspIrStyKeySendBean {

            private int Index;
            /**
             * Stored as given with no range check, and reads 0 when never set.
             */
            private int Key;
            private String Id;
            /**
             * Defaults to false, so an unset Status and an explicit false read the same.
             */
            private boolean Status;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public int getKey() {
                return Key;
            }

            public void setKey(int Key) {
                this.Key = Key;
            }

            public boolean isStatus() {
                return Status;
            }

            public void setStatus(boolean Status) {
                this.Status = Status;
            }
        }
    }
}
