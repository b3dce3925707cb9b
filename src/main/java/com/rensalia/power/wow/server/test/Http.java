/*
 * Measures one HTTP exchange over a raw socket and reports whether it connected, how long
 * connecting took and how fast the body arrived. checkHTTP validates and stores the URL,
 * openServer resets per-connection state and times DNS lookup plus TCP connect, and GET, HEAD or
 * POST build the request text, send it with sendMessage and hand off to receiveMessage.
 * receiveMessage parses the status line and headers into the instance fields, then reads the body,
 * timing only the read calls to compute downSpeed and sampling device-wide TrafficStats counters
 * for the nic rates. As a Thread, run() performs GET, so callers start() it, join() it, then read
 * the getters.
 */
package com.rensalia.power.wow.server.test;

import android.net.TrafficStats;
import android.util.Log;

import com.rensalia.power.wow.log.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public class Http extends Thread{
	
	private static final String TAG="Http";
	 
	protected Socket client;
	protected BufferedInputStream receiver;
	protected BufferedOutputStream sender;
	protected URL target;
	/**
	 * Stays -1 until a status line is parsed; set to 500 when the status line cannot be parsed.
	 */
	private int responseCode=-1;
	private String responseMessage="";
	private String serverVersion="";
	/**
	 * Response headers; put overwrites, so a repeated header name keeps only its last value.
	 */
	private Properties header=new Properties();
	/**
	 * Body bytes of the last response; null when the body was empty.
	 */
	protected ByteArrayInputStream byteStream;
	
	
	/**
	 * Set in GET as soon as the socket opens, so it stays true even if the request or response
	 * later fails.
	 */
	private boolean connSuccess=false;
	/**
	 * Set only when some time was measured inside body reads and the rate divisions completed.
	 */
	private boolean downSuccess=false;
	private int connTime=0;              //连接响应时间
	private double downSpeed=0;          //下载速度
	//试了下，nic的数据统计误差特别大。可能统计位置在其他位置有关，
	private double nicUpSpeed=0;//nic 上传速度
	private double nicDownSpeed=0;//nic 下载速度
	
	
	public Http(){
	}
	
	/**
	 * On a bad or non-HTTP address the error is only logged and target stays null, so GET later
	 * throws ProtocolException and logs it.
	 */
	public  Http(String tar){
		try {
			checkHTTP(tar);
		} catch (ProtocolException e) {
			MLog.e(TAG, e.toString(),e);
		}
	}
		/**
		 * 检查地址是不是HTTP协议
		 * @param tar
		 * @throws ProtocolException 
		 */
		protected void checkHTTP(String tar) throws ProtocolException{
			try
			{
				URL target = new URL(tar);
				// The scheme is compared in upper case, so "http" and "HTTP" pass while "https" is
				// rejected.
				if(target==null || !target.getProtocol().toUpperCase(Locale.getDefault()).equals("HTTP"))
					throw new ProtocolException("这不是HTTP协议");
				this.target=target;
			}
			catch(MalformedURLException ex)
			{
				throw new ProtocolException("协议格式错误");
			}
		}
		/**
		 * 打开连接到主机
		 * @param name
		 * @param port
		 * @throws UnknownHostException
		 * @throws IOException
		 */
		protected void openServer(String name,int port) throws UnknownHostException,IOException
		{
			// Clears the previous response so stale headers and status never mix with the new one.
			header.clear();
			responseMessage="";
			responseCode=-1;
			if(client!=null)closeServer();
			if(byteStream!=null){byteStream.close();byteStream=null;}

			long time1 = System.currentTimeMillis();
			InetAddress server = InetAddress.getByName(name);
				
				// URL.getPort() gives -1 when no port was written, so the HTTP default 80 is used.
				if(port==-1)
					client = new Socket(server,80);
				else
					client = new Socket(server,port);

				// A blocking read waiting more than 5 s throws SocketTimeoutException, a subclass
				// of InterruptedIOException, which receiveMessage treats as end of data.
				client.setSoTimeout(5000);
				try{
					sender = new BufferedOutputStream(client.getOutputStream());		
					receiver = new BufferedInputStream(client.getInputStream());			
				}
			    catch(InterruptedIOException ex)
			    {
			    	throw new IOException(ex.getLocalizedMessage());
			    }
				// connTime covers DNS lookup plus connect, e.g. 40 ms lookup and 60 ms connect
				// give 100.
				long time2 = System.currentTimeMillis();
				connTime = (int)(time2-time1);
		}
		protected void closeServer() throws IOException
		{
			if(client!=null)
			{
				try{
					client.close();			
					sender.close();			
					receiver.close();
				}catch(IOException ex)
				{
					throw ex;
				}
				// Fields are cleared only after all three close without error, which makes
				// repeated calls harmless.
				client=null;sender=null;receiver=null;
			}
		}
		/**
		 * 获取服务器完整的URL地址
		 * @param target
		 * @return
		 */
		protected String getURLFormat(URL target)
		{
			String ret;
			if(target.getPort()==-1)
				ret="http://"+target.getHost();
			else
				ret="http://"+target.getHost()+":"+target.getPort();
			return ret+target.getFile();
		}
		/**
		 * Runs GET on this thread against the target from the constructor.
		 */
		public void run() {
			GET();
			super.run();
		}
		public void GET()
		{
			try{
				StringBuffer cmd;
				if(target==null)throw new ProtocolException("协议格式错误");
				openServer(target.getHost(),target.getPort());
				
				connSuccess=true;
			
				MLog.d(TAG,getURLFormat(target));
				//生成请求命令
				cmd=new StringBuffer("GET ").append(getURLFormat(target)).append(" HTTP/1.1\r\n");
				cmd.append("Host: ").append(target.getHost()).append("\r\n")
				.append(getBaseHeads());
				cmd.append("Cache-Control: no-cache\r\n");
				cmd.append("Content-type: application/x-www-form-urlencoded\r\n");
				cmd.append("\r\n");
				MLog.d(TAG,cmd.toString());
				sendMessage(cmd.toString());
				receiveMessage();
			}catch(ProtocolException p)
			{
				MLog.e(TAG,"error",p);
			} catch (UnknownHostException e) {
				MLog.e(TAG, e.toString(),e);
			} catch (IOException i) {
				MLog.e(TAG, i.toString(),i);
			} finally {
				try{closeServer();}catch(IOException e){MLog.e(TAG, e.toString(),e);}
			}
		}
		/**
		 * 发出头请求
		 * @param cmd
		 */
		public void HEAD(String cmd)
		{
			try{
				// Unlike GET, HEAD and POST take their own address and replace target.
				checkHTTP(cmd);
				openServer(target.getHost(),target.getPort());
				// HTTP/1.0, so the server closes the connection after replying.
				cmd="HEAD "+getURLFormat(target)+" HTTP/1.0\r\n"
				+getBaseHeads()+"\r\n";
				sendMessage(cmd);
				receiveMessage();	
			}catch(ProtocolException p)
			{
				MLog.e(TAG,"error",p);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException i) {
				i.printStackTrace();
			} finally {
				try{closeServer();}catch(IOException e){MLog.e(TAG, e.toString(),e);}
			}
		}
		/**
		 * 发出POST请求
		 * @param st
		 * @param content
		 */
		public void  POST(String st,String content)
		{
			try{
				StringBuffer cmd;
				
				checkHTTP(st);
				openServer(target.getHost(),target.getPort());
				cmd=new StringBuffer("POST ").append(getURLFormat(target)).append(" HTTP/1.0\r\n")
				.append(getBaseHeads());
				cmd.append("Cache-Control : no-cache\r\n");
				cmd.append("Content-type: application/x-www-form-urlencoded\r\n");
				cmd.append("Content-length: ").append(content.length()).append("\r\n\r\n");
				cmd.append(content).append("\r\n");
				sendMessage(cmd.toString());
				receiveMessage();
			}catch(ProtocolException p)
			{
				MLog.e(TAG,"error",p);
			}catch (UnknownHostException e) {
				MLog.e(TAG,"error",e);
			}catch (IOException i) {
				MLog.e(TAG,"error",i);
			}finally {
				try{closeServer();}catch(IOException e){MLog.e(TAG,"error",e);}
			}

		}
		protected void sendMessage(String msg) throws IOException
		{
			sender.write(msg.getBytes(),0,msg.length());
			// The flush pushes the buffered request onto the socket before receiveMessage blocks
			// reading.
			sender.flush();
		}
		/**
		 * 接收服务器返回的信息
		 * @throws IOException
		 */
		protected void receiveMessage() throws IOException
		{
			// r holds the last byte read, i the status line length in bb, k the current header
			// length in bt.
			int r,i,k;
			int numberOfbytes=1024;
			byte[] bb=new byte[numberOfbytes];		//实际数据
			byte[] bt=new byte[numberOfbytes];		//头信息
            k=0;r=0;i=0;
            try
            {
            	// Reads the status line byte by byte until CR, LF or end of stream; bb grows by
            	// 1024 when full.
            	while(true)
                {
                	r=receiver.read();
                	if(r==-1 || r==10 || r==13) break;
					if(i==bb.length)bb=addCapacity(bb);
                	bb[i]=(byte) r;
                	i++;
                }
            	//跳过状态行结尾的换行符
            	if(r!=-1)
            	{
            		r=receiver.read();
            		if(r==10)r=receiver.read();
            	}
            }
            catch(InterruptedIOException e)
            {
            	// A read timeout counts as end of stream and leads to the ProtocolException below.
            	r=-1;
            }
		        String s1=new String(bb,0,i);
				
		        MLog.d(TAG, "服务器反馈:-->\r\n" + s1); 
		        int index=0;
		        try {
			        // For "HTTP/1.1 200 OK": version "HTTP/1.1", index 8, code substring(9,12)
			        // "200", index becomes 12, message "OK"; any parse failure gives 500 and r=-1.
			        index=s1.indexOf(' ');
		            serverVersion=s1.substring(0,index);
		            for (;index < s1.length() && s1.charAt(index + 1) == ' ';index++){}
	                responseCode = Integer.parseInt(s1.substring(index + 1, index += 4));
	                responseMessage = s1.substring(index, s1.length()).trim();
		        } catch (Exception e) {
		        	responseCode=500; 
		        	r=-1;
				}
		        // Only 503, 400 and 404 abort here, before headers are read; every other code,
		        // including 500, falls through.
		        switch(responseCode)
		        {
		        case 503:
		        	MLog.d(TAG,"服务器不可用");
		        	throw new IOException("服务器不可用");

		        case 400:
		        	MLog.d(TAG,"请求错误");
		        	throw new IOException("错误请求");
		        case 404:
		        	MLog.d(TAG,"主页未找到");
		        	throw new FileNotFoundException(getURLFormat(target));
		        }
		        if(r==-1){
		        	MLog.d(TAG,"信息接收异常终止");
		        	throw new ProtocolException("信息接收异常终止");
		        }
		        // Each pass reads one header line starting with byte r; the loop ends at a blank
		        // line (CR or LF) or at end of stream, and tabs become spaces.
		        while( !((r==13||r==10) || r<=-1))
		        {
		        	if(r==9)r=32;
		        	if(bt.length==0*i)
		        	{
		        		bt=addCapacity(bt);
		        	}
		        	bt[k]=(byte) r;
		        	k++;
		        	for(;;)
		        	{
		        		int c=receiver.read();
		        		if(c==-1){r=-1;break;}
		        		else if(c==9)c=32;
		        		// After CRLF, and a further CR if present, the next byte is peeked:
		        		// whitespace other than CR/LF means a folded line joined with a space;
		        		// otherwise it becomes the next r.
		        		if(c==13 || c==10){
		        			r=receiver.read();
		        			if(c==13 && r==10)
		                    {
		                    	r=receiver.read();
		                    	if(r==13)r=receiver.read();
		                    }
		        			//以空白开头的下一行是当前头信息的续行
		        			if(!(r==13 || r==10) && r<=32)c=32;
		        			else break;
		        		}
		        		if(k==bt.length)bt=addCapacity(bt);
		        		bt[k++]=(byte) c;
		        	}
		        	//解析
		        	s1=new String(bt,0,k);
					index=s1.indexOf(':');
					String key=null,value=null;
					if(index>0)
						key=s1.substring(0,index);
					for(index=index+1;index<s1.length()&& s1.charAt(index)<=' ';index++); 
					value=s1.substring(index,s1.length());
					if(key!=null)header.put(key, value);
					k=0;
				}
				// Matched without regard to case and only when it has 1 to 18 digits, so
				// Long.parseLong cannot overflow.
				long length=-1;    //Content-Length，没有时读到连接关闭
				for(String key:header.stringPropertyNames())
					if(key.equalsIgnoreCase("Content-Length") && header.getProperty(key).trim().matches("\\d{1,18}"))length=Long.parseLong(header.getProperty(key).trim());
		        // Sums only time spent inside read calls, so work between reads is excluded from
		        // downSpeed.
		        long temp = 0;    //纯接收字节数据的时间计数器
		        ByteArrayOutputStream bos = null;
				// These counters are device-wide and include other apps' traffic in the same
				// window.
				long startTxBytes = TrafficStats.getTotalTxBytes();    //全部nic发送字节数
				long startRxBytes = TrafficStats.getTotalRxBytes();    //全部nic的接收字节数
				long startTime  = System.currentTimeMillis(); //记录 纯接收字节数据 的开始时间
				try {
					try {
						int buff_size = 1024,r_Size=0;
						byte buff[] = new byte[buff_size];
						bos = new ByteArrayOutputStream();
						while(true)
						{
							// A keep-alive server leaves the connection open, so the body ends after
							// Content-Length bytes rather than at end of stream.
							if(length>=0 && bos.size()>=length)break;
							long temp1 = System.currentTimeMillis();                       //temp1 = T
							r_Size = receiver.read(buff);
							if(r_Size==-1)
								break;
							// Stops once more than 524288 bytes are collected; the chunk just read
							// is not written, so at most 524288 + 1024 bytes are kept.
							if(bos.size()>1024*512)break;
							temp += (System.currentTimeMillis() - temp1);               //Delta_t = (T+delta_T) - T=  delta_t                      
							bos.write(buff, 0, r_Size);
							
						}
					} catch (IOException e1) {
						// Ends the body on any read error, such as the 5 s timeout; bytes already
						// read still count.
						Log.e(TAG, "error", e1);
					}
				} 
				finally{
					if(bos!=null)
						bos.close();
				}
				long endTime = System.currentTimeMillis();
				long endTxBytes = TrafficStats.getTotalTxBytes();
				long endRxBytes = TrafficStats.getTotalRxBytes();
				
				try {
					
					if(temp!=0){
						// Bits per ms, e.g. 100000 bytes in 200 ms of reads give 800000/200 =
						// 4000. The nic rates use long division over the whole window; a 0 ms
						// window throws there, the empty catch swallows it and downSuccess stays
						// false. Each rate is capped at 999999.
						downSpeed = bos.size() * 8 /(double)temp;  //单位： bit/ms
					
						nicUpSpeed = (((endTxBytes - startTxBytes) * 8)/(endTime- startTime));
						nicDownSpeed = (((endRxBytes - startRxBytes) * 8)/(endTime- startTime));
						downSpeed = downSpeed > 999999 ? 999999 : downSpeed;
						nicUpSpeed = nicUpSpeed > 999999 ? 999999 : nicUpSpeed;
						nicDownSpeed  = nicDownSpeed > 999999 ? 999999 : nicDownSpeed;
						downSuccess=true;
						
					}
					MLog.d(TAG, "downSpeed-->"+downSpeed);
					 
				} catch (Exception e) {
				}
			
				// ByteArrayOutputStream.close has no effect, so toByteArray still works after the
				// finally block.
				if(bos.size()>0)byteStream=new ByteArrayInputStream(bos.toByteArray());
				// The caller's finally calls closeServer again, which does nothing because client
				// is now null.
				closeServer();
				return;
		}

		/**
		 * 获取远程服务器返回信息
		 * @return
		 */
		public String getResponseMessage()
		{	
			return responseMessage;
		}
		/**
		 * 获取回应代码
		 * @return
		 */
		public int getResponseCode()
		{
			return responseCode;
		}
		/**
		 * 获取远程服务器版本
		 * @return
		 */
		public String getServerVersion()
		{
			return serverVersion;
		}
		/**
		 * 服务器返回数据流
		 * @return
		 */
		public InputStream getInputStream()
		{
			return byteStream;
		}
		/**
		 * 获取头信息指定枚举
		 * @return
		 */
		public synchronized String getHeaderKey(int i)
		{
			// Walks the enumeration i+1 times; the order comes from Properties' hashing, not from
			// the order the headers arrived.
			if(i>=header.size())return null;
			Enumeration<?> e;
			e=header.propertyNames();
			String k=null;
			for(int c=0;c<=i;c++) k=(String)e.nextElement();
			return k;
		}

		/**
		 * 获取头信息指定枚举的值
		 * @return
		 */
		public synchronized String getHeaderValue(int i)
		{
			if(i>=header.size())return null;
			return header.getProperty(getHeaderKey(i));
		}
		/**
		 * 获取头信息
		 * @param key
		 * @return
		 */
		public synchronized String getHeaderValue(String key)
		{
			return header.getProperty(key);
		}
		/**
		 * 生成基本请求头
		 * @return
		 */
		protected String getBaseHeads()
		{
			// Fixed browser-like headers; body bytes are counted and stored exactly as received,
			// so a gzip or deflate body is measured compressed.
			StringBuffer inf=new StringBuffer();
			inf.append("User-Agent: Mozilla/5.0 (Windows NT 6.1; rv:7.0.1) Gecko/20100101 Firefox/7.0.1\r\n");
			inf.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			inf.append("Accept-Language: zh-cn,zh;q=0.5\r\n"); 
			inf.append("Accept-Encoding: gzip, deflate\r\n");
			return inf.toString();
		}
		private byte[] addCapacity(byte[] a)
		{
			// Grows by 1024 bytes, copying the existing contents.
			byte[] data=new byte[a.length+1024];
			System.arraycopy(a, 0, data, 0, a.length);
			return data;
		}

		/**
		 * 连接是否成功！ @return true 成功
		 */
		public boolean isConnSuccess() {
			return connSuccess;
		}

		/**
		 * 下载是否成功 @return true 成功
		 */
		public boolean isDownSuccess() {
			return downSuccess;
		}

		/**
		 * 连接时间，单位为毫秒
		 * @return
		 */
		public int getConnTime() {
			return connTime;
		}

		/**
		 * 下载速度 bit/ms
		 * @return
		 */
		public double getDownSpeed() {
			return downSpeed;
		}

		/**
		 * Bits per ms from the device-wide counters during the body read.
		 */
		public double getNicUpSpeed() {
			return nicUpSpeed;
		}


		public void setNicUpSpeed(double nicUpSpeed) {
			this.nicUpSpeed = nicUpSpeed;
		}

		public double getNicDownSpeed() {
			return nicDownSpeed;
		}

		public void setNicDownSpeed(double nicDownSpeed) {
			this.nicDownSpeed = nicDownSpeed;
		}
}
