/*
 * Holds a response whose entries each carry a Type and a nested bean with an int Index, a String
 * Id and a boolean Status. A caller goes through getData, then a DataBean, then getRspIrRuleAdd,
 * and each step returns null or a default until the matching setter has stored a value.
 */
package com.bean;

import java.util.List;

public class RspIrRuleAddInfo {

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
         * Declared long while setType takes an int, so any value set here lies within the int
         * range.
         */
        private long Type;
        private RspIrRuleAddBean RspIrRuleAdd;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspIrRuleAddBean getRspIrRuleAdd() {
            return RspIrRuleAdd;
        }

        public void setRspIrRuleAdd(RspIrRuleAddBean RspIrRuleAdd) {
            this.RspIrRuleAdd = RspIrRuleAdd;
        }

        /**
         * An inner class of DataBean, so each instance belongs to an enclosing DataBean.
         */
        public class RspIrRuleAddBean {

            private int Index;
            private String Id;
            /**
             * A boolean, unlike the int Status in RspDefInfo, so it holds true or false rather
             * than a numeric code; it reads false until set.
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
