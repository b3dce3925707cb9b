package com.brinetor.mobile.ep.test;

import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.ModelData;

import java.util.List;

/**
 * 测试配置文件(default_test_configs.txt)的内容：全局配置与测试模型，由Gson解析
 */
public class TestConfigData {
	private ConfigsData config;
	private List<ModelData> models;

	public ConfigsData getConfig() {
		return config;
	}

	public List<ModelData> getModels() {
		return models;
	}
}
