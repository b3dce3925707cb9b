/*
 * Lists the user's saved addresses, each row showing the address, name, phone and a marker for the
 * default entry. Taps on a row's body or on its modify button go through ModifyClick, which looks
 * up the address when the tap happens. A body tap passes that address and its position to the
 * owning ManageAddressActivity, and a modify tap opens AddAddressActivity for it. The type given
 * at construction picks the counter key each tap increments and is forwarded to the edit screen.
 */
package com.brinetor.mobile.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.AddAddressActivity;
import com.brinetor.mobile.ManageAddressActivity;
import com.brinetor.mobile.bean.ManageAddress;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ManageAddressAdapter extends ArrayAdapter<ManageAddress> {

    /**
     * Holds only the row position, so the address is fetched at click time rather than at bind
     * time.
     */
    private class ModifyClick implements View.OnClickListener {

        private int  position;

        public ModifyClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ManageAddress address = getItem(position);
                  // Both listeners are of this class, so the id of the clicked view decides the
                  // action.
                  switch (v.getId()) {
    			case R.id.manageaddress_layout:
                    act.defaultAddresshttp(address,position);
                    MLog.d(TAG, "type="+type);
                    // Type 1 and any other value count under different keys.
                    if (type==1) {
                    	HbDataBaseHelper.incrementCount(act, "1.1.11.3");
    				}else {
    					HbDataBaseHelper.incrementCount(act, "2.1.1.1.4.1.2");
    				}
                    
    				break;
    			case R.id.manageaddress_modify:
    	              AddAddressActivity.startModifyAddressActivity(act, address.aid,type);
    	              if (type==1) {
    	            	  HbDataBaseHelper.incrementCount(act, "1.1.11.2");
  					}else {
  						HbDataBaseHelper.incrementCount(act, "2.1.1.1.4.1.3");
  					}
    	              break;
    			}
          }
    }


    
    /**
     * Image options: img_default for an empty URI or a failed load, the view cleared before
     * loading, disk caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
     */
    DisplayImageOptions       options      = new DisplayImageOptions.Builder()
                                           .showImageForEmptyUri(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
                                           .resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                                           .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
                                           .build();




    private ManageAddressActivity act;
    private LayoutInflater        layoutinflater;
    /**
     * Chosen by the caller; it selects the counter keys and is forwarded to the edit screen.
     */
    private int type;
    protected static final String TAG          = ManageAddressAdapter.class.getSimpleName();

    public ManageAddressAdapter(ManageAddressActivity act, int resource, List<ManageAddress> objects,int type) {

        super(act, resource, objects);
        this.act = act;
        this.type=type;
        this.layoutinflater = LayoutInflater.from(act);
    }

    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder hoder;
        if (null == convertView) {
            convertView = layoutinflater.inflate(R.layout.listitem_manage_address, null);
            hoder = new ViewHoder();
            hoder.address = (TextView) convertView.findViewById(R.id.manageaddress_address);
            hoder.name = (TextView) convertView.findViewById(R.id.manageaddress_name);
            hoder.phone = (TextView) convertView.findViewById(R.id.manageaddress_phone);
            hoder.defaultAddressImg = (ImageView) convertView.findViewById(R.id.default_address_img);
            hoder.layoutm = (LinearLayout) convertView.findViewById(R.id.manageaddress_layout);
            hoder.btn_modify = (RelativeLayout) convertView.findViewById(R.id.manageaddress_modify);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        ManageAddress item = getItem(position);
        // Appending an empty string turns any value, null included, into text.
        hoder.address.setText(item.address + "");
        String name = item.name.toString();
        // The name goes through StringUtils.interceptString with null and 3 before it is shown.
        name = StringUtils.interceptString(name, null, 3);
        hoder.name.setText(name);
        hoder.phone.setText(item.phone + "");
        // Only a dft of exactly "1" shows the adda_ok marker; any other value shows adda_no.
        if (item.dft.equals("1")) {
            hoder.defaultAddressImg.setBackgroundResource(R.drawable.adda_ok);
        } else {
            hoder.defaultAddressImg.setBackgroundResource(R.drawable.adda_no);
        }
        // New listeners are set on every bind because a recycled row would otherwise keep a
        // listener holding an earlier position.
        hoder.layoutm.setOnClickListener(new ModifyClick(position));
        hoder.btn_modify.setOnClickListener(new ModifyClick(position));
        return convertView;
    }

    /**
     * Static holder that caches a row's views in its tag, set once when the row is inflated.
     */
    static class ViewHoder {

        TextView        name, phone, address;
        ImageView       defaultAddressImg;
        LinearLayout    layoutm;
        RelativeLayout  btn_modify;
    }
}
