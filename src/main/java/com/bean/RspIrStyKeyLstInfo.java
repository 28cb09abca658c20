/*
 * Holds a key-list response: entries with a Type and a nested bean holding MaxStyKeys, Index,
 * Type, Id and a list of KeyBean records, each pairing an int Key with a Name. A caller walks
 * getData, getRspIrStyKeyLst and then getKeys, and each of these returns null until set. KeyBean
 * is an inner class two levels deep, so a key record needs an enclosing RspIrStyKeyLstBean.
 */
package com.bean;

import java.util.List;

public class RspIrStyKeyLstInfo {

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
         * Long, but set only through an int parameter, so its values stay within the int range.
         */
        private long Type;
        private RspIrStyKeyLstBean RspIrStyKeyLst;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspIrStyKeyLstBean getRspIrStyKeyLst() {
            return RspIrStyKeyLst;
        }

        public void setRspIrStyKeyLst(RspIrStyKeyLstBean RspIrStyKeyLst) {
            this.RspIrStyKeyLst = RspIrStyKeyLst;
        }

        /**
         * An inner class of DataBean, so each instance belongs to a DataBean.
         */
        public class RspIrStyKeyLstBean {

            /**
             * A plain int; nothing here compares it with the size of Keys.
             */
            private int MaxStyKeys;
            private int Index;
            /**
             * This int Type is separate from the long Type of the enclosing DataBean.
             */
            private int Type;
            private String Id;
            /**
             * getKeys returns this stored list itself, so a caller that changes it changes this
             * bean.
             */
            private List<KeyBean> Keys;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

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

            public List<KeyBean> getKeys() {
                return Keys;
            }

            public void setKeys(List<KeyBean> Keys) {
                this.Keys = Keys;
            }

            /**
             * Key reads 0 and Name reads null until their setters run.
             */
            public class KeyBean {

                private int Key;
                private String Name;

                public int getKey() {
                    return Key;
                }

                public void setKey(int Key) {
                    this.Key = Key;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }
            }
        }
    }
}
