/*
 * Sends one request packet to a relay host and port on a background thread, then gathers reply
 * bytes until a complete reply arrives and hands it to a callback on the Handler's thread. Start
 * launches a worker running the Runnable from CreateRunnable. The worker connects, and Connect
 * also sends the request. It then polls the socket, buffers bytes, parses XAPPCODE-marked packets
 * and, once the last packet's iCur reaches iMax, turns their payloads into a JSON-like string.
 * Results go back as Handler messages: what=0 for success, what=1 for failure text and what=99 at
 * the end of the run. A shared timeoutcount budget, reset whenever data arrives, ends the run once
 * it is spent.
 */
package com.drarolix.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

public class Communication {
	
	
	 /**
	  * Both methods run on the Handler's thread: TcpOnSuccess receives the assembled reply string,
	  * and TcpOnFailure receives the timeout text or an exception message.
	  */
	 public interface TcpCallback 
	 { 	  
		 void TcpOnSuccess(String message); 	  
		 void TcpOnFailure(String message); 	 	
	}
	 
    private Thread mThread = null; 
    /**
     * Host and port come from system properties when they are set, otherwise from the defaults
     * shown; both are read once, when the class loads.
     */
    private final static String SERVERIP = System.getProperty("drarolix.relay.host", "relay.server.example");
	private final static int SERVERPORT = Integer.getInteger("drarolix.relay.port", 50001);	
	private Socket mSocket = null;
	private Context content;
	private Lock lock = new ReentrantLock();
	/**
	 * Budget counted in poll ticks and shared by the connect and receive paths: each idle
	 * one-second poll adds 1 and each failed connect adds timeout/5 = 12.
	 */
	private int timeout = 60;
	private int timeoutcount = 0;
	private Handler mHandler;
	private Runnable mRunnable;
	private DataInputStream socketIn;
	/**
	 * CheckConnect sets this from Connect's result; while it is false, each loop pass tries a new
	 * connection and then sleeps one second.
	 */
	private boolean isConnect = false;
	private DataPacket dataPacket;
	private TcpCallback  mTcpCallback;
	
	public Communication(DataPacket data,  Context contents,TcpCallback callback){	
		content = contents;
		mTcpCallback = callback;
		// The no-argument Handler constructor binds to the Looper of the thread running this
		// constructor, so that thread must have a Looper, and the callbacks run on it.
		mHandler = CreateHandler();
		mRunnable = CreateRunnable();
		dataPacket = data;
	}	

