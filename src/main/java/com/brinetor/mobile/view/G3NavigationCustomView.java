/*
 * Navigation panel with a title bar (back and settings buttons) above a four-cell image grid. Each
 * grid click increments a usage counter through HbDataBaseHelper. It then opens the feedback
 * screen, going through LoginActivity when the stored login flag is false, or opens a web address
 * in an external viewer. Back finishes the Activity supplied through setActivityInfo. Only the
 * two-argument constructor calls init; with the one-argument constructor, init must be called
 * before the view is used.
 */
package com.brinetor.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.OlderFeedBackActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.SetActivity;
import com.brinetor.mobile.wom.bean.ViewBean;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class G3NavigationCustomView extends LinearLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

	private View view=null;

	private GridView gridView=null;
    
	private Button back,menuSet;
	
	/**
	 * Must be set before the back button is pressed, because onClick calls finish on it directly.
	 */
	private Activity activityInfo;
	
	private Context context ;
	
	public Activity getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(Activity activityInfo) {
		this.activityInfo = activityInfo;
	}

	private LayoutInflater inflate=null;

	private RelativeLayout gd_bg=null;
	
	private Intent intent=null;
	
	/**
	 * This order fixes grid positions 0 to 3, which onItemClick maps to the feedback screen and
	 * three web pages.
	 */
	private int[] images=new int[]{
			R.drawable.older_feed_back,
			R.drawable.wo_door,
			R.drawable.wo_read,		
			R.drawable.wo_music
	};
	
	public G3NavigationCustomView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context=context;
		init();
	}

	public G3NavigationCustomView(Context context) {
		super(context);
		this.context=context;
	}
	
	
	
	public void init(){
		// Order matters: inflation must come before the view lookups, and the adapter and buttons
		// must exist before listeners are attached.
		initParams();
		initComponents();
		setData();
		setListener();
	}
	
	private void initParams(){
		inflate=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so the later lookups search
		// its inflated children.
		view=inflate.inflate(R.layout .main_page_child_view_used_by_custom_view_perfect3g, this,true);
	}
	
	private void initComponents(){
		gridView=(GridView) view.findViewById(R.id.grid_view);
		back=(Button) view.findViewById(R.id.call_record_back);
		menuSet=(Button) view.findViewById(R.id.call_record_menu);
		
		gridView.setAdapter(new GridViewAdapter(getContext(), images));
	}
	
	private void setData(){
		
	}
	
	private void setListener(){
		gridView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		menuSet.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_record_back:
			getActivityInfo().finish();
			break;
		case R.id.call_record_menu:
			Intent intent = new Intent(getContext(), SetActivity.class);
			getContext().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The field intent serves the feedback case, and the local i carries ACTION_VIEW for the
		// web cases.
		intent=new Intent();
		Intent i=new Intent(Intent.ACTION_VIEW);
		
		switch (position) {
		case 0:
			HbDataBaseHelper.incrementCount(context, "1.8.5.1");
			if(SharedPreferencesUtil.getBoolean(getContext(), "current_login_state", false)){
				intent.setClass(getContext(), OlderFeedBackActivity.class);
				intent.putExtra("isApply", false);
			}else{
				// When not logged in, the feedback class is passed to LoginActivity as a
				// Serializable extra named "activity".
				intent.putExtra("activity",OlderFeedBackActivity.class);
				intent.setClass(getContext(), LoginActivity.class);
			}
			getContext().startActivity(intent);
			break;
		case 1:
			HbDataBaseHelper.incrementCount(context, "1.8.5.2");
			try{
				// startActivity throws ActivityNotFoundException when nothing handles the address;
				// the exception is caught and printed, so the click does nothing.
				i.setData(Uri.parse("http://android.wo.com.cn/zn/index.jsp"));
				getContext().startActivity(i);
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			HbDataBaseHelper.incrementCount(context, "1.8.5.3");
			try{
				i.setData(Uri.parse("http://iread.wo.com.cn"));
				getContext().startActivity(i);
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			HbDataBaseHelper.incrementCount(context, "1.8.5.4");
			try{
				i.setData(Uri.parse("http://3g.10155.com"));
				getContext().startActivity(i);
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Caches one inflated view per position in currViews and ignores convertView, so each cell is
	 * inflated once and then reused. Positions 4 to 6 have color cases, but with four images no
	 * such items exist.
	 */
	class GridViewAdapter extends BaseAdapter{

		private List<ViewBean> views;
		private LayoutInflater inflater;
		private HashMap<Integer, View> currViews=null;
		private ViewHolder viewHolder;
		
		public GridViewAdapter(Context context,int[] images){
			inflater=LayoutInflater.from(context);
			views=new ArrayList<ViewBean>();
			currViews=new HashMap<Integer, View>();
			for(int i=0;i<images.length;i++){
				ViewBean v=new ViewBean(images[i]);
				views.add(v);
			}
		}
		
		@Override
		public int getCount() {
			return views != null? views.size():0;
		}

		@Override
		public Object getItem(int position) {
			return views.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(!currViews.containsKey(position) || currViews.get(position) == null){
				View view = inflater.inflate(R.layout.main_page_child_view_used_by_custom_view_in_adapter,
						null);
				// The static ViewHolder.image slot is overwritten on each inflation and used right
				// away, so each cell gets its own image before the next call.
				ViewHolder.image = (ImageView) view.findViewById(R.id.pk_image);
				// gd_bg is an outer field reused as a scratch reference to the cell being colored.
				gd_bg=(RelativeLayout) view.findViewById(R.id.gd_bg);
				view.setTag(viewHolder);
				currViews.put(position, view);
			
				viewHolder = (ViewHolder) view.getTag();
				ViewHolder.image.setImageResource(views.get(position).getImageId());
				switch (position) {
				case 0:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_won));
					break;

				case 1:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_act));
					break;
					
				case 2:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_old));
					break;
					
				case 3:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_door));
					break;
				case 4:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_read));
					break;
				case 5:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_music));
					break;
				case 6:
					gd_bg.setBackgroundColor(getResources().getColor(R.color.c_video));
					break;
				}
			}
			
			return currViews.get(position);
		}
	}
	/**
	 * image is static, so it holds only the ImageView of the most recently inflated cell.
	 */
	static class ViewHolder {
        public static ImageView image;
    }
}
