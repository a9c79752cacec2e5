package com.lx.qunyanjuzuapp.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's list fragments; each inflates its own layout.
 */
public class BaseFragment extends Fragment {
}
