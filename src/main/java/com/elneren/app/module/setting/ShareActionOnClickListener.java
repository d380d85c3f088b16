/*
 * Declares three callbacks: an invitation click, a sign-in action, and receiving a share URL,
 * title and content.
 */
package com.elneren.app.module.setting;

import android.view.View;

public interface ShareActionOnClickListener {
    void onInvitationClick(View view);
    void signin();
    void setShareContent(String url,String sharetitle,String sharecontent);
}
