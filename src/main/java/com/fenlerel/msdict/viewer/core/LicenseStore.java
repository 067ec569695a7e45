package com.fenlerel.msdict.viewer.core;

import android.content.Context;
import android.util.Log;

import com.fenlerel.LongValue;
import com.fenlerel.keys.KeyCodec;
import com.fenlerel.keys.ProductKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * Responsible for saving license keys and unlocking products. One store per process
 * (getInstance) keeps its records in the app's files and saves every change.
 */
public class LicenseStore
{

	static LicenseStore instance;

	/** Where the records are saved, or null. */
	File _file = null;

	/** Number of days a product is allowed to be used without being unlocked. */
	int _trialDays = 7;

	/** Identifier of the device calling this class */ 
	String _deviceId = null;
	
	/** Marker indicating whether the records saved have been modified (save() needed).*/ 
	boolean _modified = false;
	
	/** Mask for valid product flags and categories. */ 
	int _featureMask = 0;

	LicenseStore(int featureMask, int trialDays)
	{
		_featureMask = featureMask;
		_trialDays = trialDays;
	}

	/**
	 * The store of this app, loaded from its file on first use; a store without a device id gets
	 * a new random one, kept from then on.
	 */
	public static synchronized LicenseStore getInstance(Context context)
	{
		File file = new File(context.getApplicationContext().getFilesDir(), "licenses.dat");
		// a test host may start a new application, with files of its own
		if (instance == null || !file.equals(instance._file))
		{
			LicenseStore store = new LicenseStore(-1, 7);
			store._file = file;
			if (store._file.isFile())
			{
				try
				{
					FileInputStream in = new FileInputStream(store._file);
					try
					{
						store.load(in);
					}
					finally
					{
						in.close();
					}
				}
				catch (IOException e)
				{
					Log.w(LicenseStore.class.getName(), e);
				}
			}
			if (store.getDeviceId() == null)
				store.setDeviceId(UUID.randomUUID().toString());
			instance = store;
		}
		instance.commit();
		return instance;
	}

	/** The id of this device, shown to the user for registering. */
	public static String getRegistrationId(Context context)
	{
		return getInstance(context).getDeviceId();
	}

