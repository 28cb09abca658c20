package com.activity.defense;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telleza.R;

/**
 * Base of the screens with the app's title bar: back control R.id.ib_left and title R.id.tv_title.
 */
public class MaBaseActivity extends FragmentActivity {
	/**
	 * Makes the title bar's back control close the screen. Called after setContentView.
	 */
	protected void setBackButton() {
		View viewBack = findViewById(R.id.ib_left);
		if (null == viewBack) {
			return;
		}
		viewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the title in the title bar as well. Activity.setTitle(int) comes here with the text.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (null != tvTitle) {
			tvTitle.setText(title);
		}
	}
}
