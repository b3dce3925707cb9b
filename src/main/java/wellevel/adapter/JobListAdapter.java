/*
 * Binds a list of Job objects to list rows, reusing row views through a holder kept in each view's
 * tag. Each row gets a title, a subtitle, an icon loaded by Picasso and a state badge. In reward
 * mode the badge is always the reward image; otherwise it shows only for a positive state. Icons
 * of jobs with state 2 or more are redrawn as a flat grey shape that keeps the original alpha.
 */
package wellevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class JobListAdapter extends BaseAdapter {
	protected static final String TAG = JobListAdapter.class.getSimpleName();
	Context mContext;
	List<Job> mListJob;
	boolean isReward;
	
	public JobListAdapter(List<Job> listData, Context ct, boolean reward) {
		mContext = ct;
		mListJob = listData;
		isReward = reward;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return mListJob == null ? 0 : mListJob.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		// A new row is inflated and its child views are looked up once; a recycled row reads them
		// back from its tag.
		if(convertView == null){
			mHoder = new ViewHoder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_job_listview_item, null);
			mHoder.imageIcon = (ImageView) convertView.findViewById(R.id.img_job_icon);
			mHoder.imageState = (ImageView)convertView.findViewById(R.id.img_job_state);
			mHoder.textSubTitle = (TextView)convertView.findViewById(R.id.text_job_subtitle);
			mHoder.textTitle = (TextView)convertView.findViewById(R.id.text_job_title);
			convertView.setTag(mHoder);
		}else{
			mHoder = (ViewHoder)convertView.getTag();
		}
		Job mJob = mListJob.get(position);
		setImage(mJob.imgUrl, mHoder.imageIcon, mJob);
		mHoder.textSubTitle.setText(TextUtils.isEmpty(mJob.subTitle) ? "" : mJob.subTitle);
		mHoder.textTitle.setText(TextUtils.isEmpty(mJob.title) ? "" : mJob.title);
		// Both branches set the image and the visibility because rows are recycled and would
		// otherwise keep the previous job's badge; with isReward false, state 0 gives GONE and
		// state 1 gives VISIBLE.
		if(isReward){
			mHoder.imageState.setVisibility(View.VISIBLE);
			mHoder.imageState.setImageResource(R.drawable.reward_get);
		}else{
			mHoder.imageState.setImageResource(R.drawable.job_list_can_get);
			mHoder.imageState.setVisibility(mJob.state >  0 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	static class ViewHoder{
		ImageView imageIcon;
		ImageView imageState;
		TextView textTitle;
		TextView textSubTitle;
	}
	
	private void setImage(String imgUrl, ImageView imageView, final Job job){
		// State 0 or 1 loads the icon unchanged; state 2 and above goes through the grey
		// transformation.
		if(job.state < 2){
			Picasso.with(mContext)
			.load(imgUrl)
			.placeholder(R.drawable.job_list_default)
			.into(imageView);
		}else{
			Picasso.with(mContext)
			.load(imgUrl)
			.placeholder(R.drawable.job_list_default)
			.transform(new Transformation() {
				@Override
				public Bitmap transform(Bitmap img) {
					int width = img.getWidth();
					int height = img.getHeight();
					int[] pixels = new int[width*height];
					img.getPixels(pixels, 0, width, 0, 0, width, height);
					// Pixels are row-major, so with width 4 the pixel at row 1, column 2 is index
					// 6.
					for(int i = 0; i < height; i++){
						for(int j = 0; j < width; j++){
						// keep the alpha, replace the colour with a fixed grey
						int alp = pixels[width*i+j] & 0xff000000;
						int red = 0x00ad0000;
						int green = 0x0000ad00;
						int blue = 0x000000ad;
						// The mask leaves only the alpha byte, so adding works like OR: 0x80123456
						// becomes 0x80000000 + 0x00adadad = 0x80adadad.
						int grey = alp + red + green + blue;
						pixels[width*i+j] = grey;
						}
					}
					Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					result.setPixels(pixels, 0, width, 0, 0, width, height);
					if (result != null) {
						// Picasso expects a transformation that returns a new bitmap to recycle
						// its input.
						img.recycle();
					}
					return result;
				}
				@Override
				public String key() {
					// Picasso uses this key to cache transformed results, so each job id gets its
					// own cached grey icon.
					return job.id;
				}
			})
			.into(imageView);
		}
		
	}
}
