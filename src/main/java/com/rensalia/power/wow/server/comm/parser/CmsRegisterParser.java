/*
 * Handles a register reply packet. When the header flag is 0xE9, it decodes the body into a
 * register TLV and writes the server-assigned id and default settings into the single
 * configuration row. It then merges the reported module list into the module table and passes a
 * message with what = 0xE9 back to the observer. The observer supplies the Android context used to
 * open the database helper. It gets the message only after all writes are done and the helper is
 * closed. Packets with any other flag change nothing and send no message.
 */
package com.rensalia.power.wow.server.comm.parser;

import android.os.Message;
import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rensalia.power.wow.db.ConfigsDBHelper;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.server.comm.CmsObjectFactory;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterDefaultProTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterInstanceTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterResultTlv;
import com.rensalia.power.wow.server.comm.bean.register.CMSRegisterTlv;
import com.rensalia.power.wow.server.comm.bean.register.CmsModelTlv;
import com.rensalia.power.wow.server.comm.packet.Head;
import com.rensalia.power.wow.server.comm.packet.Packet;

import java.util.List;

public class CmsRegisterParser {
	private Packet packet;
	private CommandParserOberver observer;
	/**
	 * Set by parseCommand before updateConfigsData runs, since updateConfigsData writes into this
	 * object and does not load it itself.
	 */
	private ConfigsData configsData;

	public CmsRegisterParser(Packet packet, CommandParserOberver observer) {
		this.packet = packet;
		this.observer = observer;
	}

	public void parseCommand() {
		Head head = Head.toHead(packet.getHead());
		// 注册成功
		if (head.getFlag() == 0xE9) {
			// Type code 0 asks the factory for the register decoder, and the result is cast to the
			// register TLV.
			CMSRegisterTlv cmsRegisterTlv = (CMSRegisterTlv) CmsObjectFactory.createObject(0, packet.getBody());
			boolean isNew = false;
			ConfigsDBHelper configDBhelper = ConfigsDBHelper.getHelper(observer.getContext());
			// 设置配置项
			RuntimeExceptionDao<ConfigsData, Integer> config_runDao = configDBhelper.getConfigsRuntimeDao();
			// Configuration lives in one row with id 1. When that row is missing, a fresh object
			// is built and isNew sends the later save to create instead of update.
			configsData = config_runDao.queryForId(1);
			if (configsData == null) {
				isNew = true;
				configsData = new ConfigsData();
			}
			// 返回结果
			CMSRegisterResultTlv resultTlv = cmsRegisterTlv.getResultTlv();
			if (resultTlv != null) {
				configsData.setInstanceId(resultTlv.getCmsId());
			}
			// 针对E9注册的处理
			CMSRegisterDefaultProTlv defaultProTlv = cmsRegisterTlv.getDefaultProTlv();
			// The config row is saved only when default settings are present. An instance id taken
			// from the result TLV alone is not written in this branch.
			if (defaultProTlv != null) {
				updateConfigsData(defaultProTlv);
				if (isNew)
					config_runDao.create(configsData);
				else
					config_runDao.update(configsData);
			}
			// 插入设备信息
			RuntimeExceptionDao<ModelData, Integer> model_runDao = configDBhelper.getModelRuntimeDao();
			List<ModelData> deviceTlvs = model_runDao.queryForAll();
			// Stored rows are indexed by model id so each incoming module reuses its existing row
			// or becomes a new one. If two stored rows share an id, the later one replaces the
			// earlier in the index.
			SparseArray<ModelData> array = new SparseArray<ModelData>();
			if (deviceTlvs != null && deviceTlvs.size() > 0) {
				for (ModelData modelData : deviceTlvs) {
					array.append(modelData.getModelId(), modelData);
				}
			}
			CMSRegisterInstanceTlv instanceTlv = cmsRegisterTlv.getInstanceTlv();
			if (instanceTlv != null) {
				List<CmsModelTlv> modelTlvs = instanceTlv.getCmsModelTlvs();
				for (CmsModelTlv modelTlv : modelTlvs) {
					int modelId = modelTlv.getModleId();
					ModelData modelData;
					if (array.indexOfKey(modelId) > -1)
						modelData = array.get(modelId);
					else
						modelData = new ModelData();
					// 设置信息
					modelData.setModelId(modelTlv.getModleId());
					modelData.setCmsId(modelTlv.getCmsId());
					modelData.setIp(modelTlv.getIp());
					modelData.setStartPort(modelTlv.getStartPort());
					modelData.setStopPort(modelTlv.getStopPort());
					modelData.setState(modelTlv.getState());
					model_runDao.createOrUpdate(modelData);
				}
			}
			// Closing the helper before building the message means the observer is told of success
			// only after every write above has run.
			configDBhelper.close();
			Message msg = new Message();
			msg.what = 0xE9;
			observer.setReturnMessage(msg);
		}
	}

	/**
	 * Copies each default setting from the TLV into configsData, field by field; the TLV's heart1
	 * and heart2 counts go into heartCount2 and heartCount3. It does not save, so the caller must
	 * persist the row afterwards.
	 */
	public void updateConfigsData(CMSRegisterDefaultProTlv defaultProTlv) {
		// 默认配置项
		configsData.setIdleCount(defaultProTlv.getIdleCount());
		configsData.setHeartCount2(defaultProTlv.getHeart1Count());
		configsData.setHeartCount3(defaultProTlv.getHeart2Count());
		configsData.setMinAccuracy(defaultProTlv.getMinAccuracy());
		// Http基准配置项
		configsData.setHttpTar(defaultProTlv.getHttpTar());
		configsData.setHttpTestCount(defaultProTlv.getHttpTestCount());
		// PING基准配置项
		configsData.setPingTar(defaultProTlv.getPingTar());
		configsData.setPingSize(defaultProTlv.getPingSize());
		configsData.setPingTestCount(defaultProTlv.getPingTestCount());
		// ftp基准配置项
		configsData.setFtpTar(defaultProTlv.getFtpTar());
		configsData.setFtpUser(defaultProTlv.getFtpUser());
		configsData.setFtpPasswd(defaultProTlv.getFtpPasswd());
		configsData.setFtpPort(defaultProTlv.getFtpPort());
		configsData.setFtpUpPath(defaultProTlv.getFtpUpPath());
		configsData.setFtpDownPath(defaultProTlv.getFtpDownPath());
		configsData.setFtpTestUpCount(defaultProTlv.getFtpTestUpCount());
		configsData.setFtpTestDownCount(defaultProTlv.getFtpTestDownCount());

		// 测试最大值参数
		configsData.setMaxNormalTestCount(defaultProTlv.getMaxNormalTestCount());
		configsData.setMaxSpecialTestCount(defaultProTlv.getMaxSpecialTestCount());
		// 测试限制参数
		configsData.setMinBatValue(defaultProTlv.getMinBatValue());
		configsData.setMinRssi2G(defaultProTlv.getMinRssi2G());
		configsData.setMinRssi3G(defaultProTlv.getMinRssi3G());
		// 上报FTP用户名
		configsData.setCmsFtpUser(defaultProTlv.getCmsFtpUser());
		configsData.setCmsFtpPwd(defaultProTlv.getCmsFtpPwd());
		// 设置用户级别
		configsData.setUserLevel(defaultProTlv.getUserLevel());
		// 自动测试周期配置项
		configsData.setInterval1(defaultProTlv.getInterval1());
		configsData.setInterval2(defaultProTlv.getInterval2());
		configsData.setInterval3(defaultProTlv.getInterval3());
	}
}
