/*
 * Holds a response made of an Id string and a list of entries, each carrying a numeric Type and a
 * nested bean with an int Status. Every field reads null or 0 until its setter has run, so callers
 * walking getData then getRspDef must allow for null at each step.
 */
package com.bean;

import java.util.List;

public class RspDefInfo {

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
     * A non-static inner class, so each instance is bound to an enclosing RspDefInfo instance.
     */
    public class DataBean {

        private long Type;
        private RspDefBean RspDef;

        public long getType() {
            return Type;
        }

        public void setType(long Type) {
            this.Type = Type;
        }

        public RspDefBean getRspDef() {
            return RspDef;
        }

        public void setRspDef(RspDefBean RspDef) {
            this.RspDef = RspDef;
        }

        public class RspDefBean {

            private int Status;

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }
        }
    }
}
