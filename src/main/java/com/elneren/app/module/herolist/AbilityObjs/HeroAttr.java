/*
 * Holds one hero's attack, armor, movement and attribute stats as a bean of String fields, with a
 * getter and setter for each. Nothing is parsed or computed here. Values stay text exactly as they
 * were set, and an unset stat reads as null, so any numeric use must convert the strings where
 * they are used.
 */
package com.elneren.app.module.herolist.AbilityObjs;

import com.elneren.app.bean.base.BaseObj;

/**
 * Extends BaseObj, so it carries the members of that base type in addition to the stats below.
 */
public class HeroAttr extends BaseObj {

	/**
	 * Damage, rate and speed values are kept as text too, so no range or format is checked when
	 * they are set.
	 */
	private String AttackAnimationPoint;
	private String AttackDamageMax;
	private String AttackDamageMin;
	private String AttackRate;
	private String AttributePrimary;
	/**
	 * Each attribute has a separate base value and a per-level gain; no total for a given level is
	 * derived in this class.
	 */
	private String AttributeStrengthGain;
	private String AttributeBaseStrength;
	private String MovementTurnRate;
	private String ArmorPhysical;
	private String MovementSpeed;
	private String AttributeAgilityGain;
	public String getArmorPhysical() {
		return ArmorPhysical;
	}

	public void setArmorPhysical(String armorPhysical) {
		ArmorPhysical = armorPhysical;
	}

	public String getAttackAnimationPoint() {
		return AttackAnimationPoint;
	}

	public void setAttackAnimationPoint(String attackAnimationPoint) {
		AttackAnimationPoint = attackAnimationPoint;
	}

	public String getAttackDamageMax() {
		return AttackDamageMax;
	}

	public void setAttackDamageMax(String attackDamageMax) {
		AttackDamageMax = attackDamageMax;
	}

	public String getAttackDamageMin() {
		return AttackDamageMin;
	}

	public void setAttackDamageMin(String attackDamageMin) {
		AttackDamageMin = attackDamageMin;
	}

	public String getAttackRate() {
		return AttackRate;
	}

	public void setAttackRate(String attackRate) {
		AttackRate = attackRate;
	}

	public String getAttributeAgilityGain() {
		return AttributeAgilityGain;
	}

	public void setAttributeAgilityGain(String attributeAgilityGain) {
		AttributeAgilityGain = attributeAgilityGain;
	}

	public String getAttributeBaseAgility() {
		return AttributeBaseAgility;
	}

	public void setAttributeBaseAgility(String attributeBaseAgility) {
		AttributeBaseAgility = attributeBaseAgility;
	}

	public String getAttributeBaseIntelligence() {
		return AttributeBaseIntelligence;
	}

	public void setAttributeBaseIntelligence(String attributeBaseIntelligence) {
		AttributeBaseIntelligence = attributeBaseIntelligence;
	}

	public String getAttributeBaseStrength() {
		return AttributeBaseStrength;
	}

	public void setAttributeBaseStrength(String attributeBaseStrength) {
		AttributeBaseStrength = attributeBaseStrength;
	}

	public String getAttributeIntelligenceGain() {
		return AttributeIntelligenceGain;
	}

	public void setAttributeIntelligenceGain(String attributeIntelligenceGain) {
		AttributeIntelligenceGain = attributeIntelligenceGain;
	}

	public String getAttributePrimary() {
		return AttributePrimary;
	}

	public void setAttributePrimary(String attributePrimary) {
		AttributePrimary = attributePrimary;
	}

	public String getAttributeStrengthGain() {
		return AttributeStrengthGain;
	}

	public void setAttributeStrengthGain(String attributeStrengthGain) {
		AttributeStrengthGain = attributeStrengthGain;
	}

	public String getMovementSpeed() {
		return MovementSpeed;
	}

	public void setMovementSpeed(String movementSpeed) {
		MovementSpeed = movementSpeed;
	}

	public String getMovementTurnRate() {
		return MovementTurnRate;
	}

	public void setMovementTurnRate(String movementTurnRate) {
		MovementTurnRate = movementTurnRate;
	}

	/**
	 * These three fields come after the accessors, but they back the agility and intelligence
	 * getters and setters above just like the earlier fields.
	 */
	private String AttributeBaseAgility;
	private String AttributeIntelligenceGain;
	private String AttributeBaseIntelligence;


}
