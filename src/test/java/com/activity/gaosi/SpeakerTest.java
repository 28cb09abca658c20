/*
 * A Speaker subclass records every SKCallBack notification as "id=value" in a thread-safe list.
 * The test plays against localhost, then sets silent, stops, destroys and plays again. Each step
 * must produce its notification.
 */
package com.activity.gaosi;

import static org.junit.Assert.assertTrue;

import com.tech.struct.StructNetInfo;
import com.telleza.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {

    // "notify=value" as the core called SKCallBack on its worker thread: 1 playing, 2 silent
    private final List<String> m_listNotify = new CopyOnWriteArrayList<String>();

    /**
     * Notifications come from a worker thread, so the wait runs without the main looper. The match
     * is removed, so the later "1=1" after destroy must arrive anew and is not satisfied by the
     * first one.
     */
    private void await(String strNotify) {
        Await.awaitOffLooper(() -> m_listNotify.contains(strNotify));
        assertTrue(strNotify, m_listNotify.remove(strNotify));
    }

    @Test
    public void playsOverItsOwnHandleAndReopensAfterDestroy() {
        Speaker speaker = new Speaker(RuntimeEnvironment.getApplication()) {
            @Override
            public void SKCallBack(int miNotifyID, int miRetValue) {
                m_listNotify.add(miNotifyID + "=" + miRetValue);
            }
        };
        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setDomain("localhost");
        // The speaker needs its net info before play.
        speaker.setNetInfo(netInfo);
        speaker.play();
        await("1=1");
        speaker.setSilent(true);
        await("2=1");
        speaker.stop();
        await("1=0");

        // After destroy, play must open a new handle and notify "1=1" again.
        speaker.destroy();
        speaker.play();
        await("1=1");
    }
}