	/** Saves the records to the store's file if they were modified. */
	void commit()
	{
		if (!_modified || _file == null)
			return;
		try
		{
			FileOutputStream out = new FileOutputStream(_file);
			try
			{
				save(out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			Log.w(LicenseStore.class.getName(), e);
		}
	}

	/**
	 * Load records from the specified input stream.<BR>
	 * The format must be version 1 or 2.
	 */
	public void load(InputStream is)
	{
		// Clears existing records first, so a failed or partial read leaves only what was read
		// before the error.
		_records.removeAllElements();
		DataInputStream dis = new DataInputStream(is);
		// Any IOException, including a truncated stream, is swallowed; records read up to that
		// point stay loaded and _deviceId keeps its prior value.
		try
		{
			int version = dis.readInt();
			int count = dis.readInt();
			while(count-- > 0)
			{
				int productId = dis.readInt();
				int siteId = dis.readInt();
				LicenseRecord record = new LicenseRecord(productId, siteId);
				record.enabled = dis.readBoolean();
				record.expiry = dis.readLong();
				_records.addElement(record);
			}
			// Version 1 streams end after the records; only later versions carry the device-id
			// flag and string.
			if (version >1)
			{
				boolean hasId = dis.readBoolean();
				if (hasId)
					_deviceId = dis.readUTF();
			}
		}
		catch (IOException ioe)
		{
		}
	}

	/**
	 * Save records to the specified output stream.<BR>
	 * The format is version 2.
	 */
	void save(OutputStream os) throws IOException
	{
		// The stream is not flushed or closed here; the caller owns the output stream.
		DataOutputStream dos = new DataOutputStream(os);
		int version = 2;
		// write format version
		dos.writeInt(version);
		// write record count
		dos.writeInt(_records.size());
		// write records
		for (int i = 0; i < _records.size(); i++)
		{
			LicenseRecord record = (LicenseRecord)_records.elementAt(i);
			dos.writeInt(record.productId);
			dos.writeInt(record.siteId);
			dos.writeBoolean(record.enabled);
			dos.writeLong(record.expiry);
		}
		// version 2: added _deviceId
		if (_deviceId != null)
		{
			// A boolean flag precedes the id so load() can tell an absent id from an empty one.
			dos.writeBoolean(true);
			dos.writeUTF(_deviceId);
		}
		else
		{
			dos.writeBoolean(false);
		}
		// Cleared only after every write succeeded; an IOException leaves the store marked as
		// modified.
		_modified = false;
	}

	/**
	 * Set ID of the device that is using this LicenseStore.<BR>
	 * Can only be set once, then it is bound to the same id.<BR>
	 * Allows redeeming keys tied to a this specific device.
	 */
	void setDeviceId(String id)
	{
		// The id is write-once; a second call throws even with the same value.
		if (_deviceId != null)
			throw new RuntimeException("_deviceId MUST be null");
		_modified = true;
		_deviceId = id;
	}

	/** Tells whether a product is unlocked */
	public boolean isUnlocked(int productId, int siteId)
	{
		// Product 0 is always treated as unlocked and never creates a record.
		if (productId == 0)
			return true;
		// getRecord creates and adds a record for an unseen pair, so this query can mark the store
		// modified.
		LicenseRecord record = getRecord(productId, siteId);
		return record.enabled;
	}

	/** List of all currently known product+siteid combinations. */
	private static final short[][] KNOWN_PRODUCTS = new short[][]
	{
		// product siteid category variant
		{ 31, 3, 32, 0 },
		{ 31, 4, 32, 0 },
		{  9, 1, 11, 0 },
		{  9, 1, 247, 0 },
		{  9, 1, 35, 0 },

		{  9, 2, 11, 0 },
		{  9, 3, 11, 0 },

		{  9, 4, 11, 0 },
		{  9, 5, 247, 0 },
		{  9, 6, 247, 0 },

		{ 25, 1, 12, 0 },
		{ 25, 2, 12, 0 },
		{ 25, 3, 12, 0 },

		{ 16, 1, 247, 0 },
		{ 16, 2, 247, 0 },

		{  9, 7, 11, 0 },

        { 24, 1, 35, 0 },
        { 24, 1, 34, 0 },
		
        { 16, 3, 34, 0 },
		{ 39, 2, 40, 0 },
		{ 39, 3, 40, 0 },

		{ 16, 3, 52, 0 },
		{ 16, 4, 52, 0 },
		{ 16, 5, 52, 0 },
		{ 16, 6, 52, 0 },
		{ 24, 2, 52, 0 },
		
		{ 16, 3, 244, 0 },
		{ 24, 1, 244, 0 },
		{ 56, 0, 244, 0 },
		
		{  9, 1, 244, 1 },
		{ 24, 1, 244, 1 },
		{ 56, 1, 244, 1 },

		{  9, 1, 244, 2 },
		{  9, 5, 244, 2 },
		{  9, 6, 244, 2 },
		{ 16, 1, 244, 2 },
		{ 16, 2, 244, 2 },
		{ 56, 1, 244, 2 },

		{ 16, 3, 244, 3 },
		{ 16, 4, 244, 3 },
		{ 16, 5, 244, 3 },
		{ 16, 6, 244, 3 },
		{ 24, 2, 244, 3 },
		{ 56, 0, 244, 3 },

		{ 16, 3, 244, 4 },
		{ 56, 0, 244, 4 },
	    
		{ 16, 6, 244, 5 },
		{ 56, 0, 244, 5 },

		{ 16, 5, 244, 6 },
		{ 56, 0, 244, 6 },
		
		{ 24, 2, 244, 7 },
		{ 56, 0, 244, 7 },

		{ 16, 4, 243, 0 },
		{ 56, 0, 243, 0 },

		{ 39, 2, 243, 1 },
		{ 39, 3, 243, 1 },
		{ 56, 0, 243, 1 },

		{ 39, 2, 243, 2 },
		{ 56, 0, 243, 2 },

		{ 24, 1, 243, 3 },
		{ 56, 1, 243, 3 },

		{ 39, 3, 243, 4 },
		{ 56, 1, 243, 4 },
		
		{  9, 1, 243, 5 },
		{ 56, 1, 243, 5 },
		
		{ 16, 1, 243, 6 },
		{ 56, 1, 243, 6 },
		
		{  9, 5, 243, 7 },
		{ 56, 1, 243, 7 },
		
		{ 24, 4, 242, 0 },
		{ 56, 1, 242, 0 },
		
		{ 9, 6, 242, 1 },
		{ 56, 1, 242, 1 },
		
		{ 24, 6, 242, 2 },
		{ 56, 1, 242, 2 },

		{ 16, 2, 242, 3 },
		{ 56, 1, 242, 3 },
		
		{ 24, 3, 242, 4 },
		{ 56, 1, 242, 4 },
		
		{ 39, 4, 242, 5 },
		{ 56, 1, 242, 5 },
		
		{ 39, 1, 242, 6 },
		{ 56, 1, 242, 6 },
		
		{ 16, 7, 242, 7 },
		{ 56, 2, 242, 7 },
		
	    { 62, 1, 236, 0 },
		{ 39, 5, 236, 0 },
		
		{ 66, 0, 231, 3 },
		{ 66, 2, 231, 3 },
		
		{ 66, 1, 231, 4 },
		{ 66, 2, 231, 4 },
	};

	/** Tells whether we've seen this product code before. */
	boolean isKnownProduct(int user, int product, int category, int variant)
	{
		// Linear scan of the table; all four columns must match exactly.
		boolean seen = false;
		for (int i = 0; i < KNOWN_PRODUCTS.length; i++)
		{
			if (user == KNOWN_PRODUCTS[i][0] && 
				product == KNOWN_PRODUCTS[i][1] && 
				category == KNOWN_PRODUCTS[i][2] &&
				variant == KNOWN_PRODUCTS[i][3])
			{
				seen = true;
				break;
			}
		}
		return seen;
	}
	
	/**
	 * Try to redeem the specified key; unlocks feature if key is valid.
	 * @return true on success.
	 */
	public boolean redeem(int user, int product, int category, String key)
	{
		// checking args
		LongValue kuser = new LongValue();
		LongValue kproduct = new LongValue();
		LongValue kcategory = new LongValue();
		LongValue kfeatures = new LongValue();
		LongValue kdevice = new LongValue();

		// Each rejection below returns false before any record is touched.
		ProductKey licenseKey = KeyCodec.parse(key);
		if (licenseKey == null)
			return false;
		if (!KeyCodec.decode(licenseKey, kuser, kproduct, kcategory, kfeatures, kdevice))
			return false;
		// A key must carry at least one feature bit shared with this store's mask; a mask of 0
		// rejects every key.
		if ((kfeatures.value & _featureMask) == 0)
			return false;
		// Device binding is checked only once an id is set; without one, keys for any device pass.
		if (_deviceId != null)
		{
			if (kdevice.value != KeyCodec.deviceCode(_deviceId))
				return false;
		}
		// Only the low three bits of category are compared, so for example categories 3 and 11
		// both match key product 3.
		if (kproduct.value == (category & 7) && (kuser.value == product || kuser.value == user))
		{
			// a. the simplest case: category and product in params (w/o flags) and key match
			getRecord(product, category).enabled = true;
			_modified = true;
			commit();
			return true;
		}
		// The decoded key user and product are matched against the table's category and variant
		// columns.
		if (isKnownProduct(product, category, (int)kuser.value, (int)kproduct.value))
		{
			// b. using whole product/category string from the dictionary
			enableDependents((int)kuser.value, (int)kproduct.value);
			commit();
			return true;
		}

		return false;
	}

	/** 
	 * Check whether the specified key is backed properly.
	 * @return true if key is good.
	 */
	public boolean checkKey(int user, int product, String key)
	{
		// checking args
		LongValue kuser = new LongValue();
		LongValue kproduct = new LongValue();
		LongValue kcategory = new LongValue();
		LongValue kfeatures = new LongValue();
		LongValue kdevice = new LongValue();

		ProductKey licenseKey = KeyCodec.parse(key);
		if (licenseKey == null)
			return false;
		if (!KeyCodec.decode(licenseKey, kuser, kproduct, kcategory, kfeatures, kdevice))
			return false;
		if ((kfeatures.value & _featureMask) == 0)
			return false;
		if (_deviceId != null)
		{
			if (kdevice.value != KeyCodec.deviceCode(_deviceId))
				return false;
		}
		// Same checks as redeem without unlocking anything; only the low three bits of product are
		// compared.
		if (kproduct.value == (product & 7) && kuser.value == user)
		{
			// the simplest case: category and product in params (w/o flags) and key match
			return true;
		}

		return false;
	}

	/** User ID for this device (if present). */
	String getDeviceId()
	{
		return _deviceId;
	}

	/** Enable the specified product/category */
	public void enable(int site, int product)
	{
		getRecord(site, product).enabled = true;
		_modified = true;
		commit();
	}
	/** Disable the specified product/category */
	public void disable(int site, int product)
	{
		getRecord(site, product).enabled = false;
		_modified = true;
		commit();
	}

	/** Return the number of days left for the specified product/category */
	public int getDaysLeft(int site, int product)
	{
		// The returned count is capped at _trialDays; an expiry further ahead is pulled back and
		// persisted.
		int days = 0;
		LicenseRecord record = getRecord(site, product);
		long now = System.currentTimeMillis();
		if (record.expiry < now)
		{
			days = 0;
		}
		else
		{
			// allow only _trialDays
			if (record.expiry > now + _trialDays * 24L * 60 * 60 * 1000)
			{
				record.expiry = now + _trialDays * 24L * 60 * 60 * 1000;
				_modified = true;
				commit();
			}

			// Rounds partial days up: 1 ms left gives 1 day, and exactly 24 h left gives 1 day,
			// not 2.
			days = (int)((record.expiry - now - 1) / (24 * 60 * 60 * 1000) + 1);
		}
		return days;
	}

	/**
	 * Enables every table row whose category and variant columns match; no match changes nothing.
	 */
	void enableDependents(int category, int variant)
	{
		for (int i = 0; i < KNOWN_PRODUCTS.length; i++)
		{
			if (category == KNOWN_PRODUCTS[i][2] && variant == KNOWN_PRODUCTS[i][3])
			{
				getRecord(KNOWN_PRODUCTS[i][0], KNOWN_PRODUCTS[i][1]).enabled = true;
				_modified = true;
			}
		}
	}

	/** Internal storage for license records */
	Vector _records = new Vector();
	
	/** Tells whether saving is needed. */
	public boolean isModified()
	{
		return _modified;
	}

	/** Return the record matching the specified prodict+category. */
	LicenseRecord getRecord(int product, int category)
	{
		// Lookup by product and site id; a miss creates a record that starts a fresh trial of
		// _trialDays from now.
		for (int i = 0; i < _records.size(); i++)
		{
			LicenseRecord record = (LicenseRecord)_records.elementAt(i);
			if (record.productId == product && record.siteId == category)
				return record;
		}
		LicenseRecord record = new LicenseRecord(product, category);
		record.expiry = new java.util.Date().getTime();
		record.expiry += 24L * 60 * 60 * 1000 * _trialDays;
		_records.addElement(record);
		_modified = true;
		commit();
		return record;
	}
}
