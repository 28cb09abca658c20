/*
 * Holds a list response: an Id plus entries that each give a Type, an int IrRuleMax and a nested
 * bean with its own Id and a list of Rule records. Each Rule carries Number, Key, Index, Sec,
 * Name, Type and Valid. Rule is an inner class of an inner class, so a Rule instance needs an
 * enclosing RspIrRuleLstBean, which in turn needs an enclosing DataBean.
 */
package com.bean;

import java.util.List;

public class RspIrRuleLstInfo {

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
         * Here setType takes a long, so any long value can be stored, unlike the int-typed setters
         * of several sibling response classes.
         */
        private long Type;
        /**
         * A plain int; nothing here ties it to the length of the Rules list, and it reads 0 until
         * set.
         */
        private int IrRuleMax;
        private RspIrRuleLstBean RspIrRuleLst;

        public long getType() {
            return Type;
        }

        public void setType(long Type) {
            this.Type = Type;
        }

        public int getIrRuleMax() {
            return IrRuleMax;
        }

        public void setIrRuleMax(int IrRuleMax) {
            this.IrRuleMax = IrRuleMax;
        }

        public RspIrRuleLstBean getRspIrRuleLst() {
            return RspIrRuleLst;
        }

        public void setRspIrRuleLst(RspIrRuleLstBean RspIrRuleLst) {
            this.RspIrRuleLst = RspIrRuleLst;
        }

        public class RspIrRuleLstBean {

            private String Id;
            private List<Rule> Rules;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public List<Rule> getRules() {
                return Rules;
            }

            public void setRules(List<Rule> Rules) {
                this.Rules = Rules;
            }

            /**
             * All int fields start at 0 and Name at null, so a Rule whose setters were never
             * called reads as index 0 with no name.
             */
            public class Rule {

                private int Number;
                private int Key;
                private int Index;
                private int Sec;
                private String Name;
                /**
                 * This int Type is separate from the long Type on the enclosing DataBean; the two
                 * are not linked by any code here.
                 */
                private int Type;
                /**
                 * Stored as an int, not a boolean, so any integer can appear; nothing here limits
                 * it to 0 or 1.
                 */
                private int Valid;

                public int getIndex() {
                    return Index;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }

                public int getValid() {
                    return Valid;
                }

                public void setValid(int Valid) {
                    this.Valid = Valid;
                }

                public int getSec() {
                    return Sec;
                }

                public void setSec(int Sec) {
                    this.Sec = Sec;
                }

                public int getType() {
                    return Type;
                }

                public void setType(int Type) {
                    this.Type = Type;
                }

                public int getNumber() {
                    return Number;
                }

                public void setNumber(int Number) {
                    this.Number = Number;
                }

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
