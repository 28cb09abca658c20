/*
 * Holds a list result: an outer Id and DataBean entries, each with a Type, an IrTaskMax count and
 * a RspIrTaskLstBean whose Tasks list holds Task records with Index, Valid, Time, Type, Number,
 * Key, Wday and Name. Nothing here relates IrTaskMax to the size of Tasks, so the two are read
 * separately. Unset references stay null, so Data, RspIrTaskLst, Tasks and Wday need null checks
 * before use.
 */
package com.bean;

import java.util.List;

public class RspIrTaskLstInfo {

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
     * Non-static inner class: creating it, or the nested RspIrTaskLstBean and Task, requires an
     * enclosing instance, as in dataBean.new RspIrTaskLstBean().
     */
    public class DataBean {

        private RspIrTaskLstBean RspIrTaskLst;
        private int IrTaskMax;
        private long Type;

        public long getType() {
            return Type;
        }

        /**
         * Unlike setType in the add and delete holders, this one takes a long, so the full long
         * range can be stored.
         */
        public void setType(long Type) {
            this.Type = Type;
        }

        public int getIrTaskMax() {
            return IrTaskMax;
        }

        public void setIrTaskMax(int IrTaskMax) {
            this.IrTaskMax = IrTaskMax;
        }

        public RspIrTaskLstBean getRspIrTaskLst() {
            return RspIrTaskLst;
        }

        public void setRspIrTaskLst(RspIrTaskLstBean RspIrTaskLst) {
            this.RspIrTaskLst = RspIrTaskLst;
        }

        public class RspIrTaskLstBean {

            private String Id;
            /**
             * The list is kept exactly as passed in; later changes to the caller's list show
             * through getTasks.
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

            public class Task {

                private int Index;
                private int Valid;
                private String Time;
                /**
                 * Task's own Type is an int and is separate from the long Type on the enclosing
                 * DataBean.
                 */
                private int Type;
                private int Number;
                private int Key;
                /**
                 * The array is stored and returned by reference, so editing the returned array
                 * changes this Task.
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

                public String getTime() {
                    return Time;
                }

                public void setTime(String Time) {
                    this.Time = Time;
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
