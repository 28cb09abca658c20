package com.activity.scene;

import com.telleza.R;

/**
 * Triggered scene of the device IT_DEV_ID: a new one (IT_CTRL IT_ADD) or scene IT_ID (IT_EDIT), edited
 * as SceneManualActivity edits its scene.
 */
public class SceneRelateActivity extends SceneManualActivity {

    @Override
    protected int getTitleId() {
        return R.string.scene_relate;
    }

    @Override
    protected int getK() {
        return 1;
    }
}
