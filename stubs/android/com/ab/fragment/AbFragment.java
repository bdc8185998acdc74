// Stand-in for AndBase's AbFragment: a plain android.app.Fragment base class.
package com.ab.fragment;

import android.app.Fragment;

public class AbFragment extends Fragment {
}
