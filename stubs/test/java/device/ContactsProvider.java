// Stand-in for the device's contacts provider (ContactsContract, authority "com.android.contacts").
// A test registers it with Robolectric.setupContentProvider(ContactsProvider.class,
// ContactsContract.AUTHORITY) and adds contacts with addContact(name, number).
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contacts with one phone number each (or none), answering the app's queries: all contacts, the
 * phone rows of one contact, a phone-number lookup, and one phone row (a contact picker's result).
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int PHONES = 2;
    private static final int PHONE = 3;
    private static final int LOOKUP = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", PHONE);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private static final String[] CONTACT_COLUMNS = {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER};
    private static final String[] PHONE_COLUMNS = {Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
    private static final String[] LOOKUP_COLUMNS = {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER};
    private static final Pattern BY_CONTACT_ID =
            Pattern.compile("\\s*" + Phone.CONTACT_ID + "\\s*=\\s*(\\?|'?(\\d+)'?)\\s*");

    private final List<Map<String, Object>> contacts = new CopyOnWriteArrayList<Map<String, Object>>();

    /**
     * Adds a contact; a null or empty number gives a contact without a phone. Returns the URI of
     * its phone row, as a contact picker hands it back, or null when it has no phone.
     */
    public Uri addContact(String name, String number) {
        long id = contacts.size() + 1;
        boolean hasPhone = number != null && !number.isEmpty();
        Map<String, Object> contact = new HashMap<String, Object>();
        contact.put(Contacts._ID, id);
        contact.put(Phone.CONTACT_ID, id);
        contact.put(Contacts.DISPLAY_NAME, name);
        contact.put(Contacts.HAS_PHONE_NUMBER, hasPhone ? 1 : 0);
        contact.put(Phone.NUMBER, number);
        contact.put(PhoneLookup.NUMBER, number);
        contacts.add(contact);
        return hasPhone ? Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(id)) : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                // Any selection throws here, where the real contacts provider filters by SQL;
                // sortOrder is also ignored, so rows come in the order addContact added them.
                requireNoSelection(selection);
                return rows(projection, CONTACT_COLUMNS, contacts);
            case PHONES:
                List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
                // Only "contact_id = ?" or "contact_id = N" is understood here; the real provider
                // accepts any SQL selection.
                Long contactId = selection == null ? null : contactIdOf(selection, selectionArgs);
                for (Map<String, Object> contact : contacts) {
                    if (contact.get(Phone.NUMBER) != null
                            && (contactId == null || contactId.equals(contact.get(Phone.CONTACT_ID)))) {
                        phones.add(contact);
                    }
                }
                return rows(projection, PHONE_COLUMNS, phones);
            case PHONE:
                requireNoSelection(selection);
                List<Map<String, Object>> phone = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> contact : contacts) {
                    if (contact.get(Phone.NUMBER) != null
                            && contact.get(Phone._ID).equals(Long.valueOf(uri.getLastPathSegment()))) {
                        phone.add(contact);
                    }
                }
                return rows(projection, PHONE_COLUMNS, phone);
            case LOOKUP:
                requireNoSelection(selection);
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> contact : contacts) {
                    String number = (String) contact.get(PhoneLookup.NUMBER);
                    if (number != null && PhoneNumberUtils.compare(number, uri.getLastPathSegment())) {
                        found.add(contact);
                    }
                }
                // Only three columns are allowed here, so asking for others, such as
                // PhoneLookup.TYPE, throws where the real provider returns them.
                return rows(projection, LOOKUP_COLUMNS, found);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static Long contactIdOf(String selection, String[] selectionArgs) {
        Matcher matcher = BY_CONTACT_ID.matcher(selection);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Unsupported selection " + selection);
        }
        return Long.valueOf(matcher.group(2) != null ? matcher.group(2) : selectionArgs[0]);
    }

    private static void requireNoSelection(String selection) {
        if (selection != null) {
            throw new IllegalArgumentException("Unsupported selection " + selection);
        }
    }

    /** The given rows under the asked columns; null asks for all the URI's columns. */
    private static Cursor rows(String[] projection, String[] columns, List<Map<String, Object>> rows) {
        String[] asked = projection == null ? columns : projection;
        for (String column : asked) {
            if (!Arrays.asList(columns).contains(column)) {
                throw new IllegalArgumentException("Invalid column " + column);
            }
        }
        MatrixCursor cursor = new MatrixCursor(asked);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[asked.length];
            for (int i = 0; i < asked.length; i++) {
                values[i] = row.get(asked[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where the real provider gives the MIME type of its contacts and data
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writing throws here; the real provider inserts, updates and deletes rows for a caller
        // with the write permission.
        throw new UnsupportedOperationException("The app only reads contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app only reads contacts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app only reads contacts");
    }
}
