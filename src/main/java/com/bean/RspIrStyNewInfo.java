/*
 * Holds a response whose entries each carry a Type and a nested bean with a boolean Status, a
 * String Id and an int Index, reached through getRspIrStyNew. It has the same shape as
 * RspIrStyNameInfo, except that setType here takes a long.
 */
package com.bean;

import java.util.List;

public class RspIrStyNewInfo {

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
         * Settable across the full long range, since setType below accepts a long.
         */
        private long Type;
        private RspIrStyNewBean RspIrStyNew;

        public long getType() {
            return Type;
        }

        /**
         * Takes a long, unlike the int parameter in RspIrStyNameInfo, so large values are stored
         * without narrowing.
         */
        public void setType(long Type) {
            this.Type = Type;
        }

        public RspIrStyNewBean getRspIrStyNew() {
            return RspIrStyNew;
        }

        public void setRspIrStyNew(RspIrStyNewBean RspIrStyNew) {
            this.RspIrStyNew = RspIrStyNew;
        }

        /**
         * An inner class of DataBean; creating one needs an existing DataBean.
         */
        public class RspIrStyNewBean {

            /**
             * Reads false until set, so a missing Status and an explicit false look the same.
             */
            private boolean Status;
            private String Id;
            private int Index;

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

            public boolean isStatus() {
                return Status;
            }

            public void setStatus(boolean Status) {
                this.Status = Status;
            }
        }
    }
}
