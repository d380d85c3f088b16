package com.elneren.app.module.Observer;

/**
 * The hooks every base fragment offers: set-up, content, reload and the loading/empty/error/normal
 * states.
 */
public interface BaseFragmentObserver {
    void installViews(android.view.View view);

    void registerEvents();

    void reload();

    void setContentView(int layoutResID);

    void showEmptyView(String info);

    void showReloadView(String msg);

    void showNormalView();

    void showLoadingView();
}
