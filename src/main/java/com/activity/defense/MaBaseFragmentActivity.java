package com.activity.defense;

/**
 * Base of the fragment screens with the app's title bar; MaBaseActivity is already a
 * FragmentActivity with the back control and the title.
 */
public class MaBaseFragmentActivity extends MaBaseActivity {
}
