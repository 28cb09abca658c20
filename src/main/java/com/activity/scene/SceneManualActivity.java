package com.activity.scene;

import android.os.Bundle;
import android.widget.TextView;

import com.MaApplication;
import com.activity.defense.MaBaseActivity;
import com.telleza.R;

/**
 * Manual scene of the device IT_DEV_ID: a new one (IT_CTRL IT_ADD) or scene IT_ID (IT_EDIT).
 * The plain screen only shows which one.
 */
public class SceneManualActivity extends MaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        setBackButton();
        setTitle(getTitleId());
        TextView tvScene = (TextView) findViewById(R.id.tv_scene);
        if (MaApplication.IT_EDIT.equals(getIntent().getStringExtra(MaApplication.IT_CTRL))) {
            tvScene.setText(getString(R.string.scene_edit_id, getIntent().getIntExtra(MaApplication.IT_ID, 0)));
        } else {
            tvScene.setText(R.string.scene_add_new);
        }
    }

    protected int getTitleId() {
        return R.string.scene_manual;
    }
}
