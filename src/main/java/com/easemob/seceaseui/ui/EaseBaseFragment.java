/*
 * Gives the kit's fragments a fixed start-up order. When the host activity is created, it fetches
 * the keyboard service and the title bar, then runs initView and then setUpView, so setUpView can
 * use the views initView found. Subclasses must inflate a layout, because getView() is read here.
 */
package com.easemob.seceaseui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.easemob.seceaseui.R;
import com.easemob.seceaseui.widget.EaseTitleBar;

/**
 * Base of the kit's fragments: once the activity is created it finds the title bar (id title_bar
 * in the fragment's layout), then calls initView() and setUpView().
 */
public abstract class EaseBaseFragment extends Fragment {

    protected EaseTitleBar titleBar;
    protected InputMethodManager inputMethodManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the hooks run so they can call hideSoftKeyboard, which needs this field and
        // works only from this point on.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the layout has no title_bar, titleBar stays null.
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    /** Hides the soft keyboard if a view of this screen has it. */
    protected void hideSoftKeyboard() {
        // Skips the call when the window's keyboard state is hidden or when no view has focus,
        // since the focused view's window token is needed.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Finds the views. */
    protected abstract void initView();

    /** Fills the views and sets their listeners. */
    protected abstract void setUpView();
}
