package com.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments, so they can be put in a FragmentActivity's container.
 */
public class MaBaseFragment extends Fragment
{
}
