/*
 * Serves the contacts authority from an in-memory SQLite database for the contact screen tests.
 * add builds a contact from a raw_contacts row plus name, phone and group-membership rows in data,
 * all going through insert. query maps the URI's path segments onto the tables and views made in
 * onCreate. Every write notifies the authority root URI, which is also the notification URI of
 * every query except the photo one, so open cursors are told of each change.
 */
package com.peltetia.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Test contacts provider on SQLite: raw_contacts, data, groups, and the contacts, data and phones
 * views the app queries (one contact per raw contact, contact _id = raw contact _id).
 */
public class FakeContactsProvider extends ContentProvider {

	/**
	 * The MIME types ContactsContract uses for structured names, phone numbers, photos and group
	 * memberships; rows in data are told apart by these in the mimetype column.
	 */
	static final String NAME = "vnd.android.cursor.item/name", PHONE = "vnd.android.cursor.item/phone_v2",
			PHOTO = "vnd.android.cursor.item/photo", GROUP = "vnd.android.cursor.item/group_membership";
	private SQLiteDatabase db;

	/** Registers a fresh provider under the contacts authority. */
	public static FakeContactsProvider install() {
		return Robolectric.buildContentProvider(FakeContactsProvider.class).create(ContactsContract.AUTHORITY).get();
	}

	@Override
	public boolean onCreate() {
		// A null path gives a database that lives in memory only, so each install starts empty.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table raw_contacts(_id integer primary key autoincrement, contact_id integer, custom_ringtone text,"
				+ " account_name text, deleted integer default 0)");
		db.execSQL("create table data(_id integer primary key autoincrement, raw_contact_id integer, mimetype text,"
				+ " data1 text, data2 text, data15 blob)");
		db.execSQL("create table groups(_id integer primary key autoincrement, title text, system_id text, deleted integer default 0)");
		// Subquery picking the first name row of the raw contact r; it is reused for display_name,
		// sort_key and data_v's display_name, so sorting is by the name itself.
		String name = "(select data1 from data n where n.raw_contact_id=r._id and n.mimetype='" + NAME + "' limit 1)";
		// Because contact _id is the raw contact _id, this view has one row per raw contact;
		// has_phone_number is 1 when any phone row exists and 0 otherwise, and photo_id stays null
		// unless a photo row carries data15.
		db.execSQL("create view contacts as select r._id as _id, " + name + " as display_name, " + name + " as sort_key,"
				+ " (select _id from data p where p.raw_contact_id=r._id and p.mimetype='" + PHOTO
				+ "' and p.data15 is not null) as photo_id, cast(exists(select 1 from data p where p.raw_contact_id=r._id"
				+ " and p.mimetype='" + PHONE + "') as integer) as has_phone_number, r.custom_ringtone as custom_ringtone from raw_contacts r");
		db.execSQL("create view data_v as select d.*, r.contact_id as contact_id, " + name + " as display_name"
				+ " from data d join raw_contacts r on r._id=d.raw_contact_id");
		return true;
	}

	/** Adds a contact with a name, numbers and optionally a group title; returns its contact id. */
	public long add(String name, String group, String... numbers) {
		// Empty values are no valid insert on their own; insert passes _id as the null-column
		// hack, so the row gets an autoincremented _id and then contact_id set to it.
		long raw = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		addData(raw, NAME, name);
		for (String n : numbers)
			addData(raw, PHONE, n);
		if (group != null) {
			ContentValues g = new ContentValues();
			g.put("title", group);
			// The group becomes its own groups row, and the membership row stores that row's id,
			// as a string, in data1.
			addData(raw, GROUP, String.valueOf(ContentUris.parseId(insert(ContactsContract.Groups.CONTENT_URI, g))));
		}
		return raw;
	}

	private void addData(long raw, String mime, String value) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", raw);
		v.put("mimetype", mime);
		v.put("data1", value);
		insert(ContactsContract.Data.CONTENT_URI, v);
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String t = table(uri);
		// Path segment 1 is the contact id, which equals the raw contact id, so it can be matched
		// against raw_contact_id directly.
		if (t.equals("contacts") && uri.getPathSegments().size() == 3) {// contacts/#/photo
			return db.query("data", new String[] { "data15" }, "raw_contact_id=? and mimetype=?",
					new String[] { uri.getPathSegments().get(1), PHOTO }, null, null, null);
		}
		if (t.equals("contacts") && uri.getPathSegments().size() == 2) {// contacts/#
			// Any selection the caller passed is replaced; a non-numeric id makes parseLong throw
			// NumberFormatException.
			selection = "_id=" + Long.parseLong(uri.getLastPathSegment());
			args = null;
		}
		if (t.equals("data")) {
			boolean phones = uri.getPathSegments().size() > 1;
			// For example, selection "contact_id=?" on data/phones becomes "(contact_id=?) and
			// mimetype='…phone_v2'", while plain data with no selection becomes "1", which matches
			// every row.
			selection = (selection == null ? "" : "(" + selection + ") and ") + (phones ? "mimetype='" + PHONE + "'" : "1");
			// data_v adds the contact_id and display_name columns that the data table itself
			// lacks.
			t = "data_v";
		}
		Cursor c = db.query(t, projection, selection, args, null, null, sort);
		c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(table(uri), "_id", values);
		// contact_id must equal _id for the one-contact-per-raw-contact rule that the views and
		// the photo query rely on.
		if (table(uri).equals("raw_contacts"))
			db.execSQL("update raw_contacts set contact_id=_id where _id=" + id);
		changed();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int n = db.update(table(uri), values, selection, args);
		changed();
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if (table(uri).equals("raw_contacts")) {
			// The matching raw contacts are collected before they are deleted, because afterwards
			// the selection would match nothing and their data rows would be left behind.
			Cursor c = db.query("raw_contacts", new String[] { "_id" }, selection, args, null, null, null);
			while (c.moveToNext())
				db.delete("data", "raw_contact_id=?", new String[] { c.getString(0) });
			c.close();
		}
		int n = db.delete(table(uri), selection, args);
		changed();
		return n;
	}

	private void changed() {
		// Notifying the authority root reaches the cursors whose notification URI query set to
		// that same root.
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
