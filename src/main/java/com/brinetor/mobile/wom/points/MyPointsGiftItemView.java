/*
 * Renders one gift row (image, name and required points) and opens GiftInfoActivity when tapped.
 * setData stores the MyPoints entry and starts an image download on the shared executor, or on a
 * new thread once that executor is shut down. Results are posted back through runOnUiThread.
 * Tapping the image before a load has succeeded retries the download instead of opening the detail
 * screen.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.bean.MyPoints;
import com.rensalia.power.mobileservice.log.MLog;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class MyPointsGiftItemView extends LinearLayout {
    private static final String TAG = MyPointsGiftItemView.class.getSimpleName();
    private ImageView giftImageView;
    private Activity mContext;
    /**
     * Guards reloadImage so that only one download per view runs at a time; it is cleared when a
     * download ends, on every path.
     */
    private boolean isLoading = false;
    private boolean imageSucess = false;
    private TextView giftNameText;
    private TextView needPointsText;
    private MyPoints point;
    private ExecutorService executorImage;

    /**
     * The context must be an Activity, because it is cast here and later used for runOnUiThread
     * and startActivity.
     */
    public MyPointsGiftItemView(Context context, ExecutorService executorImage) {

        super(context);
        mContext = (Activity) context;
        this.executorImage = executorImage;
        initCompnents();
        addListener();
    }


    private void initCompnents() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) getContext().getSystemService(infService);
        li.inflate(R.layout.mycredits_content, this, true);
        giftImageView = (ImageView) findViewById(R.id.gift_image_view);
        giftNameText = (TextView) findViewById(R.id.gift_name_text);
        needPointsText = (TextView) findViewById(R.id.need_points_text);

    }

    private void addListener() {
        // Until an image has loaded, a tap on it starts another download attempt instead of
        // opening the detail screen.
        giftImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imageSucess) {
                    toNextActivity();
                } else {
                    reloadImage();
                }
            }
        });
        // A tap anywhere else on the row always opens the detail screen.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "详细");
                toNextActivity();
            }
        };
        setOnClickListener(onClickListener);

    }

    /**
     * Relies on point being set by setData; before that call it is null.
     */
    private void toNextActivity() {
        // 把商品id全部传到商品详情界面里面

        Intent intent = new Intent(mContext, GiftInfoActivity.class);
        intent.putExtra("excid", point.getExcid());
        intent.putExtra("pid", point.getGiftid());
        intent.putExtra("tp", point.getTp());
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    public void setData(MyPoints point) {
        this.point = point;
        giftNameText.setText(point.getGiftname());
        // Inserts the required points into the gift_need_points02 format string.
        String str = mContext.getString(R.string.gift_need_points02, point.getExchangePoint());
        needPointsText.setText(str);
        reloadImage();
    }

    public void reloadImage() {
        if (!isLoading) {
            isLoading = true;
            final String url = point.getImageurl();
            Runnable runner = new Runnable() {

                @Override
                public void run() {
                    try {
                        URL img = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) img.openConnection();
                        conn.setConnectTimeout(5 * 1000);
                        ImageCacheManager manager = ImageCacheManager.getImageCacheService(mContext, 0, "num");
                        manager.setMax_num(50);
                        final Bitmap bm = manager.downlaodImage(img);
                        // A null bitmap is turned into an exception so the catch below shows the
                        // gift_info_fail image.
                        if (bm == null) {
                            throw new Exception("bm==null");

                        }


                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                giftImageView.setImageBitmap(bm);
                                if (bm != null && bm.isRecycled()) {
                                    bm.recycle();
                                }
                            }
                        });
                        imageSucess = true;
                    } catch (Exception e) {
                        MLog.e(TAG, e.getLocalizedMessage(), e);
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                giftImageView.setImageResource(R.drawable.gift_info_fail);
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        MLog.e(TAG, "加载图片内存溢出!");
                    }

                    // Reached after success, a caught exception or out of memory, so a later tap
                    // can retry.
                    isLoading = false;
                }
            };
            // Once the activity has shut the shared executor down, a new thread is used instead.
            if (executorImage != null && !executorImage.isShutdown()) {
                executorImage.execute(runner);
            } else {
                Thread thread = new Thread(runner);
                thread.start();
            }
        }
    }
}
