/*
 * Builds a tools panel made of an image grid and two header buttons. Construction inflates the
 * layout, finds the grid and buttons, fills the grid from the images array through
 * GridViewAdapter, and registers this view as the click listener. Tapping a grid cell maps its
 * position to an activity, increases a usage counter in HbDataBaseHelper for most cells, and
 * starts that activity. The back button finishes the Activity given through setActivityInfo, and
 * the menu button opens SetActivity. Positions are tied to fixed activities, so initByNew changes
 * only the pictures, not what each cell opens.
 */
package com.brinetor.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinetor.mobile.wom.AttributionSearchActivity;
import com.brinetor.mobile.wom.BussinessHallMapActivity;
import com.brinetor.mobile.wom.CallGuardActivity;
import com.brinetor.mobile.wom.Perfect3GActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.SetActivity;
import com.brinetor.mobile.wom.bean.ViewBean;
import com.brinetor.mobile.wom.broadband.BroadBandLoginActivity;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class PracticalToolCustomView extends LinearLayout implements OnClickListener,OnItemClickListener{
	private View view = null;
	private GridView gridView = null;
	private LayoutInflater inflate = null;
	private RelativeLayout gd_bg = null;
	private Button menuSet = null;
	 private Button back;
	private Intent intent = null;
	private Activity activityInfo;
	/**
	 * Default grid images in cell order. Field initializers run after super but before the rest of
	 * the constructor, so init builds the grid from this array.
	 */
	private int[] images = {R.drawable.new_broadband_speed,R.drawable.new_attribution_search,R.drawable.new_call_guard,
			R.drawable.new_bussiness_hall_map,R.drawable.new_perfect_3g,R.drawable.new_two_search};
	 /**
	  * Context passed in the constructor; it is kept as the argument for the usage counter calls.
	  */
	 private Context context;

	
	
	public PracticalToolCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	

	
	public Activity getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(Activity activityInfo) {
		this.activityInfo = activityInfo;
	}



	/**
	 * The grid is rebuilt from the given images array; the layout is not inflated again.
	 */
	public void initByNew(int[] images){
		this.images = images;
		gridView.setAdapter(new GridViewAdapter(getContext(), images));
	}


 
/**
 * Order matters: initParams sets view, initComponents looks up widgets through view, and
 * setListener needs those widgets to exist.
 */
public void init() {
     initParams();
     initComponents();
     setListener();
}
     private void initParams() {
           // 初始化视图
           inflate = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           view = inflate.inflate(R.layout.main_page_child_view_used_by_custom_view_pratical_tool, this, true);
    }
 
    private void initComponents() {
           // 初始化控件        
           gridView = (GridView) view.findViewById(R.id.grid_view);
           back = (Button) view.findViewById(R.id.call_record_back);
           menuSet = (Button)view.findViewById(R.id.call_record_menu);
           gridView.setAdapter(new GridViewAdapter(getContext(), images));
    }
 
    private void setListener() {
           gridView.setOnItemClickListener(this);
           menuSet.setOnClickListener(this);
           back.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.call_record_back:
			// setActivityInfo must be called before back is tapped, because the Activity is used
			// here without a null check.
			this.getActivityInfo().finish();
			break;
		case R.id.call_record_menu:
			Intent intent = new Intent(this.getContext(),SetActivity.class);
			this.getContext().startActivity(intent);
			break;
		}
		
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		 intent = new Intent();
		 // Each case picks a target activity by grid position and, for positions 0 to 4, first
		 // increases a counter under its own key; position 0 also passes two false extras to the
		 // broadband login screen.
		 switch(position){
		 case 0:
			 HbDataBaseHelper.incrementCount(context, "1.8.1");
			 intent.setClass(this.getContext(), BroadBandLoginActivity.class);
	         intent.putExtra("otherAcc", false);
	         intent.putExtra("isApply", false);
			 break;
		 case 1:
			 HbDataBaseHelper.incrementCount(context, "1.8.2");
			 intent.setClass(this.getContext(), AttributionSearchActivity.class);	
			 break;
		 case 2:
			 HbDataBaseHelper.incrementCount(context, "1.8.3");
			 intent.setClass(this.getContext(), CallGuardActivity.class);
			 break;
		 case 3:
			 HbDataBaseHelper.incrementCount(context, "1.8.4");
			 intent.setClass(this.getContext(), BussinessHallMapActivity.class);
			 
			 break;
		 case 4:
			 HbDataBaseHelper.incrementCount(context, "1.8.5");
			 intent.setClass(this.getContext(),Perfect3GActivity.class);
			 break;
		 // Position 5 opens the scanner activity without increasing a counter.
		 case 5:
			intent.setClass(this.getContext(), CaptureActivity.class);
			 
			 break;
		 }
		// Only positions 0 to 5 set a target class on the intent before it is started.
		this.getContext().startActivity(intent);
	}
	
	class GridViewAdapter extends BaseAdapter{  
        private List<ViewBean> views;  
        private LayoutInflater inflater;  
        
        /**
         * Wraps each image id in a ViewBean, keeping array order; an empty array gives a grid with
         * no cells.
         */
        public GridViewAdapter(Context context, int[] images){  
            inflater = LayoutInflater.from(context);  
            views = new ArrayList<ViewBean>();  
            for(int i = 0; i < images.length; i++) {  
                ViewBean v = new ViewBean(images[i]);  
                views.add(v);
            }  
        }  
          
        @Override  
        public int getCount() { 
            return views != null ? views.size(): 0;  
        }  
  
        @Override  
        public Object getItem(int position) {  
            return views.get(position);  
        }  
  
        @Override  
        public long getItemId(int position) {  
            // The row id is the position itself, which matches the position switch in onItemClick.
            return position;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	ViewHolder viewHolder = null;
            // New rows are inflated once and keep a ViewHolder in their tag; recycled rows reuse
            // it, so findViewById is not run again.
            if(convertView == null) {  
            	convertView = inflater.inflate(R.layout.main_page_child_view_used_by_custom_view_in_adapter, null);
                
                viewHolder =new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.pk_image);
                gd_bg = (RelativeLayout) convertView.findViewById(R.id.gd_bg);
                convertView.setTag(viewHolder);  
            } else {  
            	viewHolder = (ViewHolder) convertView.getTag();
            }  

            // The picture is always reset from the list, because a recycled row may still show the
            // image of another position.
            viewHolder.image.setImageResource(views.get(position).getImageId());
            gd_bg.setBackgroundColor(getResources().getColor(R.color.practical_bg_color));
            return convertView;  
        }  
    }
	
	
	static class ViewHolder{  
        public ImageView image;  
    } 
}
