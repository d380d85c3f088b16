/*
 * Adds nothing to BaseObj; it only gives that base a type of its own.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import com.elneren.app.bean.base.BaseObj;

public class HeroBaseInfoObj extends BaseObj {
}
