/*
 * Holds a response whose entries each carry a Type and a nested bean with an int Index, a String
 * Id and a boolean Status, reached through getRspIrStyDel. Every level reads null, 0 or false
 * until its setter has run.
 */
package com.bean;

import java.util.List;

public class RspIrStyDelInfo {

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
         * Kept as long, but setType takes an int, so values set through it fit in the int range.
         */
        private long Type;
        private RspIrStyDelBean RspIrStyDel;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspIrStyDelBean getRspIrStyDel() {
            return RspIrStyDel;
        }

        public void setRspIrStyDel(RspIrStyDelBean RspIrStyDel) {
            this.RspIrStyDel = RspIrStyDel;
        }

        /**
         * An inner class of DataBean, so each instance needs an enclosing DataBean.
         */
        public class RspIrStyDelBean {

            private int Index;
            private String Id;
            /**
             * A boolean that defaults to false, so an unset result reads the same as an explicit
             * false.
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

            public boolean isStatus() {
                return Status;
            }

            public void setStatus(boolean Status) {
                this.Status = Status;
            }
        }
    }
}
