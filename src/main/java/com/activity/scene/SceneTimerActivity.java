package com.activity.scene;

import com.telleza.R;

/**
 * Timed scene of the device IT_DEV_ID: a new one (IT_CTRL IT_ADD) or scene IT_ID (IT_EDIT), edited
 * as SceneManualActivity edits its scene.
 */
public class SceneTimerActivity extends SceneManualActivity {

    @Override
    protected int getTitleId() {
        return R.string.scene_timer;
    }

    @Override
    protected int getK() {
        return 0;
    }
}
