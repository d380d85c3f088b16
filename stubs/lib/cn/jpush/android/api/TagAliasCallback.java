package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's TagAliasCallback: the type of the callback JPushInterface.setAlias
 * takes. The app passes none, and the stand-in never calls one.
 */
public interface TagAliasCallback {
}
