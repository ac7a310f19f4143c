/*
 * Wraps one HttpURLConnection per HttpTask and reports every failure to the task through
 * recordHttpError instead of throwing. startRequest must succeed first, because every other method
 * uses the connection it opens. The usual order is to write the body, read the status and headers
 * into an HttpResponse handed to the task, then read the body and disconnect. The connection and
 * its lazily opened streams are set and checked under the instance lock, so disconnect can run
 * from another thread.
 */
package com.pelvotia.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class JavaHttp 
{
	public JavaHttp(HttpTask aHttpTask)
	{
		m_task = aHttpTask;
		m_isDisconnect = false;
		m_chunkedSize = 0;
	}
	
	/**
	 * The size is read only inside startRequest, so it has to be set before that call; 0 leaves
	 * chunked streaming off.
	 */
	public void setChunkedSize(int aSize)
	{
		m_chunkedSize = aSize;
	}
	
	public boolean startRequest()
	{
		boolean result = false;
		
		// The single-pass loop lets the null-request case break straight to the false return.
		do
		{
			HttpRequest request = m_task.getRequest();
			if(null == request)
			{
				m_task.recordHttpError(-1, "Request is null");
				break;
			}
			
			try 
			{
				URL url = new URL(request.getFinalURL());
			
				URLConnection temp = url.openConnection();
				// The connection is assigned under the same lock that disconnect takes, so a
				// concurrent disconnect sees either no connection or the configured one.
				synchronized (this)
				{
					m_httpConnection = (HttpURLConnection)temp;
					if (0 != m_chunkedSize) {
						m_httpConnection.setChunkedStreamingMode(m_chunkedSize);
					}
				}
				m_httpConnection.setRequestMethod(request.getHttpMethod());
				// The request timeout is in seconds; for example, 15 becomes 15000 ms.
				m_httpConnection.setConnectTimeout(request.getTimeout()*1000);
				
				// Only POST enables output; for other methods, getOutputStream in writeData throws
				// and the error is recorded.
				if (request.getHttpMethod().equals("POST")) {
					m_httpConnection.setDoOutput(true);
				}
				m_httpConnection.setDoInput(true);
				setRequestHeader(request);
				result = true;
			} 
			catch (MalformedURLException e) 
			{
				m_task.recordHttpError(e);
			} 
			catch (IOException e) 
			{
				m_task.recordHttpError(e);
			}
		}while(false);
		
		return result;
	}
	
	/**
	 * Copies each header; a later setRequestProperty on an existing key replaces the earlier
	 * value.
	 */
	protected void setRequestHeader(HttpRequest aReqeust)
	{
		HashMap<String, String> headers = aReqeust.allHeaders();	
		if(null != headers)
		{
			Set<String> allKeys = headers.keySet();
			Iterator<String> iterator = allKeys.iterator();
			while(iterator.hasNext())
			{
				String key = iterator.next();
				String value = headers.get(key);
				m_httpConnection.setRequestProperty(key, value);
			}
		}
	}
	
	public boolean queryResponse()
	{
		boolean result = false;
		
		try {
			// Asking for the response code sends the request, so any body must be written with
			// writeData before this call.
			int responseCode = m_httpConnection.getResponseCode();
			HttpResponse response = new HttpResponse();
			response.setStatusCode(responseCode);
			
			response.setDescription(m_httpConnection.getResponseMessage());
			// Header index 0 holds the status line with a null key, so scanning starts at 1 and
			// stops at the first missing key.
			int i = 1;
			for(;;i++)
			{
				String key = m_httpConnection.getHeaderFieldKey(i);
				if(null == key)
				{
					break;
				}
				
				String value = m_httpConnection.getHeaderField(key);
				response.addHttpHeader(key, value);
			}
			
			m_task.setResponse(response);
			result = true;
		} 
		catch (IOException e){
			m_task.recordHttpError(e);
		}
		
		return result;		
	}
	
	public boolean writeData(byte[] aBytes){
		return writeData(aBytes, aBytes.length);
	}
	
	/**
	 * The output stream is opened on the first call and reused, and each chunk is flushed at once;
	 * a failure records the error and disconnects.
	 */
	public boolean writeData(byte[] aBytes, int aNumber)
	{
		boolean result = false;
		
		try {
			synchronized (this) {
				if (null == m_writer) {
					m_writer = m_httpConnection.getOutputStream();
				}
			}
			m_writer.write(aBytes, 0, aNumber);
			m_writer.flush();
			result = true;
		} catch (IOException e) {
			m_task.recordHttpError(e);
			disconnect();
		}
		
		return result;
	}
	
	//调用此接口，writeData(aBytes, aNumber)再也不能够被调用；
	public void endWriteData() {
		synchronized (this) {
			if (null != m_writer) {
				try {
					m_writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	//调用此接口，readData(byte[] aBytes, int aNumber)再也不能够被调用，
	// 同时需要注意：如果数据已经读取完毕，再去读取会读空白数据；
	public void endReadData() {
		synchronized (this) {
			if (null != m_reader) {
				try {
					m_reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns the byte count, or -1 both at end of stream and on error; only the task's recorded
	 * error tells the two apart.
	 */
	public int readData(byte[] aBytes)
	{
		int result = 0;
		
		try {
			synchronized (this) {
				if (null == m_reader) {
					m_reader = m_httpConnection.getInputStream();
				}
			}
			result = m_reader.read(aBytes);
		} catch (IOException e) {
			// A read that throws (an error status such as 404 or 500 throws from getInputStream)
			// is recorded and ends the read with -1.
			m_task.recordHttpError(e);
			result = -1;
			disconnect();
		}

		return result;
	}
	
	/**
	 * aTotal caps how many bytes are read into aBytes from offset 0.
	 */
	public int readData(byte[] aBytes, int aTotal)
	{
		int result = 0;
		
		try {
			synchronized (this) {
				if (null == m_reader) {
					m_reader = m_httpConnection.getInputStream();
				}
			}
			result = m_reader.read(aBytes, 0, aTotal);
		} catch (IOException e) {
			m_task.recordHttpError(e);
			result = -1;
			disconnect();
		}
		
		return result;
	}

	
	/**
	 * Repeat calls do nothing because of m_isDisconnect, which is set even when no connection was
	 * ever opened.
	 */
	public void disconnect()
	{
		synchronized (this) {
			if(null != m_httpConnection && !m_isDisconnect)
			{
				try 
				{
					if(null != m_reader)
					{
						m_reader.close();
					}
					if(null != m_writer)
					{
						m_writer.close();
					}
				}
				catch (IOException e) 
				{
				}
				m_httpConnection.disconnect();
			}
			
			m_isDisconnect = true;
		}	
	}
	
	protected HttpURLConnection m_httpConnection;
	protected InputStream m_reader;
	protected OutputStream m_writer;
	protected HttpTask m_task;
	protected boolean m_isDisconnect;
	protected int     m_chunkedSize;
}
