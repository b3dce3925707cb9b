/*
 * Runs one system ping with a 32-byte payload against a host and turns the result into
 * PingTestData. A zero exit status marks success; the ttl and time values are then cut from the
 * ping output. Failure leaves the defaults: lost 1, delay 0.
 */
package com.rensalia.power.wow.server.test;

import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.log.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

public class PingServer2 {

	private static final String TAG="PingServer";
	
	private String tar;
	public PingServer2(String tar){
		this.tar = tar;
	}
	
	public PingTestData doPing(){
		PingTestData re = new PingTestData();
		re.setLost(1);
		re.setDelay(0);
		boolean isSuccess = false;
		String line="";
		try {     
            //-c 指定发包次数,-s指定发包大小   
              line="ping -c 1 -s 32 "+tar;
              MLog.d(TAG, line);
              // The arguments are passed as an array, so no shell parses the host string.
              Process p=Runtime.getRuntime().exec(new String[]{"ping","-c","1","-s","32",tar});  
              int status=p.waitFor();
              if(status==0){
                   isSuccess=true;  
              }
              // Output is read after the process exits, taking only what available() reports in
              // one read.
              InputStream input = p.getInputStream(); 
              int size = input.available();
              byte[] buffer = new byte[size];
              input.read(buffer);
              line = new String(buffer);
        } catch (UnknownHostException e) {     
        	MLog.e(TAG,"ping",e);     
        } catch (IOException e) {     
        	MLog.e(TAG,"ping",e);     
        } catch (InterruptedException e) {     
        	MLog.e(TAG,"ping",e);
        }   

		MLog.d(TAG, "isSuccess = " + isSuccess);
		if(isSuccess){
			MLog.d(TAG, line);
			// For output such as "... ttl=56 time=12.3 ms", ttl is "56" and delay becomes 12. A
			// parse failure leaves that field unset, yet lost is still set to 0.
			line = line.substring(line.indexOf("ttl=")+4);
			String ttl = line.substring(0,line.indexOf("time")).trim();
			try{
				re.setTtl(Integer.parseInt(ttl.trim()));
			}catch (Exception e) {
			}
			line = line.substring(line.indexOf("time=")+5);
			String time = line.substring(0,line.indexOf("ms"));
			try{
				re.setDelay((int)Double.parseDouble(time.trim()));
			}catch (Exception e) {
			}
			line.substring(line.indexOf("transmitted,")+12);
			
			re.setLost(0);
		}
		MLog.d(TAG, "end...");
		re.setTestTime(System.currentTimeMillis());
		return re;
	}
}
