package com.garbefen.wom.wifi;

import stub.phone.PhoneProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garbefen.wom.wifi.module.call.CallSelectActivity;
import com.garbefen.wom.wifi.module.contact.DeleteContactActivity;
import com.garbefen.wom.wifi.module.contact.LookContactActivityforlistview;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.phone.PhoneDriver;
import stub.phone.Phone;

/** Job 6: contacts: phone and SIM contacts under A–Z sections, pinyin search, details, delete (one or several chosen). */
@RunWith(Phone.Runner.class)
public class ContactsTest {

    static String nameOf(long contactId) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.Contacts._ID + " = " + contactId, null, null);
        String name = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return name;
    }

    @Test
    public void listSearchDetailsAndDelete() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        long zhang = PhoneProviders.contact("张三", "13800001111");
        PhoneProviders.contact("李四", "13900002222", "13900005555");
        long tom = PhoneProviders.contact("Tom", "13700003333");
        PhoneProviders.simContact("王五", "13600004444");
        PhoneDriver p = WifiHomeTest.toHome();

        p.tap("tab_contacts_btn");
        ListView list = (ListView) p.need("contacts_expandlistview");
        WifiPhoneSetup.until(p, () -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());
        String screen = p.screen();
        assertTrue(screen, screen.indexOf("李四") < screen.indexOf("Tom") && screen.indexOf("Tom") < screen.indexOf("王五")
                && screen.indexOf("王五") < screen.indexOf("张三"));
        assertTrue(screen, screen.contains("#first_alpha_text \"Z\""));

        p.type("search_edittexts", "zs");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(p.screen(), p.screen().contains("13800001111"));
        p.tap("button_search_clear");
        assertEquals(4, list.getAdapter().getCount());

        p.tap("张三");
        assertEquals(LookContactActivityforlistview.class, p.activity().getClass());
        assertTrue(p.screen(), p.screen().contains("（北京移动）"));
        // the bar's "more" button shows edit and delete
        ViewGroup more = (ViewGroup) p.need("actionbar_right_actions");
        more.getChildAt(0).performClick();
        p.waitMs(50);
        p.tap("删除联系人");
        p.tap("确定");

        assertNull(nameOf(zhang));
        assertEquals(WifiHomeActivity.class, p.activity().getClass());

        // 删除联系人 (the bar's right button): Tom chosen by his row's checkbox and deleted; the others stay
        p.touch("actionbar_right_actions", 0.75f, 0.5f);
        assertEquals(DeleteContactActivity.class, p.activity().getClass());
        p.tap("contacts_delete_selete_checkb", 2);
        assertTrue(p.screen(), p.screen().contains("删除（1）"));
        p.tap("delete_contacts_delete_sure").tap("确定");
        assertEquals("删除1个联系人成功", ShadowToast.getTextOfLatestToast());
        assertNull(nameOf(tom));
        screen = p.screen();
        assertTrue(screen, screen.contains("李四") && !screen.contains("Tom"));

        // a contact with two numbers: the chosen number is called under the contact's name
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        p.tap("contacts_item_call").tap("13900005555");
        assertEquals(CallSelectActivity.class, p.activity().getClass());
        assertTrue(p.screen(), p.screen().contains("呼叫 李四"));
    }

    /** The numbers carry the app's labels (the call sheet shows 手机); a contact whose name only is edited keeps its numbers' type. */
    @Test
    public void editedNameKeepsNumberTypes() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        long li = PhoneProviders.contact("李四", "13900002222", "13900005555");
        PhoneDriver p = WifiHomeTest.toHome();
        p.tap("tab_contacts_btn");
        ListView list = (ListView) p.need("contacts_expandlistview");
        WifiPhoneSetup.until(p, () -> list.getAdapter().getCount() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        p.tap("contacts_item_call");
        assertTrue(p.screen(), p.screen().contains("#dialog_choosecall_item_type \"手机\""));
        p.back();

        p.tap("李四");
        ((ViewGroup) p.need("actionbar_right_actions")).getChildAt(0).performClick();
        p.waitMs(50);
        p.tap("编辑联系人");
        assertTrue(p.screen(), p.screen().contains("#item_contact_edit_phoneNumName \"手机\""));
        p.type("contact_name_edit", "李小四");
        ((ViewGroup) p.need("actionbar_right_actions")).getChildAt(0).performClick();
        p.waitMs(50);

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.TYPE}, "raw_contact_id = " + li, null, null);
        assertEquals(2, c.getCount());
        while (c.moveToNext()) assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, c.getInt(0));
        c.close();
        assertEquals("李小四", nameOf(li));
    }

    /** A contact saved from the edit screen without opening the ringtone picker keeps its own ringtone. */
    @Test
    public void editedNameKeepsCustomRingtone() throws Exception {
        WifiPhoneSetup.phone(WifiPhoneSetup.USER, "1");
        long li = PhoneProviders.contact("李四", "13900002222");
        ContentValues ring = new ContentValues();
        ring.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "content://media/internal/audio/media/7");
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, ring,
                ContactsContract.Contacts._ID + " = " + li, null);
        PhoneDriver p = WifiHomeTest.toHome();
        p.tap("tab_contacts_btn");
        ListView list = (ListView) p.need("contacts_expandlistview");
        WifiPhoneSetup.until(p, () -> list.getAdapter().getCount() == 1);

        p.tap("李四");
        ((ViewGroup) p.need("actionbar_right_actions")).getChildAt(0).performClick();
        p.waitMs(50);
        p.tap("编辑联系人");
        p.type("contact_name_edit", "李小四");
        ((ViewGroup) p.need("actionbar_right_actions")).getChildAt(0).performClick();
        p.waitMs(50);

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts.CUSTOM_RINGTONE}, ContactsContract.Contacts._ID + " = " + li, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("content://media/internal/audio/media/7", c.getString(0));
        c.close();
        assertEquals("李小四", nameOf(li));
    }
}
