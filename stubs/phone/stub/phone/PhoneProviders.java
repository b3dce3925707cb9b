package stub.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Stands in for the phone's own providers the app reads and writes: the call log, the contacts (raw contacts with
 * their data rows; contacts, phones and phone lookup as views) and the SIM card's contacts (content://icc/adn).
 * Each keeps its rows in an SQLite database of the app; the phone registers them at the launch (Device.setUp).
 */
public class PhoneProviders {

    public static CallLogProvider callLog;
    public static ContactsProvider contacts;
    public static SimProvider sim;

    public static void install() {
        callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        sim = Robolectric.setupContentProvider(SimProvider.class, "icc");
    }

    /** A call in the log; type is CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE. */
    public static void call(String number, int type, long date, long duration) {
        ContentValues cv = new ContentValues();
        cv.put(CallLog.Calls.NUMBER, number);
        cv.put(CallLog.Calls.TYPE, type);
        cv.put(CallLog.Calls.DATE, date);
        cv.put(CallLog.Calls.DURATION, duration);
        cv.put(CallLog.Calls.NEW, type == CallLog.Calls.MISSED_TYPE ? 1 : 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
    }

    /** A phone contact with its numbers; returns the contact id. */
    public static long contact(String name, String... numbers) {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues n = new ContentValues();
        n.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        n.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        n.put(StructuredName.DISPLAY_NAME, name);
        cr.insert(ContactsContract.Data.CONTENT_URI, n);
        for (String number : numbers) {
            ContentValues p = new ContentValues();
            p.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
            p.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            p.put(Phone.NUMBER, number);
            p.put(Phone.TYPE, Phone.TYPE_MOBILE);
            cr.insert(ContactsContract.Data.CONTENT_URI, p);
        }
        return raw;
    }

    /** The data row of the first phone number of the contact with the name, or -1. */
    public static long find(String name) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI, new String[] {"_id"},
                "display_name = ?", new String[] {name}, "_id")) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** The contact a data row belongs to. */
    public static long contactOf(long dataId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId), new String[] {"contact_id"}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** A contact on the SIM card. */
    public static void simContact(String name, String number) {
        ContentValues cv = new ContentValues();
        cv.put("tag", name);
        cv.put("number", number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://icc/adn"), cv);
    }

    static SQLiteDatabase open(ContentProvider p, String name, final String... ddl) {
        return new SQLiteOpenHelper(p.getContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String s : ddl) db.execSQL(s);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int o, int n) {
            }
        }.getWritableDatabase();
    }

    static abstract class Base extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** Notifies the uri's observers and, as the system does, the observers of the uris below it (data/phones). */
        void changed(Uri uri) {
            getContext().getContentResolver().notifyChange(uri, null);
            try {
                for (Object e : (java.util.List<?>) PhoneDriver.field(null, ShadowContentResolver.class, "contentObservers")) {
                    Uri at = (Uri) PhoneDriver.field(e, "uri");
                    if (at.getAuthority().equals(uri.getAuthority()) && at.getPath().startsWith(uri.getPath()) && !at.getPath().equals(uri.getPath()))
                        ((android.database.ContentObserver) PhoneDriver.field(e, "observer")).dispatchChange(false, at);
                }
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public static class CallLogProvider extends Base {
        @Override
        public boolean onCreate() {
            db = open(this, "test_calllog.db", "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 0, name TEXT, numbertype INTEGER, numberlabel TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor c = db.query("calls", projection, selection, args, null, null, sortOrder);
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("calls", null, values);
            changed(uri);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = db.delete("calls", selection, args);
            changed(uri);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int n = db.update("calls", values, selection, args);
            changed(uri);
            return n;
        }
    }

    public static class ContactsProvider extends Base {
        void changed() {
            changed(ContactsContract.AUTHORITY_URI);
        }

        static final String NAME = StructuredName.CONTENT_ITEM_TYPE;
        static final String PHONE = Phone.CONTENT_ITEM_TYPE;
        static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;

        @Override
        public boolean onCreate() {
            StringBuilder dataCols = new StringBuilder();
            for (int i = 1; i <= 14; i++) dataCols.append(", data").append(i).append(" TEXT");
            db = open(this, "test_contacts.db",
                    "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT,"
                            + " account_name TEXT, custom_ringtone TEXT, starred INTEGER DEFAULT 0)",
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT"
                            + dataCols + ", data15 BLOB, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0)",
                    "CREATE VIEW v_data AS SELECT data.*, r.contact_id AS contact_id, r.account_type AS account_type,"
                            + " r.account_name AS account_name, r.custom_ringtone AS custom_ringtone, r.starred AS starred,"
                            + " (SELECT COALESCE(NULLIF(n.data1, ''), n.data2) FROM data n WHERE n.raw_contact_id = data.raw_contact_id"
                            + " AND n.mimetype = '" + NAME + "') AS display_name,"
                            + " (SELECT COALESCE(NULLIF(n.data1, ''), n.data2) FROM data n WHERE n.raw_contact_id = data.raw_contact_id"
                            + " AND n.mimetype = '" + NAME + "') AS sort_key,"
                            + " (SELECT p._id FROM data p WHERE p.raw_contact_id = data.raw_contact_id AND p.mimetype = '" + PHOTO
                            + "') AS photo_id, CAST(r.contact_id AS TEXT) AS lookup"
                            + " FROM data JOIN raw_contacts r ON r._id = data.raw_contact_id",
                    "CREATE VIEW v_contacts AS SELECT r.contact_id AS _id, r.custom_ringtone AS custom_ringtone, r.starred AS starred,"
                            + " (SELECT COALESCE(NULLIF(n.data1, ''), n.data2) FROM data n JOIN raw_contacts x ON x._id = n.raw_contact_id"
                            + " WHERE x.contact_id = r.contact_id AND n.mimetype = '" + NAME + "') AS display_name,"
                            + " (SELECT p._id FROM data p JOIN raw_contacts x ON x._id = p.raw_contact_id WHERE x.contact_id = r.contact_id"
                            + " AND p.mimetype = '" + PHOTO + "') AS photo_id,"
                            + " (SELECT COUNT(*) > 0 FROM data p JOIN raw_contacts x ON x._id = p.raw_contact_id WHERE x.contact_id = r.contact_id"
                            + " AND p.mimetype = '" + PHONE + "') AS has_phone_number, CAST(r.contact_id AS TEXT) AS lookup"
                            + " FROM raw_contacts r GROUP BY r.contact_id");
            return true;
        }

        static String and(String a, String b) {
            if (a == null || a.isEmpty()) return b;
            if (b == null || b.isEmpty()) return a;
            return "(" + a + ") AND (" + b + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            java.util.List<String> seg = uri.getPathSegments();
            Cursor c;
            if (seg.get(0).equals("phone_lookup")) {
                String number = seg.size() > 1 ? seg.get(1) : "";
                c = db.rawQuery("SELECT contact_id AS _id, display_name, photo_id, data3 AS label, data1 AS number, data2 AS type"
                        + " FROM v_data WHERE mimetype = ? AND REPLACE(REPLACE(data1, ' ', ''), '-', '') = ? GROUP BY contact_id",
                        new String[] {PHONE, number});
            } else if (seg.get(0).equals("contacts")) {
                String sel = seg.size() > 1 ? and(selection, "_id = " + Long.parseLong(seg.get(1))) : selection;
                c = db.query("v_contacts", projection, sel, args, null, null, sortOrder);
            } else if (seg.get(0).equals("raw_contacts")) {
                c = db.query("raw_contacts", projection, selection, args, null, null, sortOrder);
            } else {
                String sel = selection;
                if (seg.size() > 1 && seg.get(1).equals("phones")) sel = and(selection, "mimetype = '" + PHONE + "'");
                else if (seg.size() > 1) sel = and(selection, "_id = " + Long.parseLong(seg.get(1)));
                c = db.query("v_data", projection, sel, args, null, null, sortOrder);
            }
            c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            long id;
            if (table.equals("raw_contacts")) {
                id = db.insert("raw_contacts", "account_type", values);
                ContentValues cid = new ContentValues();
                cid.put("contact_id", id);
                db.update("raw_contacts", cid, "_id = " + id, null);
            } else {
                id = db.insert("data", null, values);
            }
            changed();
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            java.util.List<String> seg = uri.getPathSegments();
            int n;
            if (seg.get(0).equals("contacts")) {
                String sel = seg.size() > 1 ? and(selection, "_id = " + Long.parseLong(seg.get(1))) : selection;
                sel = sel == null ? null : sel.replace("_id", "contact_id");
                n = db.delete("raw_contacts", sel, args);
            } else if (seg.get(0).equals("raw_contacts")) {
                String sel = seg.size() > 1 ? and(selection, "_id = " + Long.parseLong(seg.get(1))) : selection;
                n = db.delete("raw_contacts", sel, args);
            } else {
                n = db.delete("data", selection, args);
            }
            db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
            changed();
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            java.util.List<String> seg = uri.getPathSegments();
            int n;
            if (seg.get(0).equals("contacts")) {
                n = db.update("raw_contacts", values, selection == null ? null : selection.replace("_id", "contact_id"), args);
            } else if (seg.get(0).equals("raw_contacts")) {
                n = db.update("raw_contacts", values, selection, args);
            } else {
                n = db.update("data", values, selection, args);
            }
            changed();
            return n;
        }
    }

    /** content://icc/adn: name and number; written with tag/number (update: newTag/newNumber). */
    public static class SimProvider extends Base {
        @Override
        public boolean onCreate() {
            db = open(this, "test_sim.db", "CREATE TABLE adn (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("adn", new String[] {"name", "number", "_id"}, null, null, null, null, null);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues cv = new ContentValues();
            cv.put("name", values.getAsString("tag"));
            cv.put("number", values.getAsString("number"));
            long id = db.insert("adn", null, cv);
            changed(uri);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = db.delete("adn", selection == null ? null : selection.replace("tag=", "name="), args);
            changed(uri);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            ContentValues cv = new ContentValues();
            cv.put("name", values.getAsString("newTag"));
            cv.put("number", values.getAsString("newNumber"));
            int n = db.update("adn", cv, "name = ? AND number = ?", new String[] {values.getAsString("tag"), values.getAsString("number")});
            changed(uri);
            return n;
        }
    }
}
