/*
 * Screen for creating a new contact, saved either to the SIM card or to the phone's contacts
 * provider. Start-up builds one phone-number row through ContactEditPhoneNum, wires the
 * save-location toggle and fills the action bar. The save button runs check, which sends the input
 * to Add_saveSm or Add_sava depending on the location checkbox. Photo and ringtone choices come
 * back through onActivityResult and wait in fields (isInsertPhoto, pickedUri) until the phone save
 * writes them against the new raw contact id. The result Intent carries the account type, and with
 * ISFINISH equal to 1 the detail screen is opened before finishing.
 */
package com.garbefen.wom.wifi.module.contact;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneUtils;
import com.garbefen.wom.wifi.module.contact.adapter.QueryContactsHandler;
import com.garbefen.wom.wifi.module.contact.adapter.SIMUtils;
import com.garbefen.wom.wifi.module.contact.comm.ContactEditPhoneNum;
import com.garbefen.wom.wifi.module.contact.fragment.ContactsFragment;
import com.garbefen.wom.wifi.module.contact.photo.CApplication;
import com.garbefen.wom.wifi.module.contact.photo.PhotoSelectDialog;
import com.garbefen.wom.wifi.view.UIActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

@ContentViewById(R.layout.activity_wifi_editcontact)//新增联系人
public class AddContactActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request codes for the camera, gallery and crop activities; onActivityResult switches on
     * them, so each must stay distinct from the literal 1 used for the ringtone picker.
     */
    private static final int CAMERA_REQUEST_CODE = 7;
    private static final int IMAGE_REQUEST_CODE = 6;
    @ViewById(R.id.contact_edit__ui_action_bar)
    UIActionBar mUIActionBar;
    @ViewById(R.id.contact_name_edit)
    EditText contactName;
    @ViewById(R.id.contact_edit_phoneNum_layout)
    LinearLayout phoneNumlayout;
    //保存位置
    @ViewById(R.id.contact_edit_save_location)
    TextView savelocation;
    @ViewById(R.id.contact_edit_save_location_popwindow)
    CheckBox savelPopwindow;
    @ViewById(R.id.contact_edit_photo)
    ImageView photo;
    //铃声
    @ViewById(R.id.contact_edit_ling_layout)
    LinearLayout linglayout;
    @ViewById(R.id.contact_edit_ling_name)
    TextView lingName;
    ContactEditPhoneNum item;
    /**
     * True while the location checkbox is hidden; the next click on savelocation shows it and
     * flips this to false.
     */
    boolean isViewPop = true;
    /**
     * Request code for the ringtone picker, matched in onActivityResult by the literal case 1, so
     * changing it here alone breaks that match.
     */
    int RINGTONE_PICKED = 1;
    /**
     * Ringtone URI returned by the picker, kept until Add_sava writes it to the new contact.
     */
    Uri pickedUri;
    /**
     * Id of the raw contact created by Add_sava; the photo, ringtone and contact-id lookups all
     * key on it, so they only work after that insert.
     */
    long rawContactId;
    String mCustomRingtone;
    private static final int RESULT_REQUEST_CODE = 8;
    /**
     * Request code for PhotoSelectDialog; its answer is read from resultCode after the switch in
     * onActivityResult, not from this code.
     */
    private int REQUEST_CODE = 99;
    /**
     * Directory for camera shots, built from external storage when the activity object is
     * constructed.
     */
    private final String avatorpath = Environment.getExternalStorageDirectory()+File.separator + "honaf"+File.separator + "avator"+File.separator;
    private String photographpath = "";
    private boolean isInsertPhoto =false;
    String phoneNum;
    /**
     * Read from the ISFINISH extra; when it is 1, a successful save also opens
     * LookContactActivityforlistview.
     */
    int isFinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();//控件初始化
        isViewPop();
        initActionbar();
        isFinish = getIntent().getIntExtra("ISFINISH",0);
    }
    private void initActionbar() {
        mUIActionBar.setTitle("新增联系人");
        mUIActionBar.addLeftText("", R.drawable.wifip_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mUIActionBar.addRightImageBtn(R.drawable.contacts_edit_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });
    }



        /**
         * Only the first number row is read here. SIM saving needs both name and number, while
         * phone saving needs just one of them, so a contact with only a number, or only a name, is
         * saved to the phone. Example: name empty, number "123" passes the phone branch but fails
         * the SIM branch.
         */
        private void check(){
            EditText et;
            String number = "";
            // If no row exists, number stays "" and the emptiness checks below decide.
            if(item.list.size() > 0) {
                et = (EditText) (item.list.get(0).findViewById(R.id.item_contact_edit_phoneNum_edit));
                number = et.getText().toString().trim();
            }
            String name =contactName.getText().toString().trim();
            if(savelPopwindow.isChecked()){
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(number)){
                    MyToast.show(this, "请完善信息");
                }else{
                    //保存到SIM卡
                    Add_saveSm(name, number);
                }
            }else{
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(number)){
                    MyToast.show(this,"请完善信息");
                }else{
                    //保存到手机
                    Add_sava(name);
                }
            }
        }

    @Override
    public void initData() {
        super.initData();
       // Number passed in by the caller to prefill the first row; initView reads this field, so
       // the prefill depends on this having run first.
       phoneNum = getIntent().getStringExtra("strange_number");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //SIM卡
    private void initSimView(){
        // SIM mode: no photo, ringtone or number types, and only one number row.
        isViewPop = true;
        savelPopwindow.setVisibility(View.GONE);
        cancelListener();
        lingName.setText("默认铃声");
        lingName.setOnClickListener(null);
        savelPopwindow.setText("手机");
        savelocation.setText("SM卡");
        item.isaddlast = false;
        item.type = ContactEditPhoneNum.type_sim;
        LinearLayout ll;
        for(View view:item.list){
            ll = (LinearLayout)view.findViewById(R.id.contact_edit_choosetype_layout);
            ll.setVisibility(View.GONE);
        }
        // Rows are removed from the end, from both the layout and the list, so the two stay in
        // step and the first row, the one check reads, survives.
        while(item.list.size()>1){
            item.phoneNumlayout.removeView(item.list.get(item.list.size()-1));
            item.list.remove(item.list.size()-1);
        }
        if(item.list.size()==1){
            // The single remaining row is labelled mobile, since SIM entries carry no other type.
            TextView phoneNumName = (TextView)(item.list.get(0).findViewById(R.id.item_contact_edit_phoneNumName));
            phoneNumName.setText(R.string.phone_tag_mobile);
        }
    }

    //手机号码
    private void initPhoneView(){
        // Phone mode turns the photo and ringtone listeners back on and allows appending rows.
        isViewPop = true;
        initListener();
        lingName.setText("默认铃声");
        item.type = ContactEditPhoneNum.type_phone;
        savelPopwindow.setText("SM卡");
        savelocation.setText("手机");
        item.isaddlast = true;
        // If the only row already holds a number, a blank row is added so a second number can be
        // typed.
        if(item.list.size()==1){
            EditText et = (EditText)(item.list.get(0).findViewById(R.id.item_contact_edit_phoneNum_edit));
            if(!et.getText().toString().trim().equals("")){
           item.addControl(); }
        }
        savelPopwindow.setVisibility(View.GONE);
    }

    private void initView() {
        item = new ContactEditPhoneNum(this,phoneNumlayout);
        // The first row is created before initPhoneView runs, since that method inspects
        // item.list.
        View v = item.addControl();
        EditText et =(EditText)(v.findViewById(R.id.item_contact_edit_phoneNum_edit));
        et.setText(phoneNum);
        initPhoneView();
    }

    private void isViewPop() {
        savelPopwindow.setText("SIM卡");
        // Clicking the location label toggles the checkbox that switches between phone and SIM.
        savelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(isViewPop){
                   //如果为初始状态
                   savelPopwindow.setVisibility(View.VISIBLE);
                   isViewPop=false;
               }else{
                   //如果点击过一次
                   savelPopwindow.setVisibility(View.GONE);
                   isViewPop=true;
               }
            }
        });
        // Both mode setups hide the checkbox and reset isViewPop to true, so the popup closes
        // after each choice.
        savelPopwindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                   initSimView();
                }else{
                   initPhoneView();
                }
            }
        });

    }
    /**
     * 保存到SIM卡
     */

    public void Add_saveSm(String name, String number){
        // On success the cached SIM cursor gets the new entry, but only when the SIM query has
        // completed or ContactsFragment's show type is 0 or 2, so the list can show it without a
        // fresh query.
        if (SIMUtils.insert(AddContactActivity.this,name,number)){
            if(QueryContactsHandler.isSim_onQueryComplete() || ContactsFragment.getPhone_or_sim_show_type() == 0 || ContactsFragment.getPhone_or_sim_show_type() == 2)
            {
                QueryContactsHandler.setCursor_sim(ListUtil.insert(QueryContactsHandler.getCursor_sim(),name,number));
            }
            Intent data = new Intent();
            // SIM entries have no provider id, so the id is the string "-1" and the name and
            // number are returned instead.
            data.putExtra("contact_id", "-1");
            data.putExtra("account_type", "sim");
            data.putExtra("contact_phoneNum", number);
            data.putExtra("contact_phoneName",name);
            setResult(RESULT_OK,data);
            if(isFinish == 1){
                Intent lookIntent = new Intent(this,LookContactActivityforlistview.class);
                lookIntent.putExtra("contact_phoneNum", number);
                lookIntent.putExtra("contact_phoneName", name);
                lookIntent.putExtra("account_type", "sim");
                lookIntent.putExtra("ISFINISH", isFinish);
                startActivity(lookIntent);
            }
            finish();
        }else{
            Toast.makeText(this, "联系人添加失败", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 保存到手机
     */

    public void Add_sava(String name){
        // Any failure while inserting shows a message and returns, so no result is sent and the
        // screen stays open.
        try {
            // Inserts run in order: raw contact first, then name, numbers, photo and ringtone, all
            // tied to rawContactId. The ringtone step always runs, so with nothing picked it
            // writes a null custom ringtone.
            rawContactId = PhoneUtils.insertContact(this);
            PhoneUtils.insertContactName(this, name, rawContactId);
            EditText et;
            TextView tv;
            String number;
            int type;
            // Rows with an empty number are skipped; each row's label text is turned into a Phone
            // type constant by getPhoneTagByNumber.
            for (View view : item.list) {
                tv = (TextView) view.findViewById(R.id.item_contact_edit_phoneNumName);
                et = (EditText) view.findViewById(R.id.item_contact_edit_phoneNum_edit);
                //当手机号码为空，不保存此手机号码
                if (!et.getText().toString().trim().equals("")) {
                    number = et.getText().toString().trim();
                    type = getPhoneTagByNumber(tv.getText().toString().trim());
                    PhoneUtils.insertContactNumber(this, number, type, rawContactId);
                }
            }
            if (isInsertPhoto) {
                savePhoto();
            }
            //保存铃声
            handleRingtonePicked(pickedUri);
        }catch (Exception e){
            Log.e("AddContactActivity", "insert contact failed", e);
            Toast.makeText(this, "联系人添加失败", Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = new Intent();
        // The contact id is looked up after the insert, because the provider groups the raw
        // contact into a contact. Here contact_id is put as a long, while the SIM path puts the
        // String "-1".
        long contact_id = PhoneUtils.QueryContactIdByrawContactId(AddContactActivity.this,rawContactId);
        data.putExtra("contact_id",contact_id);
        data.putExtra("account_type", "phone");
        data.putExtra("contact_phoneNum", "");
        data.putExtra("contact_phoneName", "");
        setResult(RESULT_OK, data);
        if(isFinish ==1){
            Intent lookIntent = new Intent(this,LookContactActivityforlistview.class);
            lookIntent.putExtra("contact_id",contact_id);
            lookIntent.putExtra("account_type", "phone");
            lookIntent.putExtra("ISFINISH", isFinish);
            startActivity(lookIntent);
        }
        finish();
    }
    //保存头像
    public void savePhoto(){
        // The image is taken from the ImageView's drawing cache, so the stored photo is the
        // rounded version as shown, encoded as PNG.
        photo.buildDrawingCache();
        Bitmap bmap = photo.getDrawingCache();
        Bitmap sourceBitmap = bmap;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] avatar = os.toByteArray();
        PhoneUtils.insertContactPhoto(this, avatar, rawContactId);
    }

    /**
     * Maps the localized label text of a row to a ContactsContract Phone type. Example: text equal
     * to phone_tag_mobile gives TYPE_MOBILE. Any text that matches no label, including empty text,
     * falls to TYPE_OTHER, as does phone_tag_other itself.
     */
    public int getPhoneTagByNumber(String name){
        int i;
        if(getString(R.string.phone_tag_custom).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;
        }else
        if(getString(R.string.phone_tag_mobile).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        }else
        if(getString(R.string.phone_tag_home).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        }else
        if(getString(R.string.phone_tag_work).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        }else
        if(getString(R.string.phone_tag_other).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        }else
        if(getString(R.string.phone_tag2_main).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_MAIN;
        }else
        if(getString(R.string.phone_tag2_car).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_CAR;
        }else
        if(getString(R.string.phone_tag2_company_main).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN;
        }else
        if(getString(R.string.phone_tag2_work_mobile).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
        }else
        if(getString(R.string.phone_tag_fax_work).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        }else
        if(getString(R.string.phone_tag2_assistant).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT;
        }else
        if(getString(R.string.phone_tag2_callback).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK;
        }else
        if(getString(R.string.phone_tag_fax_home).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
        }else
        if(getString(R.string.phone_tag2_isdn).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_ISDN;
        }
        else
        if(getString(R.string.phone_tag2_mms).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_MMS;
        }
        else
        if(getString(R.string.phone_tag2_other_fax).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX;
        }
        else
        if(getString(R.string.phone_tag_pager).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
        }
        else
        if(getString(R.string.phone_tag2_work_pager).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER;
        }
        else
        if(getString(R.string.phone_tag2_radio).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_RADIO;
        }
        else
        if(getString(R.string.phone_tag2_telex).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_TELEX;
        }
        else
        if(getString(R.string.phone_tag2_tty_tdd).equals(name)){
            i = ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD;
        }else
        {
            i = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        }
        return i;
    }

    /**
     * Opens the system ringtone picker with the default entry shown and silent hidden. The current
     * custom ringtone is preselected, or the default ringtone when none is set; mCustomRingtone is
     * only assigned in handleRingtonePicked.
     */
    private void doPickRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        // Allow user to pick 'Default'
        // Show only ringtones
        // Don't show 'Silent'

        Uri ringtoneUri;
        if(mCustomRingtone != null) {
            ringtoneUri = Uri.parse(mCustomRingtone);
        } else {
            // Otherwise pick default ringtone Uri so that something is selected.
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
        startActivityForResult(intent, RINGTONE_PICKED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // External storage state is read once here for the camera case below.
        MLog.e(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode + "data=" + data);
        String state = Environment.getExternalStorageState();
        switch (requestCode) {
            // The file path of the picked ringtone is trimmed to a display name. Example:
            // ".../Bell.ogg" gives "Bell". A name without "." makes substring throw; the catch
            // then leaves the label unchanged, while pickedUri is still kept for saving.
            case 1: // RINGTONE_PICKED
                if (data != null) {
                    pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor;
                    try {

                        cursor = managedQuery(pickedUri, proj, null, null, null);

                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String name = cursor.getString(column_index);
                        int size = name.lastIndexOf("/");
                        name = name.substring(size + 1);
                        size = name.lastIndexOf(".");
                        name = name.substring(0, size);
                        lingName.setText(name);
                    } catch (Exception e) {

                    }
                    break;
                }
                // A null result from the picker returns here and skips the PhotoSelectDialog
                // checks below.
                return;
            case IMAGE_REQUEST_CODE:
                if (data != null) {
                    // A gallery pick goes straight into the crop step.
                    startPhotoZoom(data.getData());
                }
                break;
            case CAMERA_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only a successful capture with mounted storage is cropped. The path
                        // falls back to the copy kept in CApplication when this instance's field
                        // is empty.
                        if (state.equals(Environment.MEDIA_MOUNTED)) {
                            File fileDir = new File(avatorpath);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }

                            if ("".equals(photographpath)) {
                                photographpath = CApplication.photographpath;
                            }
                            File tempFile = new File(photographpath);//用文件名
                            startPhotoZoom(Uri.fromFile(tempFile));
                        }
                        break;
                }
                break;
            case RESULT_REQUEST_CODE:
                // The cropped bitmap comes back in the Intent extras and becomes the contact
                // photo.
                if (data != null) {
                    setImageToView(data);
                }
                break;

        }
        // PhotoSelectDialog reports its choice through resultCode, so this runs for every result
        // that reaches this point, whatever the request code.
        if (resultCode == PhotoSelectDialog.CAMERA_CODE) {
            getPhotoByCamere();
        } else if (resultCode == PhotoSelectDialog.ALBUM_CODE) {
            getPhotoFromAlum();
        } else if (resultCode == PhotoSelectDialog.CANCEL_CODE) {

        }
    }
    private void handleRingtonePicked(Uri pickedUri) {
        // A null or default URI clears the custom ringtone so the contact uses the system default.
        if (pickedUri == null || RingtoneManager.isDefault(pickedUri)) {
            mCustomRingtone = null;
        } else {
            mCustomRingtone = pickedUri.toString();
        }
        saveData();
    }
    private void saveData(){
        // Needs the raw contact inserted by Add_sava, since the contact id is derived from it.
        long mContactId = PhoneUtils.QueryContactIdByrawContactId(AddContactActivity.this,rawContactId);
        PhoneUtils.updateCustomRingtone(this, mCustomRingtone, mContactId);
    }

    /**
     * Photo and ringtone clicks are enabled in phone mode and removed by cancelListener in SIM
     * mode.
     */
    public void initListener(){
        photo.setOnClickListener(this);
        lingName.setOnClickListener(this);
    }
    public void cancelListener(){
        photo.setOnClickListener(null);
        lingName.setOnClickListener(null);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.contact_edit_photo:
                // The dialog's answer returns through onActivityResult as a resultCode that
                // selects camera or album.
                Intent photointent = new Intent(AddContactActivity.this,PhotoSelectDialog.class);
                startActivityForResult(photointent, REQUEST_CODE);
                break;
            case R.id.contact_edit_ling_name:
                doPickRingtone();
                break;
        }
    }

    //打开相册
    private void getPhotoFromAlum() {
        // GET_CONTENT for any image type; the result comes back under IMAGE_REQUEST_CODE and is
        // sent on to cropping.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery
                .setAction("android.intent.action.GET_CONTENT");
        // 当打开相册时，设置startActivityForResult的requstCode参数为IMAGE_REQUEST_CODE，
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
    }

    // 请求相机

    private void getPhotoByCamere() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断SD卡是否已挂载
        String storageState = Environment.getExternalStorageState();

        // The output file is only set when storage is mounted; its name is "qmimage" plus the
        // current time in milliseconds, and the path is also copied into CApplication so the
        // camera result can find it.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = new File(avatorpath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            photographpath = avatorpath + "qmimage" + new Date().getTime() + ".jpg";
            Log.e("yr","photographpath="+photographpath);
            CApplication.photographpath=photographpath;
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photographpath)));
        }
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        // Crop request fixed at a 1:1 aspect and 320 by 320 output; return-data makes the crop
        // activity put the bitmap in the "data" extra, which setImageToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Bitmap data) {
        // Same crop request, but the source bitmap is passed in the "data" extra instead of a URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.putExtra("data", data);
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setImageToView(Intent data) {
        // Setting isInsertPhoto here is what makes Add_sava store the photo; without a crop the
        // contact gets none.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            bitmap = getRoundedCornerBitmap(bitmap);
            photo.setImageBitmap(bitmap);
            isInsertPhoto = true;
        }
    }

    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // A filled rounded rectangle is drawn first, then SRC_IN draws the bitmap only where that
        // shape is opaque. The radius is half the width, so a square 320 by 320 crop becomes a
        // circle of radius 160. The paint colour only supplies opacity for the mask.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion, so an odd width such as 321 gives
        // a radius of 160.
        final float roundPx = bitmap.getWidth()/2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
