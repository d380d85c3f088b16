/*
 * Declares no fields of its own; all it carries comes from BaseObj.
 */
package com.elneren.app.module.me.Objs;

import com.elneren.app.bean.base.BaseObj;

public class SoloMmrInfoObj extends BaseObj {
}
