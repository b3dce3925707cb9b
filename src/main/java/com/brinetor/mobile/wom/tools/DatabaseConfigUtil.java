package com.brinetor.mobile.wom.tools;

import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.wom.bean.InterestPoints;
import com.brinetor.mobile.wom.hb.WifiDataBean;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 生成配置文件
 */

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    private static final Class<?>[] classes = new Class[] {
    	DetialDataBean.class,
    	InterestPoints.class,
    	WifiDataBean.class
    };

    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("detialdata_config.txt", classes);
    }
}
