/*
 * Defines what MatchView asks of its data source: layout ids and init/set hooks for group and
 * child rows, optional header, waist and footer views, and one item list per team. refreshAdapter
 * stores copies of the lists, and notifyDataSetChanged makes the linked MatchView rebuild, so data
 * changes appear only after both calls.
 */
package com.elneren.app.module.view.match;

import android.view.View;
import android.view.ViewGroup;

import com.elneren.app.module.bet.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public  abstract class MatchViewAdapter<E> {

	private MatchView<E> matchView;
	protected List<E> mList1;
	protected List<E> mList2;


	
	/**
	 * Each init hook runs once, when its view and holder are created. The matching set hook runs
	 * on every refresh, and for group rows b is the row's expanded flag.
	 */
	public abstract int getGroupLayout();
	public void initGroupView(ViewHolder holder){};
 	public abstract void setGroupView(ViewHolder viewHolder,E e,boolean isHome,int position,boolean b);
	
	public abstract int getChindLayout();
	public void initChildView(ViewHolder holder){};
	public abstract void setChildView(ViewHolder holder,E e,boolean isHome,int position);
	
	public abstract View getFooterView(ViewGroup parent);
	public  void initFooterView(ViewHolder holder){};
	public abstract void setFooterView(ViewHolder holder);
	
	public abstract View getHeaderView(ViewGroup parent);
	public  void initHeaderView(ViewHolder holder){};
	public abstract void setHeaderView(ViewHolder holder);
	
	public abstract View getWaistView(ViewGroup parent);
	public void initWaistView(ViewHolder holder){};
	public abstract void setWaistView(ViewHolder holder);
	public MatchView<E> getMatchView() {
		return matchView;
	}
	public void setMatchView(MatchView<E> matchView) {
		this.matchView = matchView;
	}
	
    /**
     * A null list counts as zero rows, so MatchView never asks getTeam1Item for an item from it.
     */
    public int getTeam1Count() {
        return mList1 == null ? 0 : mList1.size();
    }

    public int getTeam2Count() {
        return mList2 == null ? 0 : mList2.size();
    }
    
    public E getTeam1Item(int position) {
        return mList1.get(position);
    }

    public E getTeam2Item(int position) {
        return mList2.get(position);
    }
    
    protected void refreshAdapter(List<E> datas1,List<E> datas2){
    	if(datas1 != null){
    		// Each list must be an ArrayList, or the cast throws ClassCastException. clone makes a
    		// shallow copy, so later adds or removes on the caller's list do not show until this
    		// method runs again.
    		mList1 = (List<E>) ((ArrayList)datas1).clone();
    	}else{
    		mList1 = null;
    	}
    	
    	if(datas2 != null){
    		mList2 = (List<E>) ((ArrayList)datas2).clone();
    	}else{
    		mList2 = null;
    	}
    }
    
	public void notifyDataSetChanged(){
		// Throws NullPointerException if no MatchView has been linked through setMatchView, which
		// MatchView.setAdapter does.
		getMatchView().refreshView();
	}

}
