/*
 * Holds a list response: entries with a Type and a nested bean holding an Id, a MaxStyDevs count
 * and a list of DevBean records. Each DevBean carries Cap, Index, MaxStyKeys, Name and Type. A
 * caller goes through getData, getRspIrStyLst and getDevs, any of which returns null until set.
 * DevBean is the only static, Serializable class here; its fields are ints and a String, which
 * serialize as they are.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

public class RspIrStyLstInfo {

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
         * Long, but setType takes an int, which limits set values to the int range.
         */
        private long Type;
        private RspIrStyLstBean RspIrStyLst;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspIrStyLstBean getRspIrStyLst() {
            return RspIrStyLst;
        }

        public void setRspIrStyLst(RspIrStyLstBean RspIrStyLst) {
            this.RspIrStyLst = RspIrStyLst;
        }

        /**
         * An inner class of DataBean, so each instance needs an enclosing DataBean.
         */
        public class RspIrStyLstBean {

            private String Id;
            /**
             * A plain int; nothing here ties it to the length of the Devs list, and it reads 0
             * until set.
             */
            private int MaxStyDevs;
            /**
             * Holds static DevBean instances, which can be built without any enclosing
             * RspIrStyLstBean.
             */
            private List<DevBean> Devs;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public int getMaxStyDevs() {
                return MaxStyDevs;
            }

            public void setMaxStyDevs(int MaxStyDevs) {
                this.MaxStyDevs = MaxStyDevs;
            }

            /**
             * Returns the stored list itself, so changes made by the caller show up in this bean.
             */
            public List<DevBean> getDevs() {
                return Devs;
            }

            public void setDevs(List<DevBean> Devs) {
                this.Devs = Devs;
            }

            /**
             * Static, so it holds no reference to its enclosing RspIrStyLstBean and serializes
             * alone.
             */
            public static class DevBean  implements Serializable{

                /**
                 * Cap, Index and MaxStyKeys are unchecked ints that read 0 until set.
                 */
                private int Cap;
                private int Index;
                private int MaxStyKeys;
                private String Name;
                /**
                 * This int Type is separate from the long Type of the outer DataBean.
                 */
                private int Type;

                public int getMaxStyKeys() {
                    return MaxStyKeys;
                }

                public void setMaxStyKeys(int MaxStyKeys) {
                    this.MaxStyKeys = MaxStyKeys;
                }

                public int getIndex() {
                    return Index;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }

                public int getType() {
                    return Type;
                }

                public void setType(int Type) {
                    this.Type = Type;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getCap() {
                    return Cap;
                }

                public void setCap(int Cap) {
                    this.Cap = Cap;
                }
            }
        }
    }
}
