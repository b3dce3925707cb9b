/*
 * Loads test configuration JSON from an app asset and seeds the configs database from it.
 * getConfigsString picks the debug or default asset by Configs.DEBUG_MODEL and reads it into a
 * String, and getTestConfigData parses that with Gson. saveDefaultConfigs writes the ConfigsData
 * only when none is stored yet. It then inserts the models whose modelId is not already present.
 * Each database step gets the ConfigsDBHelper and closes it afterwards, logging errors rather than
 * throwing.
 */
package com.brinetor.mobile.ep.test;

import android.content.Context;
import android.util.SparseArray;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.configs.Configs;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.db.ConfigsDBHelper;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.util.MobileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TestConfigUtil {

	private static final String TAG = TestConfigUtil.class.getSimpleName();

	/**
	 * Returns null when the asset could not be read.
	 */
	public static TestConfigData getTestConfigData(Context context) {
		Gson gson = new Gson();
		TestConfigData result = null ;
		String dataString = getConfigsString(context) ;
		if(dataString != null) {
			result = gson.fromJson(dataString, TestConfigData.class);
		}
		return result;
	}

	/**
	 * Returns the whole asset as text, or null on an IOException.
	 */
	public static String getConfigsString(Context context) {
		String result = null;
		InputStream in = null;
		ByteArrayOutputStream baos = null;
		try {
			if (Configs.DEBUG_MODEL) {
				in = context.getAssets().open("debug_test_configs.txt");
			} else {
				in = context.getAssets().open("default_test_configs.txt");
			}
			baos = new ByteArrayOutputStream();
			int len = 1024;
			byte[] buffer = new byte[len];
			// Reads 1024-byte chunks until read returns -1, writing only the nrb bytes actually
			// filled each time.
			int nrb = in.read(buffer, 0, len);
			while (nrb != -1) {
				baos.write(buffer, 0, nrb);
				nrb = in.read(buffer, 0, len);
			}
			// Decodes with the platform default charset.
			result = baos.toString();
		} catch (IOException e) {
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
		}
		return result;
	}

	/**
	 * result must be non-null, since getConfig and getModels are called on it directly.
	 */
	public static void saveDefaultConfigs(Context context, TestConfigData result) {
		ConfigsData configsData = DBUtil.getConfigsData(context);
		if (configsData == null) {
			createConfigsData(context, result.getConfig());
		}
		// Only models not yet stored are inserted, so running this again adds nothing already
		// present.
		List<ModelData> models = filterModelData(context, result.getModels());
		for (ModelData data : models) {
			instertModelData(context, data);
		}
	}

	/**
	 * A failed insert is only logged, and the helper is closed either way.
	 */
	public static void instertModelData(Context context, ModelData data) {
		ConfigsDBHelper helper = null;
		try {
			helper = ConfigsDBHelper.getHelper(context);
			RuntimeExceptionDao<ModelData, Integer> modelDao = helper
					.getModelRuntimeDao();
			modelDao.create(data);
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
		}
		if (helper != null) {
			helper.close();
		}
	}

	private static List<ModelData> filterModelData(Context context,
			List<ModelData> models) {
		SparseArray<ModelData> array = getModels(context);
		List<ModelData> list = new ArrayList<ModelData>();
		for (ModelData data : models) {
			int modelId = data.getModelId();
			// If ids 3 and 5 are stored and the input has 3 and 4, only 4 is kept. Duplicates
			// within the input list are all kept.
			if (array.indexOfKey(modelId) > -1) {
			} else {
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * Gives an empty array if the query fails, which lets every input model through the filter.
	 */
	private static SparseArray<ModelData> getModels(Context context) {
		SparseArray<ModelData> array = new SparseArray<ModelData>();
		ConfigsDBHelper helper = null;
		try {
			helper = ConfigsDBHelper.getHelper(context);
			RuntimeExceptionDao<ModelData, Integer> modelDao = helper
					.getModelRuntimeDao();
			List<ModelData> models = modelDao.queryForAll();
			if (models != null && models.size() > 0) {
				for (ModelData data : models) {
					array.append(data.getModelId(), data);
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e.toString(), e);
		}
		if (helper != null) {
			helper.close();
		}
		return array;
	}

	/**
	 * Returns -1 when MobileUtil reports the SD card unavailable, 0 on any failure, and otherwise
	 * the row count from create.
	 */
	public static int createConfigsData(Context context, ConfigsData configsData) {
		int i = 0;
		if (!MobileUtil.isSdcardEnable()) {
			i = -1;
			return i;
		}
		ConfigsDBHelper configsHelper = null;
		try {
			configsHelper = ConfigsDBHelper.getHelper(context);
			RuntimeExceptionDao<ConfigsData, Integer> configsRuntimeDao = configsHelper
					.getConfigsRuntimeDao();
			i = configsRuntimeDao.create(configsData);
		} catch (RuntimeException e) {
			i = 0;
			MLog.e(TAG, e.toString(), e);
		} catch (Exception e) {
			i = 0;
			MLog.e(TAG, e.toString(), e);
		}
		if (configsHelper != null) {
			configsHelper.close();
		}
		return i;
	}
}
