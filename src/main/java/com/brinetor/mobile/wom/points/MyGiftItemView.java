/*
 * Builds one gift row. setData fills the name, source, expiry and state widgets and starts an
 * image download, and taps on the row, the button or a loaded image open a screen chosen by the
 * gift's tp. The download runs on the shared executor, or on a new thread when that executor is
 * missing or shut down. The result goes back to the UI thread only if the row still holds the same
 * bean, checked by reference. isLoading and imageSucess are reset whenever a different bean
 * arrives.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.points.ScratchCardActivity;
import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.bean.MyGiftBean;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.rensalia.power.mobileservice.log.MLog;
import com.superbearman6.imagecachetatics.ImageCacheManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * 我的礼物的列表项
 *
 */
public class MyGiftItemView extends LinearLayout {
    private static final String TAG = MyGiftItemView.class.getSimpleName();

    private ImageView giftImageView;// 礼物图片
    private TextView giftNameText;// 礼物名字
    private TextView wayText;// 礼物获取方式
    private TextView expireText;// 礼物过期时间
    private TextView giftStateText;// 礼物领取状态
    private Button receiveBtn;// 领取
    private MyGiftBean data = null;
    private Activity mContext;
    private ExecutorService executorImage;
    /**
     * isLoading blocks a second download for the same bean. imageSucess switches an image tap from
     * retrying to opening details.
     */
    private boolean isLoading = false;
    private boolean imageSucess = false;
    /**
     * Display state 1..3 set by setData; toNextActivity marks the scratch card used when it is 2.
     */
    private int giftType = -1;


    public MyGiftItemView(Context context, ExecutorService executorImage) {
        super(context);
        // The context must be an Activity, because runOnUiThread and startActivity are called on
        // it. Any other context makes this cast throw ClassCastException.
        mContext = (Activity) context;
        this.executorImage = executorImage;
        initCompnents();
        addListener();
    }

