package com.u3d.plugins.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * A framework dialog fragment prepared by readlyShow (manager and rotation in quarter turns) and
 * shown later by show().
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected FragmentManager mManager;
    protected int mRotation;

    public void readlyShow(FragmentManager manager, int rotation) {
        mManager = manager;
        mRotation = rotation;
    }

    public void show() {
        // readlyShow must have run first. The simple class name is the tag, so there is one tag
        // per subclass.
        show(mManager, getClass().getSimpleName());
    }

    /**
     * Takes quarter turns, as stored in mRotation.
     */
    public abstract void setRotation(int rotation);
}
