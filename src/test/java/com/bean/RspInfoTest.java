/*
 * Checks the JSON reply beans. JsonUtil.stringToClass maps capitalised keys such as Id, Data and
 * Type onto nested DataBean classes, and the tests read the values back through getters several
 * levels deep. A second test writes two inner beans through ObjectOutputStream, which throws
 * NotSerializableException if either class, or an object it holds, cannot be serialized. The last
 * test shows that keys missing from the JSON leave the matching list fields null.
 */
package com.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.util.JsonUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class RspInfoTest {

    @Test
    public void replyIsReadIntoNestedBeans() {
        // The reply has Id at the top and Data as an array whose element carries a Type and one
        // nested body; the test only checks that each value lands on its field.
        RspIrStyLstInfo sty = JsonUtil.stringToClass("{\"Id\":\"dev01\",\"Data\":[{\"Type\":4097,\"RspIrStyLst\":"
                + "{\"Id\":\"dev01\",\"MaxStyDevs\":8,\"Devs\":[{\"Cap\":1,\"Index\":0,\"MaxStyKeys\":32,\"Name\":\"TV\",\"Type\":2}]}}]}",
                RspIrStyLstInfo.class);
        assertEquals("dev01", sty.getId());
        assertEquals(4097, sty.getData().get(0).getType());
        RspIrStyLstInfo.DataBean.RspIrStyLstBean body = sty.getData().get(0).getRspIrStyLst();
        assertEquals(8, body.getMaxStyDevs());
        assertEquals("TV", body.getDevs().get(0).getName());
        assertEquals(32, body.getDevs().get(0).getMaxStyKeys());

        RspDevLstInfo dev = JsonUtil.stringToClass("{\"Id\":\"gw\",\"Data\":[{\"Type\":1,\"RspDevLst\":{\"Status\":0,\"Devs\":"
                + "[{\"Id\":\"00124B00\",\"Online\":true,\"Model\":\"PLUG\",\"Eps\":[{\"Id\":\"1\",\"App\":2,\"Cmds\":[\"On\",\"Off\"]}]}]}}]}",
                RspDevLstInfo.class);
        // Four levels down: Data[0], its RspDevLst body, the Devs list and its first device.
        RspDevLstInfo.DataBean.RspDevLstBean.DevBean devBean = dev.getData().get(0).getRspDevLst().getDevs().get(0);
        assertTrue(devBean.isOnline());
        // Sleepy is absent from the JSON, so the boolean keeps its default false.
        assertFalse(devBean.isSleepy());
        assertEquals("PLUG", devBean.getModel());
        assertEquals(Arrays.asList("On", "Off"), devBean.getEps().get(0).getCmds());

        RspIrTaskLstInfo task = JsonUtil.stringToClass("{\"Id\":\"d\",\"Data\":[{\"Type\":3,\"IrTaskMax\":16,\"RspIrTaskLst\":"
                + "{\"Id\":\"d\",\"Tasks\":[{\"Index\":0,\"Time\":\"07:30\",\"Key\":5,\"Wday\":[1,0,1,0,1,0,0],\"Name\":\"wake\"}]}}]}",
                RspIrTaskLstInfo.class);
        assertEquals(16, task.getData().get(0).getIrTaskMax());
        RspIrTaskLstInfo.DataBean.RspIrTaskLstBean.Task t = task.getData().get(0).getRspIrTaskLst().getTasks().get(0);
        assertEquals("07:30", t.getTime());
        assertEquals(5, t.getKey());
        // Wday becomes an int array of seven entries; index 4 is the fifth value of
        // [1,0,1,0,1,0,0], which is 1.
        assertEquals(1, t.getWday()[4]);
    }

    @Test
    public void endpointAndStudyDeviceSerializeAlone() throws Exception {
        RspDevLstInfo.DataBean.RspDevLstBean.DevBean.EpBean ep = new RspDevLstInfo.DataBean.RspDevLstBean.DevBean.EpBean();
        ep.setId("1");
        RspIrStyLstInfo.DataBean.RspIrStyLstBean.DevBean sty = new RspIrStyLstInfo.DataBean.RspIrStyLstBean.DevBean();
        sty.setName("TV");
        // The stream discards the bytes, so the test passes as long as neither writeObject throws.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(ep);
        out.writeObject(sty);
    }

    @Test
    public void missingListStaysNull() {
        RspOnfRuleLstInfo info = JsonUtil.stringToClass("{\"Id\":\"d\",\"Data\":[{\"Type\":2,\"OnOffRuleMax\":4,"
                + "\"RspOnfRuleLst\":{\"Id\":\"d\"}}]}", RspOnfRuleLstInfo.class);
        assertEquals(4, info.getData().get(0).getOnOffRuleMax());
        // RspOnfRuleLst is present but has no Rules key, so getRules returns null rather than an
        // empty list, and callers must check for null.
        assertNull(info.getData().get(0).getRspOnfRuleLst().getRules());
        // With no Data key at all, the top-level list is null as well.
        assertNull(JsonUtil.stringToClass("{\"Id\":\"d\"}", RspInfo.class).getData());
    }
}
