/*
 * Adapts a list of NewsObj to a ListView with one extra header row at position 0. Position 0
 * renders a band title, favourites or news as chosen by the constructor flag, and each later
 * position p shows newsList item p - 1 in one of two row layouts picked by the item's img_type.
 * refreshList swaps in a shallow copy of the caller's list and notifies the view, so the caller
 * can keep changing its own list until the next refresh.
 */
package com.elneren.app.module.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneren.app.bean.news.NewsObj;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.ValidationUtil;
import com.maxplus.maxplus.R;

import java.util.ArrayList;

public class DiscoveryListAdaper extends BaseAdapter {

    /**
     * Null until the first refreshList; getCount and getItem then treat the list as empty apart
     * from the header.
     */
    private ArrayList<NewsObj> newsList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Picks the header text: the favourites list title when true, the news title when false.
     */
    private boolean isCollectActivity;
    
    public DiscoveryListAdaper(Context context, boolean collec) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        isCollectActivity = collec;

    }

    public void refreshList(ArrayList<NewsObj> newsList) {
        if (newsList != null) {
            // clone() gives a shallow copy, so later clears or appends on the caller's list do not
            // change what is shown; a null argument keeps the old data.
            this.newsList = (ArrayList<NewsObj>) newsList.clone();
            notifyDataSetChanged();
        }
    }
    
    /**
     * Type values must stay in the range 0 to getViewTypeCount() - 1 for ListView view recycling.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_1;
        }else{
            // img_type "2" selects the larger table_row_news_max layout; any other or empty value
            // uses table_row_news.
            if(!ValidationUtil.isEmpty(newsList.get(getItemRealPosition(position)).getImg_type()) && newsList.get(getItemRealPosition(position)).getImg_type().equals("2")){
                return TYPE_3;
            }else{
                return TYPE_2;
            }
        }
    }
    
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    public int getItemRealPosition(int position) {
        // Maps a list position to a data index: position 3 gives index 2, while position 0 stays 0
        // and is used only as the header.
        return position >= 1 ? position - 1 : position;
    }
    
    @Override
    public int getCount() {
        // One extra row for the header, so an empty or null list still counts 1.
        int count = newsList == null ? 1 : newsList.size()+1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        if(position == 0){
            // The header and a null list return the boxed integer 0 instead of a NewsObj, so
            // callers cast only for positions above 0.
            return 0;
        }
        return newsList == null ? 0 : newsList.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderHeader holder_header = null;
        int type = getItemViewType(position);
        // A new view is inflated per type with its holder stored as the tag; a recycled view comes
        // only from the same type, so its tag has the matching holder class.
        if (convertView == null) {
            switch (type) {
            case TYPE_1:
                convertView = mInflater.inflate(R.layout.band, parent, false);
                holder_header = new ViewHolderHeader();
                holder_header.tv_title = (TextView) convertView.findViewById(R.id.tv_band_title);
                convertView.setTag(holder_header);
                break;
            case TYPE_2:
                convertView = mInflater.inflate(R.layout.table_row_news, parent, false);
                holder = new ViewHolder();
                holder.img_news = (ImageView) convertView.findViewById(R.id.img_news);
                holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
                break;
            case TYPE_3:
                convertView = mInflater.inflate(R.layout.table_row_news_max, parent, false);
                holder = new ViewHolder();
                holder.img_news = (ImageView) convertView.findViewById(R.id.img_news);
                holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
                holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
                break;
            default:
                break;
            }
           
        } else {
            switch (type) {
            case TYPE_1:
                holder_header = (ViewHolderHeader) convertView.getTag();
                break;
            case TYPE_2:
            case TYPE_3:
                holder = (ViewHolder) convertView.getTag();
                break;
            default:
                break;
            }
        }
        switch (type) {
        case TYPE_1:
            if(isCollectActivity){
                holder_header.tv_title.setText(mContext.getString(R.string.favor_list));
            }else{
                holder_header.tv_title.setText(mContext.getString(R.string.news));
            }
            break;
        case TYPE_2:
        case TYPE_3:
            if (newsList != null && newsList.size() > 0) {
                holder.tv_news_title.setText(newsList.get(getItemRealPosition(position)).getTitle());
                holder.tv_news_time.setText(AppUtils.formatTimestamp(newsList.get(getItemRealPosition(position)).getTimestamp()));
                if(newsList.get(getItemRealPosition(position)).getImgsListData() != null){
                    if (newsList.get(getItemRealPosition(position)).getImgsListData().size() > 0) {
                        // The first image URL is loaded with a fade over the news_default colour;
                        // a null or empty image list shows the fixed news drawable.
                        ImageUtils.displayImageFade(mContext, newsList.get(getItemRealPosition(position)).getImgsListData().get(0), holder.img_news, R.color.news_default);
                    } else {
                        holder.img_news.setImageResource(R.drawable.news);
                    }
                }else{
                    holder.img_news.setImageResource(R.drawable.news);
                }
                holder.tv_count.setText(newsList.get(getItemRealPosition(position)).getClick());
                // Only the smaller row has a play badge, which is looked up on each bind and shown
                // when has_video is "1".
                if (type == TYPE_2) {
                    holder.iv_video_play = (ImageView) convertView.findViewById(R.id.iv_video_play);
                    if ("1".equals(newsList.get(getItemRealPosition(position)).getHas_video())) {
                        holder.iv_video_play.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_video_play.setVisibility(View.GONE);
                    }
                }
            }
            break;
        default:
            break;
        }
        return convertView;
    }
    
    private class ViewHolderHeader {
        public TextView tv_title;
    }
    
    private class ViewHolder{
        public ImageView img_news,iv_video_play;
        public TextView tv_news_title,tv_news_time,tv_count;
    }
}
