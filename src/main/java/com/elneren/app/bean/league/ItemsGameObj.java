/*
 * Empty type: no fields, no methods, nothing is stored in it.
 */
package com.elneren.app.bean.league;

public class ItemsGameObj {

}
