/*
 * Holds a minimal response made of an Id and a list of entries that carry only a numeric Type.
 * Until the setters run, the Id and the list are null and each Type is 0.
 */
package com.bean;

import java.util.List;

public class RspInfo {

    private String Id;
    private List<Data> Data;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    public class Data {

        private long Type;

        public long getType() {
            return Type;
        }

        public void setType(long Type) {
            this.Type = Type;
        }
    }
}
