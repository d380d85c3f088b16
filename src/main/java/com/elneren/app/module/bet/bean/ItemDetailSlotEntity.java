package com.elneren.app.module.bet.bean;

/**
 * The item_slot object of an item detail. No screen reads its fields.
 */
public class ItemDetailSlotEntity {
}
