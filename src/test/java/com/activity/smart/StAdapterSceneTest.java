/*
 * Builds StAdapterScene over a parsed scene list and checks its rows. Kind 0 shows "T", and kind 2
 * shows "M" with the switch hidden. The item-switch listener receives "position:checked" only for
 * user actions, and the clicked state is written back into the scene item. The manual row's close
 * button reports through the same listener.
 */
package com.activity.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.activity.scene.ReqLocalSceneInfo;
import com.telleza.R;
import com.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StAdapterSceneTest {

    @Test
    public void rowsReportTheirSwitchAndButtons() {
        Context context = RuntimeEnvironment.getApplication();
        ReqLocalSceneInfo info = JsonUtil.stringToClass("{\"Cmd\":1301,\"Ack\":0,\"L\":[{\"N\":\"Morning\",\"B\":1,\"K\":0,\"E\":false},"
                + "{\"N\":\"All off\",\"B\":3,\"K\":2,\"E\":true}]}", ReqLocalSceneInfo.class);
        StAdapterScene adapter = new StAdapterScene(context, info.getL());
        List<String> listCall = new ArrayList<>();
        adapter.setOnItemSwitchListener((position, isChecked) -> listCall.add(position + ":" + isChecked));
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);

        View viewTimer = adapter.getView(0, null, listView);
        // K 0 is shown as type "T".
        assertEquals("T", ((TextView) viewTimer.findViewById(R.id.tv_type)).getText().toString());
        Switch swEnable = viewTimer.findViewById(R.id.sw_enable);
        swEnable.setChecked(true);          // not by the user: not reported
        swEnable.setChecked(false);
        // setPressed marks the change as the user's, so the click that follows is reported, unlike
        // the two setChecked calls above.
        swEnable.setPressed(true);
        swEnable.performClick();
        // The click also sets E on the scene item, so the list data holds the new state.
        assertTrue(info.getL().get(0).isE());

        View viewManual = adapter.getView(1, null, listView);
        assertEquals("M", ((TextView) viewManual.findViewById(R.id.tv_type)).getText().toString());
        // K 2 is shown as "M", and its row hides the enable switch.
        assertEquals(View.GONE, viewManual.findViewById(R.id.sw_enable).getVisibility());
        // The manual row's close button reports false for its own position.
        viewManual.findViewById(R.id.btn_close).performClick();
        // Only the user click and the close button reported, in that order.
        assertEquals(Arrays.asList("0:true", "1:false"), listCall);
    }
}
