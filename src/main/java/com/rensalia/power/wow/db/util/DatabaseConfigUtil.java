/*
 * Writes ORMLite table config text files for three groups of entity classes. creatConfigFiles
 * passes each group to OrmLiteConfigUtil.writeConfigFile under its own file name, one group per
 * file.
 */
package com.rensalia.power.wow.db.util;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.db.pojos.CmdData;
import com.rensalia.power.wow.db.pojos.ConfigsData;
import com.rensalia.power.wow.db.pojos.DtData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HeartData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.IdleData;
import com.rensalia.power.wow.db.pojos.ModelData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Each array lists the classes whose table configs go into one file. A class that is not
     * listed gets no entry in any of the three files.
     */
    private static final Class<?>[] configs = new Class[] {
            ModelData.class,
            ConfigsData.class
    };
    
    private static final Class<?>[] heart = new Class[] {
            CellData.class,
            HeartData.class
    };
    
    private static final Class<?>[] test = new Class[] {
            CmdData.class,
            PingTestData.class,
            FtpTestData.class,
            HttpTestData.class,
            IdleData.class,
            SignalData.class,
            DtData.class
    };
    
    
    /**
     * The three writes run in order with no handling, so an exception from one stops the files
     * after it from being written.
     */
    public static void creatConfigFiles() throws SQLException, IOException {
        writeConfigFile("configs_config.txt", configs);
        writeConfigFile("heart_config.txt", heart);
        writeConfigFile("test_config.txt", test);
    }
}
