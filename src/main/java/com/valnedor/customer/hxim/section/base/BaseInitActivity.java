package com.valnedor.customer.hxim.section.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Base of the chat screens that give their layout through getLayoutId() instead of @BindLayout.
 * It sets that layout as the content view (without the library's action bar), then runs
 * initView(Bundle), initData() and, once creation is done, initData2().
 */
public abstract class BaseInitActivity extends HXBaseActivity {
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Skipped when the first steps already closed the screen.
        if (!isFinishing()) {
            initData2();
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected final void initView() {
        super.initView();
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Runs after initView(Bundle) and initData(); the place for view models and their observers.
     */
    protected void initData2() {

    }
}
