package com.elneren.app.bean.search;

/**
 * A team found by search. No caller reads its fields yet.
 */
public class SearchTeamObj {
}
