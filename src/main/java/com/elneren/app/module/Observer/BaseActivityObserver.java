package com.elneren.app.module.Observer;

/**
 * The hooks every base activity offers: set-up, reload and the loading/empty/error/normal states.
 */
public interface BaseActivityObserver {
    void installViews();

    void registerEvents();

    void reload();

    void showEmptyView(String info);

    void showReloadView(String msg);

    void showNormalView();

    void showLoadingView();
}
