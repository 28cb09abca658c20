/*
 * Holds a three-level result: an outer Id and a list of DataBean entries, each with a Type and one
 * RspOnfTaskAddBean carrying Id, Index and Status. Until a setter runs, fields read as null, 0 or
 * false. No copying is done, so the list and nested bean are the same objects the caller passed
 * in.
 */
package com.bean;

import java.util.List;

public class RspOnfTaskAddInfo {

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

    /**
     * DataBean and RspOnfTaskAddBean are non-static inner classes, so constructing one needs an
     * enclosing instance, for example info.new DataBean().
     */
    public class DataBean {

        private RspOnfTaskAddBean RspOnfTaskAdd;
        private long Type;

        public long getType() {
            return Type;
        }

        /**
         * The int parameter widens into the long field, so values assigned here are limited to the
         * int range while getType returns a long.
         */
        public void setType(int Type) {
            this.Type = Type;
        }

        public RspOnfTaskAddBean getRspOnfTaskAdd() {
            return RspOnfTaskAdd;
        }

        public void setRspOnfTaskAdd(RspOnfTaskAddBean RspOnfTaskAdd) {
            this.RspOnfTaskAdd = RspOnfTaskAdd;
        }

        public class RspOnfTaskAddBean {

            private String Id;
            private int Index;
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