	private void sendMessage(DataPacket dataPacket) {
		
		try {
			// Sending the request restarts the budget, so the wait for a reply is counted from
			// this point.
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
			// The previous connection is dropped before the new socket replaces mSocket.
			closeSocket();
			mSocket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(SERVERIP, SERVERPORT);
			
			mSocket.setKeepAlive(true);
			int socketTimeout = 5000;
			// The same 5000 ms bounds the connect call below and any blocking read on the stream.
			mSocket.setSoTimeout(socketTimeout);
			mSocket.setTcpNoDelay(true);
			mSocket.setSoLinger(true, 1);
			mSocket.setOOBInline(true);
			Log.i("Communication", "mSocket.connect");
			mSocket.connect(socketAddress,socketTimeout);
			
			socketIn = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
			// The request goes out as soon as the connection is up, so every reconnect sends it
			// again.
			sendMessage(dataPacket);			
			
		} catch (Exception e) {
			
			// With timeout 60 each failure adds 12, so the fifth consecutive failure reaches 60
			// and the next loop pass posts the timeout message.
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
	
	private void closeSocket() {
		try {
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {
			Log.e("Communication", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Interrupts any running worker without waiting for it, then starts a new thread on the same
	 * Runnable object, so the new worker shares that object's buffer, list and postion fields. run
	 * resets these through InitData.
	 */
	public void Start(){
		
		lock.lock();					
		try {	
			if (mThread != null) {  
				mThread.interrupt();  
            }		    
			mThread = new Thread(mRunnable);
			mThread.start();  		
		} catch (Exception e) {
			Log.e("Communication", e.getMessage());
		}
		lock.unlock();
		
	}
	
	/**
	 * Only signals the worker. Clearing mThread here lets the worker's exit block see null and
	 * close the socket.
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
		    
			// The loop ends on interrupt, when the budget is spent (posted as what=1), or once a
			// complete reply has been posted as what=0.
			public void run() {  		   
				try {    					
					 // Starting disconnected forces the first pass to call Connect, which also
					 // sends the request.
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
						
						   // A false result means either that bytes were just buffered or that
						   // nothing parsable has arrived yet. Parsing only runs on a pass with no
						   // new bytes, so a reply is examined once its bytes pause.
						   if (IsRecvDataPackets()==false ) {							  
							   continue;							  
						   }  
							
						   if (ValidateComplete(mlists)) {			                    
								Message msg= mHandler.obtainMessage(); 
								msg.what=0;   
								Log.i("", Integer.toString(mlists.size()));
								// mlists holds every packet parsed since run started, in arrival
								// order, and all of their payloads are joined.
								msg.obj = packetsToString(mlists);									
								mHandler.sendMessage(msg);  
								break;
								}						  
					 }
							
					 // Clears the shared thread reference, if it still names this worker, and closes
					 // the socket under the same lock that Start and Stop use.
					 lock.lock();					
					 if (mThread == null || mThread == Thread.currentThread()) {  
						 mThread = null;
						 closeSocket();
			         }			
					 lock.unlock();
					
					
				 } catch (Exception ex) {
					 NotiyCloseErro(ex.getMessage());
					 Log.e("Communication", ex.getMessage());		 				 
				 }
				
				 // Posted on every exit path, including after a success or failure message; this
				 // class's Handler has no branch for what=99, so it is ignored.
				 NotiyCloseDialog();
				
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
			 
			 // Joins the payloads, splits on "\n\r" and turns each key=value line into a quoted
			 // pair. For example, "a=1\n\rb=2" becomes {"a":"1","b":"2"}. Every '=' in a line is
			 // replaced, so "k=x=y" gives "k":"x":"y".
			 private String packetsToString(List<DataPacket> packets)  {
				 
				 String result = "";				 
				 for (DataPacket packet : packets) {
					 result +=packet.getDatas();
				 }			 
				
				 String[] resultStrings = result.split("\n\r");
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
			 }	
			 
			 // Resets the budget, starts an empty receive buffer with a new DataOutputStream over
			 // it, and empties mlists. Closing a ByteArrayOutputStream has no effect, so the new
			 // buffer stays writable.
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
					 
					// available() counts only the bytes readable without blocking, so the read
					// size matches what has already arrived.
					int _iavailable = socketIn.available();
					
					if(_iavailable>0){
						
						// Any incoming bytes restart the budget, so a reply that keeps sending
						// data does not time out.
						timeoutcount=0;							
						byte[] buf = new byte[_iavailable];						
						socketIn.read(buf, 0, _iavailable);
						WritePacket(buf);		
						
					}else{						
							// A buffer shorter than HEAD_LEN cannot hold a header, so parsing
							// waits for more bytes.
							if(byteOutput.size()>=ByteUtil.HEAD_LEN){
								_result = ParsePackets();				
							 }
								 // Each idle poll costs one tick and one second, so timeout 60
								 // allows about a minute of silence.
								 timeoutcount++;	
								 Thread.sleep(1000);						
						 }
					
				} catch (InterruptedException e) {
					// Restoring the interrupt flag lets the loop's Thread.interrupted() check end
					// the run after an interrupt during the sleep.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					Log.e("Communication", e.getMessage());
				}				 
				
				 return _result;
			 }
			
			 // Scans byte by byte for the 8-byte XAPPCODE marker and hands each hit to
			 // ByteUtil.parsePacket. A null result or iCMD -1 counts as a false match, and the
			 // scan resumes one byte later. Because of the i + 8 < length check, a marker needs at
			 // least one byte after it. A parsed packet at 0 with iDataLen 29 moves i to 100, and
			 // postion records that end point. An exception stops the scan and returns the packets
			 // found so far.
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
				  // postion is reset first, so the trimming step only drops what this pass parsed.
				  postion = 0;
				  List<DataPacket> lists =  parseDataPackets(byteOutput);				  
				  if(lists.size()>0){
					  DecByteParsePackets(lists);
					  mlists.addAll(lists);				
					  _result =true;
				  }
				  return _result;
			 }	 
			 
			 // Keeps the bytes after postion as the start of the next buffer, so a partial
			 // trailing packet survives. Packets already in mlists are kept across InitData, so
			 // the addAll that follows appends this batch to them.
			 private void DecByteParsePackets(List<DataPacket> lists){
				 
				  // For example, a 150-byte buffer whose only packet ends at 100 becomes a new
				  // buffer holding the last 50 bytes; if postion equals the length, the new buffer
				  // is empty. The InitData call here also resets timeoutcount.
				  if(postion>0){   
					  byte[] bytes = byteOutput.toByteArray();				
					  List<DataPacket> kept = new ArrayList<DataPacket>(mlists);
					  InitData();				
					  mlists.addAll(kept);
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
			
			// The reply counts as complete when the last packet's current number has reached its
			// maximum. With the defaults iMax=1 and iCur=1, one packet is enough.
			private boolean ValidateComplete(List<DataPacket> lists) {
				
				boolean _result= false;			
				if(lists.size()>0){
					
					DataPacket packet =  lists.get(lists.size() - 1);	
					
					if(packet.getiMax() <= packet.getiCur()){
						_result = true;	
					}
				}
				
				return _result;
			}
			
			private void WritePacket(byte[] buffer) {
				try {
					// output always wraps the current byteOutput, because InitData replaces both
					// together.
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
						
		            	// An exception from a callback, or a null obj, is caught and printed, so
		            	// the Handler's thread keeps running.
		            	if (msg.what==0){
		                	
		            		mTcpCallback.TcpOnSuccess(msg.obj.toString());
		            	}
		            	
		            	if (msg.what==1){
		                	
		            		mTcpCallback.TcpOnFailure(msg.obj.toString());
		            	}
					} catch (Exception e) {
					 e.printStackTrace();
					}		          
		        }
		};
	}

}
