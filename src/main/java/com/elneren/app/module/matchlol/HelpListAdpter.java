/*
 * Supplies the rows of a fixed help list. Each row pairs one drawable from a hard-coded icon table
 * with the title and description at the same index in two string-array resources. Rows are
 * inflated once and then reused through a holder stored in the view tag.
 */
package com.elneren.app.module.matchlol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.maxplus.maxplus.R;

public class HelpListAdpter extends BaseAdapter {

	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The length of this table sets the row count. The title and description arrays must each hold
	 * at least as many entries (eleven), or getItem and getView fail with an index error.
	 */
	private final int[] iconlist = {R.drawable.help_kill5,R.drawable.help_kill4,R.drawable.help_kill3,
							R.drawable.help_hurt2,R.drawable.help_god,R.drawable.help_kill,
							R.drawable.help_pull,R.drawable.help_money,R.drawable.help_soldier,
							R.drawable.help_attack,R.drawable.help_hurt};
	private String[] titlelist,desclist;
	
	public HelpListAdpter (Context context){
		this.mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titlelist = context.getResources().getStringArray(R.array.lol_title);
		desclist = context.getResources().getStringArray(R.array.lol_title_desc);
	}
	
	@Override
	public int getCount() {
		return iconlist.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title string rather than a row object; position indexes the resource array
		// directly.
		return titlelist[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder ;
		// A recycled view is reused only when its tag is one of these holders. Any other view, or
		// none, gets a fresh inflate, so the cast in the else branch cannot fail.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)){
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.help_list_item, parent, false);

			holder.ll_data_free = (LinearLayout)convertView.findViewById(R.id.ll_data_free);

			holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(iconlist[position]));
		holder.tv_title.setText(titlelist[position]);
		holder.tv_desc.setText(desclist[position]);
		
		return convertView;
	}

	private class ViewHolder {
        private LinearLayout ll_data_free;
        private ImageView iv_icon;
        private TextView tv_title,tv_desc;		
	}

}
