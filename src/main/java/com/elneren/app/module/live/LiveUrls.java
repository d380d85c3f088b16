package com.elneren.app.module.live;

/**
 * One entry of LiveDetail's stream_list. No caller reads its fields yet.
 */
public class LiveUrls {
}
