/*
 * Screen that lists cached video downloads and, when opened with a link extra, queues a new m3u8
 * playlist download for that link. installViews reads the extras and runs GetTaskFromSQL, which
 * builds the list adapter off the main thread and then requests video details, unless a task for
 * the link already exists. onSuccess either forwards a raw page to the v2 detail endpoint or
 * parses the details. In the second case it fetches the playlist on a worker thread, rewrites it
 * to local segment paths and hands the segment URLs to mHandler, which creates the task and adds
 * it to the adapter. The DownloadListener callbacks then update row views found by their tags.
 */
package com.elneren.app.module.video;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.download.DownloadListener;
import com.app.download.DownloadTask2;
import com.alibaba.fastjson.JSON;
import com.elneren.app.access.GameTypeUtils;
import com.elneren.app.bean.base.BaseObj;
import com.elneren.app.cache.ImageAssets;
import com.elneren.app.module.MyApplication;
import com.elneren.app.module.base.BaseActivity;
import com.elneren.app.network.net.RequestParams;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ToastUtil;
import com.elneren.app.util.ValidationUtil;
import com.elneren.app.video.VideoActivity;
import com.maxplus.maxplus.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownLoadVideoActivity extends BaseActivity implements DownloadListener {
	/**
	 * mLink is both the task id and the name of the task's folder under the download directory, so
	 * every local path below is built from it.
	 */
	private String       mLink;
	/**
	 * When set, mUrlInfo is fetched first and its reply is forwarded to the v2 detail endpoint;
	 * when empty, the detail endpoint is queried directly with the link.
	 */
	private String       mUrlInfo;
    private 	String mReferer;
    private String mUser_Agent;
    private BaseObj      mBaseObj;
    private VideoObj     mVideo;
    private String mHttpRequest;
	
	private ArrayList<VideoUrlObj> mVideoUrlList = null;
	private String mName;
	private String mURL;
	private String mImg;
	private DownloadVideoListAdapter mDownLoadingAdapter;
	private Button mButton;
	private ListView mLV;
	/**
	 * The what code of the message that carries the resolved segment URL list from the playlist
	 * thread to mHandler.
	 */
	private final int START_DOWNLOAD = 1;
	
	@Override
	public void installViews() {
		showLoadingView();
		setContentView(R.layout.downloadtest);
		mTitleBar.setTitle(getString(R.string.local_video));
		Logger.warn("downloadActivity", "oncreate");
		mLV = (ListView)this.findViewById(R.id.lv_downloadlist);
		// Extras are optional; without them mLink stays null, onPostExecute requests nothing and
		// only the cached list is shown.
		if(getIntent().getExtras()!=null){
      	     mLink= getIntent().getExtras().getString("link");
      	     mUrlInfo= getIntent().getExtras().getString("url_info");
      	     mReferer=getIntent().getExtras().getString("Referer");
      	     mUser_Agent=getIntent().getExtras().getString("User_Agent");
      		}
		new GetTaskFromSQL().execute();     //只能执行一次，所以要在oncreate中调用
	}

	@Override
	public void registerEvents() {
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the adapter's header, so the task index is position minus one.
				if(position>0){
				// status 16: download finished
				if(((DownloadTask2) mDownLoadingAdapter.getItem(position-1)).getStatus() == 16){
					Intent intent = new Intent(mContext,VideoActivity.class);
					// Plays the rewritten local playlist newm3u8, whose segment lines point at
					// files in the task's folder.
					intent.putExtra("url", MyApplication.downloadMgr.getConfig().getDownloadDir()+File.separator+((DownloadTask2) mDownLoadingAdapter.getItem(position-1)).getId()+File.separator+"newm3u8");
					intent.putExtra("title", ((DownloadTask2) mDownLoadingAdapter.getItem(position-1)).getTitle());
	    			mContext.startActivity(intent);
				}
				}
			}
		});
	}
	
	private class GetTaskFromSQL extends AsyncTask<String, String, String[]> {
		
		@Override
		protected String[] doInBackground(String... params) {
			// getAllTasks is read here, off the main thread; the adapter keeps its own copy of
			// that list.
			mDownLoadingAdapter = new DownloadVideoListAdapter(MyApplication.downloadMgr.getAllTasks(),DownLoadVideoActivity.this,MyApplication.downloadMgr,mContext);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			showNormalView();
			mLV.setAdapter(mDownLoadingAdapter);
			if(!ValidationUtil.isEmpty(mLink)){
			// A task already registered under this link is not downloaded twice; the user only
			// gets a toast.
			if(MyApplication.downloadMgr.findTask(mLink)==null) {
				Logger.warn("mLink", mLink + "  not found");
				RequestParams params = null;
				// Both branches build the same request; the lol branch only adds game_type=lol to
				// the detail URL.
				if (GameTypeUtils.isLol(mContext)) {

					if (TextUtils.isEmpty(mUrlInfo)) {
						mHttpRequest = "http://api.example/api/video/detail/?link=" + mLink + "&game_type=lol";
					} else {
						mHttpRequest = mUrlInfo;
						// Referer and User-Agent go into request params only for the mUrlInfo
						// fetch; the direct detail request passes null params.
						params = new RequestParams();
						if (!TextUtils.isEmpty(mReferer)) {
							params.put("Referer", mReferer);
							Logger.warn("VideoActivity", "post youku Referer  " + mReferer);
						}
						if (!TextUtils.isEmpty(mUser_Agent)) {
							params.put("User-Agent", mUser_Agent);
							Logger.warn("VideoActivity", "post youku  Agent   " + mUser_Agent);
						}
					}
				} else {

					if (TextUtils.isEmpty(mUrlInfo)) {
						mHttpRequest = "http://api.example/api/video/detail/?link=" + mLink;
					} else {
						mHttpRequest = mUrlInfo;
						params = new RequestParams();
						if (!TextUtils.isEmpty(mReferer)) {
							params.put("Referer", mReferer);
							Logger.warn("VideoActivity", "post youku Referer  " + mReferer);
						}
						if (!TextUtils.isEmpty(mUser_Agent)) {
							params.put("User-Agent", mUser_Agent);
							Logger.warn("VideoActivity", "post youku  Agent   " + mUser_Agent);
						}
					}
				}


				ApiRequestClient.get(mContext, mHttpRequest, params, btrh);

			}
			else{
				ToastUtil.show(getString(R.string.video_exist));
			}
			}
		}
	}

	
	@Override
	public void onResume(){
		super.onResume();
		Logger.warn("downloadvideoActivity", "onResume");
		
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Logger.warn("downloadActivity", "destroy");
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String content) {
		// Replies are told apart by URL. Any reply whose apiUrl does not contain mUrlInfo is
		// parsed as detail JSON. A reply from the mUrlInfo fetch goes to the else branch, and the
		// v2 reply it leads to comes back through this first branch whenever the v2 URL does not
		// contain mUrlInfo.
		if(TextUtils.isEmpty(mUrlInfo)||!apiUrl.contains(mUrlInfo)) {
			mBaseObj = JSON.parseObject(content, BaseObj.class);
			if (mBaseObj != null) {
				if (mBaseObj.isOk()) {
					mVideo = JSON.parseObject(mBaseObj.getResult(), VideoObj.class);
				}
			}
			// mVideo keeps its earlier value when parsing fails or isOk is false; if no video was
			// ever parsed, nothing is downloaded.
			if (mVideo == null)
				return;
			mVideoUrlList = mVideo.getVideoUrlList();
			mName = mVideo.getTitle();
			// Only the first entry of the URL list is used as the playlist source.
			mURL = mVideoUrlList.get(0).getUrl();
			mImg = mVideo.getThumb_img();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {

					String strcon = mURL;
					Logger.warn("DownL", strcon);
					String savepath = MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + mLink + File.separator + "m3u8";
					File filedir = new File(MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + mLink);
					File file = new File(MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + mLink + File.separator + "m3u8");
					// The link's folder must resolve inside the download directory; an empty link
					// resolves to the directory itself and is rejected as well.
					if (!isWithinDir(MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator, filedir)) {
						Logger.warn("savepath", "invalid link " + mLink);
						return;
					}
					if (!filedir.exists()) {
						filedir.mkdirs();
					}
					Logger.warn("savepath", savepath);
					try {
						Logger.warn("debug", "1");
						URL url = new URL(strcon);
						URLConnection http = url.openConnection();
						// The read times out after 5 seconds without data; connecting may take up
						// to 30 seconds.
						http.setReadTimeout(5000);
						http.setConnectTimeout(30000);
						InputStream is = http.getInputStream();
						OutputStream outputStream = null;
						try {
						http.getContentLength();
						int tmpLength = 32 * 1024;
						BufferedInputStream bin = new BufferedInputStream(is, 32 * 1024);
						Logger.warn("debug", "1.1");
						if (!file.exists()) {
							Logger.warn("debug", "filenotexist");

								Logger.warn("debug", "dir exists");
								boolean res = file.createNewFile();
								Logger.warn("debug", "fileexist");
								Logger.warn("res", Boolean.toString(res));

						}
						// Any earlier playlist at savepath is overwritten.
						outputStream = new FileOutputStream(savepath);
						Logger.warn("debug", "1.2");
						byte buff[] = new byte[tmpLength];
						Logger.warn("debug", "2");
						int readed;
						while ((readed = (bin.read(buff))) != -1) {
							outputStream.write(buff, 0, readed);
						}
						outputStream.flush();
						outputStream.close();
						bin.close();
						} finally {
							is.close();
							if (outputStream != null) {
								outputStream.close();
							}
						}
						Logger.warn("debug", "3");
						final File file1 = new File(savepath);
						File file2 = new File(MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + mLink + File.separator + "newm3u8");
						if (!file2.exists()) {
							file2.createNewFile();
						}
						// With append false, newm3u8 is truncated and fully rewritten on every
						// run.
						FileWriter fw = new FileWriter(file2, false);
						BufferedWriter bw = new BufferedWriter(fw);
						ArrayList<String> downloadurl = new ArrayList<String>();
						if (file1.exists()) {
							FileInputStream in = new FileInputStream(file1);
							BufferedReader bf = new BufferedReader(new InputStreamReader(in));
							String str = bf.readLine();
							int index = 0;
							// remote segment urls are replaced by local segment paths in the new playlist
							while (str != null) {
								if (str.trim().length() > 0 && !str.startsWith("#")) {
									// Relative segment lines are resolved against the playlist
									// URL, e.g. seg1.ts in a playlist at .../a/list.m3u8 becomes
									// .../a/seg1.ts; absolute lines pass through unchanged.
									str = new URL(url, str.trim()).toString();
									downloadurl.add(str);
									Logger.warn("downloadurls", str);
									// The nth URL line becomes <download dir>/<link>/n.flv, so
									// downloadurl order matches the local numbering: the third URL
									// line maps to 2.flv.
									str = MyApplication.downloadMgr.getConfig().getDownloadDir() + File.separator + mLink + File.separator + index + ".flv\r\n";
									index++;
								} else {
									// Tags, comments and blank lines are copied unchanged, each
									// ended with CRLF.
									str = str + "\r\n";
								}
								bw.write(str);
								str = bf.readLine();
							}
							bw.flush();
							bw.close();
							bf.close();
						}
						// Sending the list to mHandler moves task creation onto the handler's
						// thread, where the adapter and its views may be changed.
						mHandler.sendMessage(mHandler.obtainMessage(START_DOWNLOAD, downloadurl));
					} catch (IOException e) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(getString(R.string.network_error_please_check_your_network));
							}
						});

					}

				}
			});
			thread.start();
		}
		else {
			Logger.warn("DownLoad", "apiUrl.contains(mUrlInfo     " + mUrlInfo);
			// The raw reply body is posted as the info param to the v2 detail endpoint, with
			// game_type=lol added for that game.
			RequestParams params = new RequestParams();
			params.put("info", content);
			Logger.warn("post", "http://api.example/api/video/detail/v2/?link=" + mLink);
			if (!GameTypeUtils.isLol(mContext)) {
				ApiRequestClient.post(mContext, "http://api.example/api/video/detail/v2/?link=" + mLink, params, btrh);
			} else {
				ApiRequestClient.post(mContext, "http://api.example/api/video/detail/v2/?link=" + mLink + "&game_type=lol", params, btrh);
			}
		}
		}

	/**
	 * It is created in a field initializer, so the no-arg Handler binds to the looper of the
	 * thread building the activity, and messages are handled there.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message aMsg)
		{
			switch (aMsg.what)
			{
				case START_DOWNLOAD:
					ArrayList<String> urls = (ArrayList<String>) aMsg.obj;
					// Segment URLs are joined with single spaces into one task URL, so [a, b, c]
					// gives "a b c"; the adapter splits it on spaces to compute progress.
					StringBuilder sb = new StringBuilder("");
					if(urls.size()>0){
						sb.append(urls.get(0));}
					for(int i=1;i<urls.size();i++){
						sb.append(" "+urls.get(i));
					}
					DownloadTask2 task_dl = new DownloadTask2();
					task_dl.setStatus(0);
					task_dl.setUrl(sb.toString());
					task_dl.setProgress(0);
					task_dl.setId(mLink);
					task_dl.setTitle(mName);
					task_dl.setImage(mImg);
					// The task id equals mLink, the same folder name used by the playlist thread,
					// onItemClick and onDownloadCanceled.
					task_dl.setLocalPath(MyApplication.downloadMgr.getConfig().getDownloadDir()+ File.separator+mLink+ File.separator+"newm3u8");

					Logger.warn("videoActivity", "handler additem   " + task_dl.getTitle());
					Logger.warn("videoActivity", "handler url   " + task_dl.getUrl());
					// addItem also starts the download, with this activity as listener.
					mDownLoadingAdapter.addItem(task_dl);
					break;
			}
		}
	};

	@Override
	public void onDownloadStart(DownloadTask2 task) {
		Logger.warn("downloadactivity", "onDownloadStart");
		mDownLoadingAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadUpdated(final DownloadTask2 task, long finished, long trafficSpeed) {
		// Views are looked up by the tags the adapter sets (task id plus start or speed); rows
		// that are not on screen give null and are skipped.
		TextView textview = (TextView)mLV.findViewWithTag(task.getId()+"start");
		Logger.warn("activity",task.getId()==null?"id is null":task.getId());
		Logger.warn("activity",task.getTitle()==null?"id is null":task.getTitle());
		Logger.warn("activity","finished size"+finished);
		Logger.warn("activity","trafficSpeed size"+trafficSpeed);
		if(textview != null){
			textview.setTypeface(ImageAssets.loadIconFont(mContext));
			textview.setText("\uf04c");
		}
		TextView textview_s = (TextView)mLV.findViewWithTag(task.getId()+"speed");
		// per is finished divided by trafficSpeed, times 100: 3 and 12 give 25.0. A zero
		// trafficSpeed gives Infinity, or NaN when finished is also zero.
		double per = finished*1.0/trafficSpeed*100;
		if (textview_s!= null){
			textview_s.setText(AppUtils.formatPercent(Double.toString(per))+"%");
		}
	}

	@Override
	public void onDownloadPaused(DownloadTask2 task) {
		Logger.warn("downloadactivity", "onDownloadPaused");
		TextView textview = (TextView)mLV.findViewWithTag(task.getId()+"start");
		if(textview != null){
			textview.setTypeface(ImageAssets.loadIconFont(mContext));
			textview.setText("\uf019");
		}
	}

	@Override
	public void onDownloadResumed(DownloadTask2 task) {
		TextView textview = (TextView)mLV.findViewWithTag(task.getId()+"start");
		if(textview != null){
			textview.setTypeface(ImageAssets.loadIconFont(mContext));
			textview.setText("\uf04c");
		}
	}

	@Override
	public void onDownloadSuccessed(DownloadTask2 task) {
		TextView textview = (TextView)mLV.findViewWithTag(task.getId()+"start");
		if(textview != null){
			textview.setTypeface(ImageAssets.loadIconFont(mContext));
			textview.setText("\uf04b");
		}
		TextView textview_s = (TextView)mLV.findViewWithTag(task.getId()+"speed");
		if (textview_s!= null){
			textview_s.setText("100%");
		}
	}

	@Override
	public void onDownloadRetry(DownloadTask2 task) {
	}

	@Override
	public void onDownloadCanceled(DownloadTask2 task) {
		Logger.warn("onDownloadCanceled","true");
		final String taskid = task.getId();
		// Files are removed on a new thread, so this callback returns at once.
		Thread thread  = new Thread(new Runnable() {
			@Override
			public void run() {
				String dir = MyApplication.downloadMgr.getConfig().getDownloadDir()+ File.separator+taskid;
				File dirfile = new File(dir);
				//获取该文件的下一级子目录或文件列表
				if(dirfile.isDirectory() && isWithinDir(MyApplication.downloadMgr.getConfig().getDownloadDir()+ File.separator, dirfile)){
					// Only entries directly inside the task folder are deleted before the folder;
					// File.delete fails on a non-empty subfolder, which then keeps the task folder
					// in place too.
					String[] filenames = dirfile.list();
					for (int i = 0; i < filenames.length; i++) {
						File delfile = new File(dirfile, filenames[i]);
						delfile.delete();
					}
					dirfile.delete();
				}
			}
		});
		thread.start();
	}
	
	@Override
	public void onDownloadFailed(DownloadTask2 task) {
		ToastUtil.show(getString(R.string.network_error_please_check_your_network));
	}

	/**
	 * Checks by canonical path that target lies strictly under basePrefix, so .. and links are
	 * resolved first and /d/dl/../x is rejected. The added separator stops a sibling such as
	 * /d/dl2 from matching /d/dl and makes the base itself fail. Any IOException counts as
	 * outside.
	 */
	private static boolean isWithinDir(String basePrefix, File target) {
		try {
			String base = new File(basePrefix).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
}
