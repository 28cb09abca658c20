/*
 * Holds a response whose entries each carry a Type and a nested bean with a boolean Status, a
 * String Id and an int Index. It has the same shape as RspIrRuleAddInfo, with the nested bean
 * reached through getRspIrRuleDel, and every level reads null, 0 or false until set.
 */
package com.bean;

import java.util.List;

public class RspIrRuleDelInfo {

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
         * A long field whose setter takes an int, so stored values never exceed the int range.
         */
        private long Type;
        private RspIrRuleDelBean RspIrRuleDel;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspIrRuleDelBean getRspIrRuleDel() {
            return RspIrRuleDel;
        }

        public void setRspIrRuleDel(RspIrRuleDelBean RspIrRuleDel) {
            this.RspIrRuleDel = RspIrRuleDel;
        }

        /**
         * An inner class, so an instance exists only within an enclosing DataBean instance.
         */
        public class RspIrRuleDelBean {

            /**
             * Reads false on a new instance, so an unset Status can't be told apart from an
             * explicit false.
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
