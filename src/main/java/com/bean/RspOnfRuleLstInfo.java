/*
 * Holds a list result: an outer Id and DataBean entries, each with a Type, an OnOffRuleMax count
 * and a RspOnfRuleLstBean whose Rules list holds Rule records with Index, Valid, Sec, OnOff and
 * Name. Nothing here checks Rules against OnOffRuleMax. Unset references stay null, so Data,
 * RspOnfRuleLst and Rules need null checks before they are walked.
 */
package com.bean;

import java.util.List;

public class RspOnfRuleLstInfo {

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

        private RspOnfRuleLstBean RspOnfRuleLst;
        /**
         * Kept separately from the Rules list; no code here compares the two or limits the list to
         * this count.
         */
        private int OnOffRuleMax;
        private long Type;

        public long getType() {
            return Type;
        }

        /**
         * Takes a long, matching the field, so unlike the add and delete holders the full long
         * range can be set.
         */
        public void setType(long Type) {
            this.Type = Type;
        }

        public int getOnOffRuleMax() {
            return OnOffRuleMax;
        }

        public void setOnOffRuleMax(int OnOffRuleMax) {
            this.OnOffRuleMax = OnOffRuleMax;
        }

        public RspOnfRuleLstBean getRspOnfRuleLst() {
            return RspOnfRuleLst;
        }

        public void setRspOnfRuleLst(RspOnfRuleLstBean RspOnfRuleLst) {
            this.RspOnfRuleLst = RspOnfRuleLst;
        }

        public class RspOnfRuleLstBean {

            private String Id;
            /**
             * Stored by reference; edits to the list passed in, or to the one returned by
             * getRules, affect this object.
             */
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
             * Non-static inner class: a Rule needs an enclosing RspOnfRuleLstBean, as in
             * lstBean.new Rule(), and its ints default to 0 and Name to null.
             */
            public class Rule {

                private int Index;
                private int Valid;
                private int Sec;
                private int OnOff;
                private String Name;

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

                public int getOnOff() {
                    return OnOff;
                }

                public void setOnOff(int OnOff) {
                    this.OnOff = OnOff;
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
