/*
 * Fills each row of an order list from a MyAllOrder item and turns the order status st into a
 * button: pay for status 1, confirm receipt for status 3, and a plain label for 2, 4 and 5–7.
 * Paying is handed to MyOrderActivity.goPayRequest. Confirming opens an IsReceiptDialog whose
 * MyClick listener sends a modify request through HttpTools. On success the adapter resets the
 * activity's currentPage to 1 and, a second later, sets its flag and reloads the list with the
 * adapter's type.
 */
package com.brinetor.mobile.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.MyOrderActivity;
import com.brinetor.mobile.bean.MyAllOrder;
import com.brinetor.mobile.comm.IsReceiptDialog;
import com.brinetor.mobile.comm.ModifyOrderReqBean;
import com.brinetor.mobile.comm.ModifyOrderResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAllOrderAdapter extends ArrayAdapter<MyAllOrder> {
    protected static final String TAG = MyAllOrderAdapter.class.getSimpleName();
    private LayoutInflater layoutinflater;
    private MyOrderActivity act;
    /**
     * Supplies the phone number placed in every modify request.
     */
    UserInfoSharedPreferences userinfo;
    MyAllOrder item_temp;

    /**
     * The activity itself is kept, not just a Context, because click handlers and the modify
     * callback call goPayRequest and httpRequestListData on it and write its currentPage and flag
     * fields.
     */
    public MyAllOrderAdapter(MyOrderActivity context, int resource, List<MyAllOrder> objects) {
        super(context, resource, objects);
        this.act = context;
        layoutinflater = LayoutInflater.from(context);
        userinfo = new UserInfoSharedPreferences(this.act);
    }

    /**
     * Chooses which statistics key a click records and is passed to the reload after a confirmed
     * receipt; listeners read the field when clicked, so a later setType affects rows already
     * bound.
     */
    private int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取数据
        ViewHoder hoder;
        // A row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in the tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.listitem_myorder_allorder, null);
            hoder = new ViewHoder();
            hoder.img = (ImageView) convertView.findViewById(R.id.myorder_all_img);
            hoder.name = (TextView) convertView.findViewById(R.id.myorder_all_name);
            hoder.price = (TextView) convertView.findViewById(R.id.myorder_all_price);
            hoder.buynum = (TextView) convertView.findViewById(R.id.myorder_all_bynum);
            hoder.totalprice = (TextView) convertView.findViewById(R.id.myorder_all_totalprice);

            hoder.gs = (TextView) convertView.findViewById(R.id.myorder_all_gs);
            hoder.btn = (TextView) convertView.findViewById(R.id.myorder_all_do);
            hoder.btn_pay = (TextView) convertView.findViewById(R.id.myorder_all_dopay);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // 取数据
        final MyAllOrder item = getItem(position);
        hoder.name.setText(item.gn);
        // Formatted to two decimals, e.g. a price of 12.5 shows as 价格：￥12.50.
        hoder.price.setText("价格：￥" + hold2(item.pr));
        hoder.buynum.setText("数量：" + item.bn + "件");
        hoder.totalprice.setText("￥" + hold2(item.tm));
        // Calling into again on a reused ImageView replaces Picasso's earlier load for it, and the
        // placeholder shows until the new image arrives.
        Picasso.with(act).load(item.goia).placeholder(R.drawable.img_default_no9).into(hoder.img);

        //处理各种状态按钮事件的UI
        if (item.st == 1)// 待付款
        {
            // Only the pay button is shown; the other button is hidden and its listener removed so
            // a recycled row cannot fire a receipt confirmation.
            hoder.btn_pay.setVisibility(View.VISIBLE);
            hoder.btn.setVisibility(View.GONE);
            hoder.btn.setOnClickListener(null);
            hoder.btn_pay.setText("去支付");
            Drawable btnDrawable = getContext().getResources().getDrawable(R.drawable.goods_order_red_btn);
            hoder.btn_pay.setBackgroundDrawable(btnDrawable);
            int spec = getContext().getResources().getColor(R.color.order_btntext_white);
            hoder.btn_pay.setTextColor(spec);

            hoder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Types 1 and 2 each record their own counter; any other type records nothing
                    // but still starts payment.
                    if (type == 1) {
                        HbDataBaseHelper.incrementCount(act, "1.1.8.1.1");
                    } else if (type == 2) {
                        HbDataBaseHelper.incrementCount(act, "1.1.8.2.1");
                    }
                    // 需要进行接口请求
                    act.goPayRequest(item);
                }
            });

        } else if (item.st == 2)// 待发货
        {
            // Background is cleared so a row that last showed a coloured button falls back to
            // plain label text.
            hoder.btn_pay.setVisibility(View.GONE);
            hoder.btn.setVisibility(View.VISIBLE);
            hoder.btn.setText("待发货");
            hoder.btn.setOnClickListener(null);
            int spec = getContext().getResources().getColor(R.color.order_btntext);
            hoder.btn.setTextColor(spec);
            hoder.btn.setBackgroundDrawable(null);
        } else if (item.st == 3)// 待收货
        {
            // The click listener set here is cleared by the other branches when the view is
            // reused for another state.
            hoder.btn_pay.setVisibility(View.GONE);
            hoder.btn.setVisibility(View.VISIBLE);
            hoder.btn.setText("确定收货");

            Drawable btnDrawable = getContext().getResources().getDrawable(R.drawable.goods_order_blue_btn);
            hoder.btn.setBackgroundDrawable(btnDrawable);
            int spec = getContext().getResources().getColor(R.color.order_btntext_white);
            hoder.btn.setTextColor(spec);
            hoder.btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Only types 1 and 3 record a counter here; type 2 goes straight to the
                    // dialog.
                    if (type == 1) {
                        HbDataBaseHelper.incrementCount(act, "1.1.8.1.3");
                    } else if (type == 3) {
                        MLog.d(TAG, "type" + type);
                        HbDataBaseHelper.incrementCount(act, "1.1.8.3.1");
                    }

                    // A new dialog per click; MyClick gets both the order and the dialog so it can
                    // dismiss the one it belongs to.
                    final IsReceiptDialog dialog = new IsReceiptDialog(act);
                    dialog.setListener(new MyClick(item, dialog));
                    dialog.show();
                }
            });
        } else if (item.st == 5 || item.st == 6 || item.st == 7) {
            // Statuses 5, 6 and 7 share one cancelled label.
            hoder.btn_pay.setVisibility(View.GONE);
            hoder.btn.setVisibility(View.VISIBLE);
            hoder.btn.setText("已取消");
            hoder.btn.setOnClickListener(null);
            int spec = getContext().getResources().getColor(R.color.order_btntext);
            hoder.btn.setTextColor(spec);
            hoder.btn.setBackgroundDrawable(null);

        } else if (item.st == 4)
        {
            // The status tests do not overlap, so their order does not matter; an st outside 1–7
            // matches no branch and leaves the buttons as the reused row last set them.
            hoder.btn_pay.setVisibility(View.GONE);
            hoder.btn.setVisibility(View.VISIBLE);
            hoder.btn.setText("已签收");
            hoder.btn.setOnClickListener(null);
            int spec = getContext().getResources().getColor(R.color.order_btntext);
            hoder.btn.setTextColor(spec);
            hoder.btn.setBackgroundDrawable(null);

        }
        // 规格显示 "," 替换 " "
        MLog.d(TAG, "gs=" + item.gs);
        // Trim makes a whitespace-only spec count as empty; a spec of "red,XL" shows as 规格：red XL.
        if (item.gs != null && !item.gs.trim().equals("")) {
            hoder.gs.setText("规格：" + item.gs.replace(",", " "));
        } else {
            hoder.gs.setText("规格：无");
        }

        return convertView;
    }

    /**
     * Rounds half-up with the default locale, e.g. 3.456 gives "3.46"; a null value is printed as
     * "null".
     */
    private String hold2(Double d) {
        return String.format("%.2f", d);
    }

    /**
     * Stored as the row view's tag so getView can reach the child views of a recycled row.
     */
    class ViewHoder {
        ImageView img;
        TextView name;
        TextView price;
        TextView buynum;
        TextView totalprice;

        TextView gs;
        TextView btn;
        TextView btn_pay;

    }

    // modifyType 1： 确认收货
    private void ModifyOrderhttp(String oid, String num, final int modifyType) {

        // The loading dialog is dismissed when the server answers or the request fails.
        LoadingDialog.showDialog(act);
        // Carries the order id, the stored phone number and modifyType (1 from MyClick); HttpTools
        // answers through either onResponse or onErrorResponse.
        ModifyOrderReqBean request = new ModifyOrderReqBean();
        request.oid = oid;
        request.num = userinfo.getPhoneNumber();
        request.type = modifyType;
        HttpTools.addRequest(act, request, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String json, int requestId) {

                LoadingDialog.dismissDialog(act);
                final ModifyOrderResBean response = new ModifyOrderResBean(json);
                // Only success triggers the reload; otherwise the server's message is shown and
                // the list stays as it is.
                if (response.isSuccess()) {
                    MLog.d(TAG, "su");
                    // Reset now so the delayed reload asks for the first page.
                    act.currentPage = 1;
                    MLog.d(TAG, "执行了了了");
                    // Delays the reload by 1000 ms; act.currentPage is read when the message runs,
                    // so any change made within that second is what gets requested.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            act.flag = true;
                            //设置许可加载请求接口
                            act.httpRequestListData(act.currentPage, type);
                        }
                    };
                    handler.sendEmptyMessageDelayed(1, 1000);

                    MLog.d(TAG, "执行了");

                } else {
                    MyToast.show(act, response.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error, int requestId) {
                LoadingDialog.dismissDialog(act);
                // A fixed message, since a failed connection gives no server response to show.
                MyToast.show(act, "服务器连接失败！");
            }
        });
    }

    /**
     * One listener serves both dialog buttons, told apart by view id; it holds the tapped row's
     * order so the confirmation targets that order.
     */
    private class MyClick implements View.OnClickListener {

        private MyAllOrder item;
        private IsReceiptDialog dialog;

        public MyClick(MyAllOrder item, IsReceiptDialog dialog) {
            super();
            this.item = item;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Sends the receipt confirmation and dismisses at once; the loading dialog covers
                // the wait for the answer.
                case R.id.orderdetail_dialog_ok:
                    // 1代表确定收货
                    ModifyOrderhttp(item.oid, userinfo.getPhoneNumber(), 1);
                    dialog.dismiss();
                    break;
                case R.id.orderdetail_dialog_cancle:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    }

}
