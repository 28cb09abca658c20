/*
 * Holds a list result: an outer Id and DataBean entries, each with a Type, an OnOffTaskMax count
 * and a RspOnfTaskLstBean whose Tasks list holds Task records with Index, Valid, OnTime, OffTime,
 * Wday and Name. OnOffTaskMax and the list size are independent here. Unset references stay null,
 * so Data, RspOnfTaskLst, Tasks and Wday need null checks.
 */
package com.bean;

import java.util.List;

public class RspOnfTaskLstInfo {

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

        private RspOnfTaskLstBean RspOnfTaskLst;
        /**
         * Held apart from the Tasks list; nothing in this class enforces it as a bound on that
         * list.
         */
        private int OnOffTaskMax;
        private long Type;

        public long getType() {
            return Type;
        }

        /**
         * Accepts a long, so the whole long range fits, unlike the int-taking setType of the add
         * and delete holders.
         */
        public void setType(long Type) {
            this.Type = Type;
        }

        public int getOnOffTaskMax() {
            return OnOffTaskMax;
        }

        public void setOnOffTaskMax(int OnOffTaskMax) {
            this.OnOffTaskMax = OnOffTaskMax;
        }

        public RspOnfTaskLstBean getRspOnfTaskLst() {
            return RspOnfTaskLst;
        }

        public void setRspOnfTaskLst(RspOnfTaskLstBean RspOnfTaskLst) {
            this.RspOnfTaskLst = RspOnfTaskLst;
        }

        public class RspOnfTaskLstBean {

            private String Id;
            /**
             * The list reference is kept as given, so the caller and this bean share one list.
             */
            private List<Task> Tasks;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public List<Task> getTasks() {
                return Tasks;
            }

            public void setTasks(List<Task> Tasks) {
                this.Tasks = Tasks;
            }

            /**
             * Non-static inner class: a Task needs an enclosing RspOnfTaskLstBean, as in
             * lstBean.new Task().
             */
            public class Task {

                private int Index;
                private int Valid;
                /**
                 * OnTime and OffTime are plain strings; nothing here parses them or checks their
                 * format or order.
                 */
                private String OnTime;
                private String OffTime;
                /**
                 * The array is shared by reference through setWday and getWday, not copied.
                 */
                private int[] Wday;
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

                public String getOnTime() {
                    return OnTime;
                }

                public void setOnTime(String OnTime) {
                    this.OnTime = OnTime;
                }

                public String getOffTime() {
                    return OffTime;
                }

                public void setOffTime(String OffTime) {
                    this.OffTime = OffTime;
                }

                public int[] getWday() {
                    return Wday;
                }

                public void setWday(int[] Wday) {
                    this.Wday = Wday;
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
