/*
 * Holds a device-list response: an Id, then entries that each carry a Type and a bean with a
 * Status and a list of devices. Each device has identity, version, vendor, model, subnet and two
 * boolean flags, plus a list of endpoints. A caller reaches an endpoint through getData,
 * getRspDevLst, getDevs and then getEps, and any of these returns null until its setter has run.
 * Only the endpoint class is static and Serializable; the other nested classes are inner classes,
 * each tied to an instance of the class that encloses it.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RspDevLstInfo {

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
         * Declared long, yet setType accepts only an int, so values set through it stay within the
         * int range; getType returns them widened to long.
         */
        private long Type;
        private RspDevLstBean RspDevLst;

        public long getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public RspDevLstBean getRspDevLst() {
            return RspDevLst;
        }

        public void setRspDevLst(RspDevLstBean RspDevLst) {
            this.RspDevLst = RspDevLst;
        }

        /**
         * An inner class of DataBean, so creating one needs an existing DataBean instance.
         */
        public class RspDevLstBean {

            private int Status;
            private List<DevBean> Devs;

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public List<DevBean> getDevs() {
                return Devs;
            }

            public void setDevs(List<DevBean> Devs) {
                this.Devs = Devs;
            }

            public class DevBean {

                private String SwBuild;
                private String HwVer;
                private String SwVer;
                /**
                 * An int subnet number; it and the two booleans below read 0 and false until set.
                 */
                private int SubNet;
                private String Id;
                private boolean Online;
                private String Vendor;
                private String Model;
                private String HwDate;
                private boolean Sleepy;
                /**
                 * getEps returns this stored list itself, so a caller that changes it changes this
                 * device's data.
                 */
                private List<EpBean> Eps;

                public String getId() {
                    return Id;
                }

                public void setId(String id) {
                    Id = id;
                }

                public boolean isOnline() {
                    return Online;
                }

                public void setOnline(boolean online) {
                    Online = online;
                }

                public int getSubNet() {
                    return SubNet;
                }

                public void setSubNet(int subNet) {
                    SubNet = subNet;
                }

                public String getSwVer() {
                    return SwVer;
                }

                public void setSwVer(String swVer) {
                    SwVer = swVer;
                }

                public String getHwVer() {
                    return HwVer;
                }

                public void setHwVer(String hwVer) {
                    HwVer = hwVer;
                }

                public String getSwBuild() {
                    return SwBuild;
                }

                public void setSwBuild(String swBuild) {
                    SwBuild = swBuild;
                }

                public String getHwDate() {
                    return HwDate;
                }

                public void setHwDate(String hwDate) {
                    HwDate = hwDate;
                }

                public String getVendor() {
                    return Vendor;
                }

                public void setVendor(String vendor) {
                    Vendor = vendor;
                }

                public String getModel() {
                    return Model;
                }

                public void setModel(String model) {
                    Model = model;
                }

                public boolean isSleepy() {
                    return Sleepy;
                }

                public void setSleepy(boolean sleepy) {
                    Sleepy = sleepy;
                }

                public List<EpBean> getEps() {
                    return Eps;
                }

                /**
                 * Replaces the whole list by reference; the list passed in becomes the device's
                 * list.
                 */
                public void setEps(List<EpBean> eps) {
                    Eps = eps;
                }

                /**
                 * Static, so it holds no reference to its enclosing DevBean and serializes alone.
                 */
                public static class EpBean implements Serializable {

                    /**
                     * Plain ints with no range check here; both read 0 until set.
                     */
                    private int App;
                    private int Cap;
                    /**
                     * Declared as ArrayList, a Serializable type holding Strings, so this field
                     * does not stop an endpoint from being serialized.
                     */
                    private ArrayList<String> Cmds;
                    private String Id;

                    public String getId() {
                        return Id;
                    }

                    public void setId(String id) {
                        Id = id;
                    }

                    public int getApp() {
                        return App;
                    }

                    public void setApp(int app) {
                        App = app;
                    }

                    public int getCap() {
                        return Cap;
                    }

                    public void setCap(int cap) {
                        Cap = cap;
                    }

                    /**
                     * Returns the stored ArrayList under the List type, while setCmds still
                     * requires an ArrayList.
                     */
                    public List<String> getCmds() {
                        return Cmds;
                    }

                    /**
                     * Accepts only an ArrayList, matching the field's type. Passing null leaves
                     * Cmds null, and getCmds then returns null.
                     */
                    public void setCmds(ArrayList<String> cmds) {
                        Cmds = cmds;
                    }
                }
            }
        }
    }
}