    // 初始化组件
    private void initCompnents() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(infService);
        // attachToRoot is true, so the inflated views become children of this row and findViewById
        // on the row finds them.
        layoutInflater.inflate(R.layout.mygift_list_item, this, true);
        giftImageView = (ImageView) findViewById(R.id.gift_image_view);
        giftNameText = (TextView) findViewById(R.id.gift_name_text);
        wayText = (TextView) findViewById(R.id.mygift_get_text);
        expireText = (TextView) findViewById(R.id.out_date_text);
        receiveBtn = (Button) findViewById(R.id.mygift_received);
        giftStateText = (TextView) findViewById(R.id.mygift_state);
    }

    private void addListener() {
        // 领取激活
        receiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextActivity();
            }
        });

        // 点击图片，重新拉取图片
        giftImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failed or unfinished image is retried on tap. Once the image is shown, the tap
                // opens details like the rest of the row.
                if (imageSucess) {
                    toNextActivity();
                } else {
                    reloadImage();
                }
            }
        });
        
        // 点击图层，跳转到详细页面
        OnClickListener onClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.d(TAG, "详细");
                toNextActivity();
            }
        };
        // The whole row opens the detail screen as well.
        setOnClickListener(onClickListener);
    }

    private void toNextActivity() {
        // tp 1 opens the gift detail screen; tp 2 opens the scratch-card screen with the winning
        // details as its GiftData; other tp values do nothing.
        if (data.getTp() == 1) {
            Intent intent = new Intent(mContext, GiftInfoActivity.class);
            intent.putExtra("pid", data.getId());
            intent.putExtra("tp", data.getTp());
            intent.putExtra("type", 2);
            intent.putExtra("fn", data.getFn());
            intent.putExtra("pastTime", data.getExpires());
            mContext.startActivity(intent);
        } else if (data.getTp() == 2) {
            Intent intent = new Intent(mContext, ScratchCardActivity.class);
            GiftData gift = new GiftData();
            gift.fn = data.getFn();
            gift.winId = data.getSid();
            gift.winType = data.getWinType();
            gift.awardName = data.getSname();
            gift.winPoints = data.getWinPoints();
            gift.id = data.getId();
            gift.excid = data.getExcid();
            // Rows in display state 2 pass USED. States 1 and 3 pass UN_USED.
            gift.state = giftType == 2 ? GiftData.USED : GiftData.UN_USED;
            gift.obt = StringUtils.String2Int(data.getObt());
            intent.putExtra("data", gift);
            mContext.startActivity(intent);
        }
    }

    public void setData(MyGiftBean data, int type) {
        giftType = type;
        // Beans are compared by reference. A different bean resets both flags so its image
        // downloads. Passing the same bean keeps isLoading, so a download still running is not
        // started twice.
        if (this.data != data) {
            isLoading = false;
            imageSucess = false;
        }
        this.data = data;
        giftNameText.setText(data.getName());
        String way = data.getObt();
        // Source codes "1", "2" and "3" become labels. Any other value is shown as it is.
        if (way.equals("1")) {
            way = "刮刮卡中奖";
        } else if (way.equals("2")) {
            way = "点券兑换";
        } else if (way.equals("3")) {
            way = "系统赠送";
        }
        wayText.setText(way);
        // 拉取图片
        reloadImage();
        // 根据类型对控件进行显示
        switch (type) {
            case 1:// 未领取
                receiveBtn.setVisibility(View.VISIBLE);
                giftStateText.setVisibility(View.GONE);
                expireText.setText(data.getExpires() + " 后过期");
                break;
            case 2:// 已领取
                giftStateText.setText("已领取");
                giftStateText.setVisibility(View.VISIBLE);
                receiveBtn.setVisibility(View.GONE);
                expireText.setText("已于 " + data.getExpires() + " 领取");
                break;
            case 3:// 已过期
                giftStateText.setText("已过期");
                giftStateText.setVisibility(View.VISIBLE);
                receiveBtn.setVisibility(View.GONE);
                expireText.setText("已于 " + data.getExpires() + " 过期");
                break;

        }
        // An empty expiry blanks the line, overriding whatever text the switch above set.
        if (StringUtils.isEmpty(data.getExpires())) {
            expireText.setText("");
        }

    }

    private void reloadImage() {
        if (!isLoading) {
            isLoading = true;
            // The bean is captured so that, when the download finishes, the row can tell whether
            // setData has since given it another bean.
            final MyGiftBean item = data;
            Runnable runner = new Runnable() {
                @Override
                public void run() {

                    try {
                        URL img = new URL(item.getImg());
                        HttpURLConnection conn = (HttpURLConnection) img.openConnection();
                        conn.setConnectTimeout(5000);
                        ImageCacheManager imageCacheManager = ImageCacheManager
                                .getImageCacheService(mContext, 0, "num");
                        imageCacheManager.setMax_num(50);
                        final Bitmap bm = imageCacheManager.downlaodImage(img);
                        // A null bitmap is treated like any other failure, so the fail image is
                        // shown.
                        if (bm == null) {
                            throw new Exception("bm==null");
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The row now shows another bean, so this stale bitmap is dropped.
                                if (item != data) {
                                    return;
                                }
                                giftImageView.setImageBitmap(bm);
                                // Once set, an image tap opens details instead of retrying.
                                imageSucess = true;
                                if (bm != null && bm.isRecycled()) {
                                    bm.recycle();
                                }
                            }
                        });
                    } catch (Exception e) {
                        MLog.e(TAG, e.getLocalizedMessage(), e);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (item != data) {
                                    return;
                                }
                                giftImageView.setImageResource(R.drawable.gift_info_fail);
                            }
                        });
                    } catch (OutOfMemoryError err) {
                        System.gc();
                        MLog.e(TAG, "加载图片内存溢出!");
                    }
                    // The flag is reset only for the bean this task loaded. If setData switched
                    // beans, the newer download owns isLoading and must keep it.
                    if (item == data) {
                        isLoading = false;
                    }
                }
            };
            // When the executor is missing or shut down, as after the activity's onDestroy, a
            // plain thread runs the download instead.
            if (executorImage != null && !executorImage.isShutdown()) {
                executorImage.execute(runner);
            } else {
                new Thread(runner).start();
            }
        }
    }

    /**
     * Reports whether the current bean's image has been shown; it stays false while loading and
     * after a failure.
     */
    public boolean isImageSucess() {
        return imageSucess;
    }
}
