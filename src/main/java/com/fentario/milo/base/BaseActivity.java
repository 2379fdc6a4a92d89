/*
 * Abstract activity base that fixes one startup order for every subclass: transparent status bar,
 * optional init hook, layout from layoutId, then view lookup, listener wiring and data loading.
 */
package com.fentario.milo.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.milo.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        // init runs before setContentView, so overrides must not look up views there.
        init();
        setContentView(layoutId());
        initView();
        initListener();
        initData();
    }




    protected void init() {
    }

    protected abstract int layoutId();

    protected abstract void initListener();

    protected abstract void initView();

    protected abstract void initData();

}
