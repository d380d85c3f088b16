/*
 * List adapter for download tasks, with a header row at position 0 and one row per task after it.
 * It works on its own copy of the task list. Start, pause, resume and cancel requests go to the
 * DownloadManager with the listener given at construction, and that listener is bound to each task
 * again as its row is drawn. Each row's title, percentage and start views are tagged with the task
 * id plus a suffix, so the listener can find and update them later.
 */
package com.elneren.app.module.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask2;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.ImageUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.video.VideoActivity;
import com.maxplus.maxplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideoListAdapter extends BaseAdapter{

	private List<DownloadTask2> mDownloadList;
	private DownloadManager downloadManager;
	private DownloadListener listener;
	private Context context;
	/**
	 * list must be an ArrayList because it is cast before clone. The clone is shallow, so task
	 * objects are shared with the caller, but adding or removing rows here leaves the caller's
	 * list unchanged.
	 */
	public DownloadVideoListAdapter(List<DownloadTask2> list,DownloadListener listener,DownloadManager manager,Context context){
		this.downloadManager = manager;
		this.listener = listener;
		mDownloadList = (List<DownloadTask2>)((ArrayList<DownloadTask2>)list).clone();
		this.context = context;
	} 
	
	@Override
	public int getCount() {
		// The extra slot is the header row; a null list still shows the header.
		return mDownloadList == null? 1:mDownloadList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// position here is a list index, not an adapter position, so callers subtract one for the
		// header. An empty list returns null.
		return mDownloadList.size()>0?mDownloadList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return mDownloadList.size()>0?position:0;
	}
	
	/**
	 * Appends the task, starts its download and refreshes the list; any exception is printed and
	 * not rethrown.
	 */
	public void addItem(DownloadTask2 task) {
		try {
			mDownloadList.add(task);
			downloadManager.downloadWithListener(task,listener);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the row only; the manager's task is left as it is.
	 */
	public void removeItem(DownloadTask2 task) {
		try {
			mDownloadList.remove(task);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =  convertView;
		// The header is inflated fresh for position 0 and convertView is ignored.
		if (position == 0) {
			view = LayoutInflater.from(context).inflate(R.layout.table_row_header_title, parent,false);
			TextView title = (TextView)view.findViewById(R.id.tv_header_title);
			title.setText(context.getString(R.string.cache_list));
		}
		if(position>0) {
			Logger.warn("getView","downloadlistadapter");
			final DownloadTask2 task = mDownloadList.get(position - 1);
			// Binding on every draw keeps the manager's callbacks for this task pointed at
			// listener.
			downloadManager.setListener(task,listener);
			ViewHolder vh = null;
			// A recycled view is reused only when it carries a ViewHolder; the header view has
			// none, so it is never reused as a task row.
			if(view==null||!(view.getTag() instanceof ViewHolder)){
	            view = LayoutInflater.from(context).inflate(R.layout.download_video_item,parent,false);
	        }else{
	            vh = (ViewHolder) view.getTag();
	        }

	        if(vh==null){
	            vh = new ViewHolder();
	            vh.iv_thumb =(ImageView) view.findViewById(R.id.iv_video);
	            vh.name = (TextView) view.findViewById(R.id.tv_video_title);
                vh.name .setTag(task.getId()+"name");
	            vh.speed = (TextView) view.findViewById(R.id.tv_percentage);
				vh.speed.setTag(task.getId()+"speed");
	            vh.start = (TextView) view.findViewById(R.id.tv_pause_resume);
				vh.start.setTag(task.getId()+"start");
	            vh.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
				vh.tv_delete.setTag(task.getId()+"stop");
	            vh.tv_download_icon = (TextView) view.findViewById(R.id.tv_download_icon);
	            vh.tv_trachcan = (TextView) view.findViewById(R.id.tv_trash_can);
				vh.ll_delete = (RelativeLayout) view.findViewById(R.id.ll_delete);
	            view .setTag(vh);
	        }
			// Tags are set again on every bind because a recycled row may now show a different
			// task; otherwise findViewWithTag would update the wrong row.
			vh.name .setTag(task.getId()+"name");
			vh.speed.setTag(task.getId()+"speed");
			vh.start.setTag(task.getId()+"start");
	        vh.tv_delete.setText(context.getString(R.string.delete));
	        ImageUtils.displayImageDefault(context, task.getImage(), vh.iv_thumb);
	        vh.name .setText(task.getTitle());
			Logger.warn("getView","setdownloadicon");
			vh.tv_download_icon.setTypeface(ImageAssets.loadIconFont(context));
			vh.tv_download_icon.setText("\uf019");
			vh.tv_trachcan.setTypeface(ImageAssets.loadIconFont(context));
			vh.tv_trachcan.setText("\uf014");



			// status values: 1 waiting, 2 running, 4 paused, 8 canceled, 16 finished
			if(task.getStatus() == 16){
				vh.start.setTypeface(ImageAssets.loadIconFont(context));
				vh.start.setText("\uf04b");
				vh.speed.setText("100%");
			} else {
				// Progress counts segments: the URL holds the segment URLs separated by spaces,
				// and urlIndex marks the current one. With 4 URLs and urlIndex 1, per = 2 / 4 *
				// 100 = 50.0.
				String[] urls = task.getUrl().split(" ");
				int ts_for_url_index = task.getUrlIndex();
				Logger.warn("adapter", "task get url id" + task.getUrlIndex()+"   "+task.getTitle());
				double now_index = (ts_for_url_index+1) * 1.0;
				double per = (now_index / urls.length) * 100.0;


				vh.speed.setText(AppUtils.formatPercent("" + per) + "%");

	            if(task.getStatus() == 2){
	            	vh.start.setTypeface(ImageAssets.loadIconFont(context));
					vh.start.setText("\uf04c");
	                vh.speed.setText(AppUtils.formatPercent("" + per) + "%");
	            }else{
	            	// Status 1 always shows 0%, whatever urlIndex holds.
	            	if(task.getStatus() == 1){
	    				vh.start.setTypeface(ImageAssets.loadIconFont(context));
	    				vh.start.setText("\uf019");
	    	            vh.speed.setText("0%");
	    			}else{
						vh.speed.setText(AppUtils.formatPercent("" + per) + "%");
						vh.start.setTypeface(ImageAssets.loadIconFont(context));
						vh.start.setText("\uf019");
	    			}
	            }
            }
            vh.start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The status is read at click time, not at bind time, so the action
                        // matches the task's current state.
                        switch(task.getStatus()){
                            case 2:
                                Logger.warn("status", "STATUS_RUNNING");
                                downloadManager.pause(task, listener);
                                break;
                            case 8:
                                Logger.warn("status", "STATUS_CANCELED");
                                downloadManager.downloadWithListener(task, listener);
                                break;
                            case 16:
                                Logger.warn("status", "STATUS_FINISHED");
                                Intent intent = new Intent(context, VideoActivity.class);
                                intent.putExtra("url", MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + task.getId() + File.separator + "newm3u8");
                                Logger.warn("localurl", MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + task.getId() + File.separator + "newm3u8");
                                intent.putExtra("title", task.getTitle());
                                context.startActivity(intent);
                                break;
                            case 1:
                            case 4:
                                Logger.warn("status", "STATUS_PAUSED");
                                // Resuming needs a connection; offline, the task keeps its state
                                // and only a toast is shown.
                                if (AppUtils.isNetworkConnected()){
                                    downloadManager.resume(task, listener);
                                } else {
                                    ToastUtil.show(context.getString(R.string.network_error_please_check_your_network));
                                }
                                break;
                            default:
                                Logger.warn("taskstatus", Integer.toString(task.getStatus()));
                                break;
                        }
                }
            });
            vh.ll_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The positive button is labelled cancel and does nothing; the negative one,
                    // labelled delete, does the removal.
                    builder.setPositiveButton(
                            context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNegativeButton(
                            context.getString(R.string.delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is removed from this adapter's copy and the list
                                    // redrawn before the manager is told to cancel, with the same
                                    // listener.
                                    mDownloadList.remove(task);
                                    Logger.warn("adapter", "task list size     " + mDownloadList.size());
                                    notifyDataSetChanged();
                                    Logger.warn("adapter", "cancel");
                                    downloadManager.cancel(task, listener);
                                }
                            });
                    builder.create().show();
                }
            });
        }
        return view;
    }

	/**
	 * Cached child views of a task row, stored as the row view's tag.
	 */
	private class ViewHolder {

        ImageView iv_thumb;
        TextView name;
        TextView start;
        TextView speed;
        TextView tv_delete;
        TextView tv_trachcan;
        TextView tv_download_icon;
        RelativeLayout ll_delete;

    }
}
