/*
 * Runs the same request-and-reply cycle as Communication, with a non-cancelable progress dialog
 * shown from Start until the Handler's first message. At construction it also rewrites the
 * outgoing payload from a JSON-like object into key=value lines. The worker connects and sends,
 * polls every 100 ms, parses XAPPCODE packets and, when the reply is complete, posts the joined
 * payloads. The payloads are converted back to a JSON-like string only when the last parsed
 * packet's version is 0 and the text is not already JSON-like. Each run ends by posting what=99
 * and closing the socket, unless a newer worker has taken over.
 */
package com.drarolix.tcp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarolix.util.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Communication_dailog {
	
    private Thread mThread = null; 
    private final static String SERVERIP = System.getProperty("drarolix.relay.host", "relay.server.example");
	private final static int SERVERPORT = Integer.getInteger("drarolix.relay.port", 50001);	
	private Socket mSocket = null;
	private Context content;
	private Lock lock = new ReentrantLock();
	/**
	 * Budget counted in poll ticks. Each idle pass adds 1 and sleeps 100 ms, so 600 ticks is about
	 * a minute of silence. Each failed connect adds 600/5 = 120, so five consecutive failures end
	 * the run.
	 */
	private int timeout = 600;
	private int timeoutcount = 0;
	private Handler mHandler;
	private Runnable mRunnable;
	private DataInputStream socketIn;
	private boolean isConnect = false;
	private DataPacket dataPacket;
	private Communication.TcpCallback  mTcpCallback;
	/**
	 * Set by ShowDialog and set back to null by Close, which the Handler calls after every
	 * message.
	 */
	private ProgressDialog proDialog = null;
	
	public Communication_dailog(DataPacket data,  Context contents,Communication.TcpCallback callback){	
		content = contents;
		mTcpCallback = callback;
		mHandler = CreateHandler();
		mRunnable = CreateRunnable();
		dataPacket = data;
		// The conversion edits the caller's packet in place, before any send.
		toServerPacket();
	}	
	
	
	private void Close(){
		
		try {
			if(proDialog!=null){
				proDialog.dismiss();
				proDialog = null;
			}			
		} catch (Exception e) {
			e.printStackTrace();		
		  }
	}	
	
	/**
	 * Replaces any open dialog. The title is empty, the message is 请稍等, and the dialog is neither
	 * indeterminate nor cancelable, so the user cannot dismiss it. If the dialog fails to show,
	 * the failure is ignored and the request still starts.
	 */
	private void ShowDialog(Context content){
		
		try {			
			Close();			
			proDialog = ProgressDialog.show(content, "", "请稍等", false, false);
		} catch (Exception ex) {
		  }			
	}
	
	private void toServerPacket(){
		
		String datas = dataPacket.getDatas();	
		datas = datas.replace(":", "=");
		datas = datas.replace("\"","");
		datas = datas.replace("{","");
		datas = datas.replace("}","");
		datas = datas.replace(",","\n");
		dataPacket.setDatas(datas);
	}
	
	
	private void sendMessage(DataPacket dataPacket) {
		
		try {
			timeoutcount = 0;
			ByteArrayOutputStream byteOutput = ByteUtil.packetToStream(dataPacket);
			ByteUtil.sendMessage(mSocket, byteOutput.toByteArray());
			isConnect = true;
		} catch (Exception e) {
			isConnect = false;
			Log.e("Communication", e.getMessage());
		}
	}
	
	private boolean Connect() {
		boolean _result = true;
		try {			
			mSocket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(SERVERIP, SERVERPORT);
			
			mSocket.setKeepAlive(true);
			int socketTimeout = 5000;
			mSocket.setSoTimeout(socketTimeout);
			mSocket.setTcpNoDelay(true);
			mSocket.setSoLinger(true, 1);
			mSocket.setOOBInline(true);
			Log.i("Communication", "mSocket.connect");
			mSocket.connect(socketAddress,socketTimeout);
			
			socketIn = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
			// Every successful connect sends the converted request, so a reconnect sends it again.
			sendMessage(dataPacket);			
			
		} catch (Exception e) {
			
			timeoutcount += (timeout/5);
			Log.e("Communication", timeoutcount+e.getMessage());
			_result = false;
		}
		return _result;
	}

	
	private void CheckConnect() {		    
	    if (isConnect==false) {
	    	isConnect = Connect();
	    }	    
	}
	
	/**
	 * Shows the dialog before starting the worker, so Start has to run on the UI thread. As in
	 * Communication, a running worker is only interrupted, and the new thread reuses the same
	 * Runnable and its buffers.
	 */
	public void Start(){
		
		ShowDialog(content);
		
		lock.lock();					
		try {	
			if (mThread != null) {  
				mThread.interrupt();  
            }		    
			mThread = new Thread(mRunnable);
			mThread.start();  		
		} catch (Exception e) {			
			Close();
			Log.e("Communication", e.getMessage());
		}
		lock.unlock();
		
	}
	
	/**
	 * Clears mThread so the old worker's final block still closes the socket; the worker's what=99
	 * message then dismisses the dialog.
	 */
	public void Stop(){
		
		lock.lock();					
		try {	
			if (mThread != null) {  				
				mThread.interrupt(); 
				mThread  = null;
			 }	
		} catch (Exception e) {
			Log.e("Communication", e.getMessage());
		}
		lock.unlock();
		
	}	
	
	private Runnable CreateRunnable(){
	
		return new Runnable() { 
			
			DataOutputStream  output = null;			
			ByteArrayOutputStream  byteOutput = null;		
			List<DataPacket> mlists;
			int postion = 0;
			// Version of the last packet parsed; packetsToString uses it to decide whether to
			// convert the payload text.
			private Short ver = 0;
		    
			public void run() {  		   
				try {    					
					 isConnect = false;					 
					 InitData(); 
					 
					 while (!Thread.interrupted()) {	
						 
						 if (timeoutcount >= timeout) {
							 NotiyCloseErro("数据接收超时。");
							 break;
						 }						 
						 CheckConnect();					 
						 if (isConnect==false) {			
							 
							 try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								break;
							}	
							
							 continue;
						 }  
						
						   if (IsRecvDataPackets()==false ) {
							   
							   // This 100 ms sets the length of a budget tick. An interrupt during
							   // the sleep throws into the outer catch, which posts a failure
							   // message.
							   Thread.sleep(100);
							   continue;							  
						   }  
							
						   if (ValidateComplete(mlists)) {			                    
								Message msg= mHandler.obtainMessage(); 
								msg.what=0;   
								Log.i("", Integer.toString(mlists.size()));
								msg.obj = packetsToString(mlists);									
								mHandler.sendMessage(msg);  
								break;
							}					 
					 }
							
					 lock.lock();					
					 // Only the current worker clears mThread, so a worker replaced by Start
					 // leaves the newer reference alone.
					 if (mThread == Thread.currentThread()) {  
						 mThread = null;
			         }			
					 lock.unlock();
					
					
				 } catch (Exception ex) {
					 NotiyCloseErro(ex.getMessage());
					 Log.e("Communication", ex.getMessage());		 				 
				 }
				
				 // Posted on every exit. Because the Handler calls Close for any message,
				 // whichever message arrives first dismisses the dialog.
				 NotiyCloseDialog();			
				 
				 lock.lock();
				 try {
						
				        // Closes the socket once the loop ends, unless a newer worker has started. Communication does not do this.
				        if (mThread == null || mThread == Thread.currentThread()) {
				        	mSocket.close();
				        }
				    } catch (IOException e) {
						e.printStackTrace();
					} finally {
						lock.unlock();
					}	
				
			}
		
			 private void NotiyCloseDialog(){
					
					Message msg= mHandler.obtainMessage(); msg.what=99;   						
					mHandler.sendMessage(msg);
			 }
			 
			 private void NotiyCloseErro(String vlaue){
					
					
					Message msg= mHandler.obtainMessage(); 
					msg.what=1;
					msg.obj = vlaue;   						
					mHandler.sendMessage(msg);
			 }
			 
			 private String packetsToString(List<DataPacket> packets)  {
				 
				 String result = "";	
				 				
				 for (DataPacket packet : packets) {
					 result +=packet.getDatas();
				 }			 
				 
				 // When ver is 0 and the text has no {", the payload is treated as key=value lines
				 // split on "\r\n", so a=1, CR LF, b=2 becomes {"a":"1","b":"2"}. In every other
				 // case the joined payloads are returned unchanged. Communication splits on "\n\r"
				 // instead.
				 if(ver==0)
				 {				 
					 if(!result.contains("{\"")){
					 
						 String[] resultStrings = result.split("\r\n");
						 result = "";					 
						 for (String value : resultStrings) {					 
							
							if(result.equals("")) {
								value = "\""+value.replace("=", "\":\"")+"\"";
							}else{
								value = ",\""+value.replace("=", "\":\"")+"\"";
							}
							result +=value;
						}						
						result = "{"+ result+"}";					
						return result;
					  } else
					  {
						 return result;  
					  }
				 }else{
					 return result;				 
				 }
			 }	
			 
			 // Resets the budget, the receive buffer with its stream, and the packet list; it runs
			 // only at the start of run, because trimming replaces the buffer directly.
			 private void InitData(){
	
					timeoutcount=0;
							 
					try {
							 
							 if(output!=null)
							 {output.close();}								
							 byteOutput = new ByteArrayOutputStream();		 
							 if(byteOutput!=null)
							 {byteOutput.close();}								 
							 output = new DataOutputStream(byteOutput);	
							 
							 if(mlists!=null)
							 {mlists.clear();
							 }else{
									mlists = new ArrayList<DataPacket>();
							 }
					
					} catch (IOException e) {
							e.printStackTrace();
					}
			 }
	
			
			 
			 private boolean IsRecvDataPackets() {
				 
				 boolean _result =false;				 
				 try {
					 
					int _iavailable = socketIn.available();
					
					if(_iavailable>0){
						
						timeoutcount=0;							
						byte[] buf = new byte[_iavailable];						
						socketIn.read(buf, 0, _iavailable);
						WritePacket(buf);		
						
					}else{						
							// Parsing only happens on a pass with no new bytes and at least
							// HEAD_LEN buffered bytes. The tick is charged whether or not packets
							// are found.
							if(byteOutput.size()>=ByteUtil.HEAD_LEN){
								_result = ParsePackets();				
							 }							 
							 timeoutcount++;							
					}					
				  } catch (Exception e) {
					Log.e("Communication", e.getMessage());
				}				 				
				 return _result;
			 }
			
			 // Same marker scan as in Communication, but it also stores the version of each parsed
			 // packet in ver, so the last one wins. A marker needs at least one byte after it
			 // because of the i + 8 < length check.
			 public List<DataPacket> parseDataPackets(ByteArrayOutputStream byteOutput) {
				 
		         List<DataPacket> lists = new ArrayList<DataPacket>();		         
		         try {
		        	 
		        	 byte[] buf = byteOutput.toByteArray();		        	 
					 int i = 0;					
					 while (i < buf.length && i + 8 < buf.length) {
						 
						 String fSign = ByteUtil.ReadStringFromByte(buf, i, 8);
						 
						 if (fSign.equals("XAPPCODE")) {
							 
	
							 DataPacket packet = ByteUtil.parsePacket(buf, i, buf.length);
				
							 if (packet == null || packet.getiCMD() == -1) {
								 i += 1;
								 continue;
							 }
							 
							 ver = packet.getiVer();
							 		 
							 // skip the 71-byte header and the payload
							 i += (packet.getiDataLen() + ByteUtil.HEAD_LEN );
							 postion = i;
							 lists.add(packet);
						 } else {
							 i += 1;
							 continue;
						 }
						 
					}
					 
					
				} catch (Exception e) {
					Log.i("DataPacket",e.getLocalizedMessage());
				}
		        
		        return lists;
		     
		    }
		     
			 
			 private boolean ParsePackets(){
				 
				  boolean _result =false;	
				  postion = 0;
				  List<DataPacket> lists =  parseDataPackets(byteOutput);				  
				  if(lists.size()>0){
					  DecByteParsePackets(lists);
					  // Packets build up in mlists across passes, so ValidateComplete looks at the
					  // newest one and packetsToString joins all of them in arrival order.
					  mlists.addAll(lists);				
					  _result =true;
				  }
				  return _result;
			 }	 
			 
			 private void DecByteParsePackets(List<DataPacket> lists){
				 
				  // Keeps the bytes after postion as a new buffer, so a partial trailing packet
				  // can be completed by later reads. Unlike Communication, this does not go
				  // through InitData, so mlists and timeoutcount are left untouched. For example,
				  // 150 bytes with a packet ending at 100 leave 50.
				  if(postion>0){   
					  byte[] bytes = byteOutput.toByteArray();				
					  byteOutput = new ByteArrayOutputStream();
					  output = new DataOutputStream(byteOutput);
					  if(postion < bytes.length ){					
							bytes = ByteUtil.getBytes(bytes, postion, bytes.length);
							if(bytes.length>0){
								try {
									output.write(bytes);
								} catch (IOException e) {
									Log.e("Communication", e.getMessage());
								}
							}	
					  }			
				  }				  
			} 			 
			
			private boolean ValidateComplete(List<DataPacket> lists) {
				
				boolean _result= false;			
				if(lists.size()>0){
					
					DataPacket packet =  lists.get(lists.size() - 1);	
					
					// Only the newest packet is checked: with iMax 3, the reply counts as complete
					// once the last parsed packet has iCur 3 or higher.
					if(packet.getiMax() <= packet.getiCur()){
						_result = true;	
					}
				}
				
				return _result;
			}
			
			private void WritePacket(byte[] buffer) {
				try {
					output.write(buffer);
				} catch (IOException e) {
					Log.e("Communication", e.getMessage());
				}
			}		
			 
	  };	
	}	
	
	private Handler CreateHandler(){
		
		return new Handler()
		{
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            try {
						if(msg!=null){
			            	if (msg.what==0){
			                	
			            		mTcpCallback.TcpOnSuccess(msg.obj.toString());
			            	}
			            	
			            	if (msg.what==1){
			                	
			            		mTcpCallback.TcpOnFailure(msg.obj.toString());
			            	}
						}else{	
							utils.ShowMessage("未收到服务器数据.", content);
						}
					} catch (Exception e) {
					 e.printStackTrace();
					}
		            
		            // Runs after every message, whether what is 0, 1 or 99, so the first message
		            // of a run dismisses the dialog.
		            Close();
		        }
		};
	}

}
