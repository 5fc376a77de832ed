/*
 * Sends a signed, form-encoded POST off the main thread and hands the decoded reply to an
 * ApiClient.ClientCallback on the main thread. doInBackground packs the sign and data strings into
 * form pairs and calls post, which writes them, reads the whole reply and runs parseData.
 * parseData decrypts the reply, checks its signature and, on success, stores the CommandResultBo
 * in cmd. post returns a JSON object that holds an "erro" text on failure and is empty otherwise,
 * so onPostExecute uses that key to choose between the error text and the stored command.
 */
package com.drarolix.util;

import android.os.AsyncTask;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * 后台静默请求类:协议同 HttpRequest,无等待框,无提示
 */
public class HttpRequestInBackgroud extends AsyncTask<String, Integer, String>
{
	private String data;
	private String sign;
	private ApiClient.ClientCallback callback;
	/**
	 * Set on the worker thread only when parseData succeeds. It is read in onPostExecute, which
	 * runs on the main thread after doInBackground returns.
	 */
	private CommandResultBo cmd = null;

	public HttpRequestInBackgroud(String data, String sign, ApiClient.ClientCallback callback)
	{
		this.data = data;
		this.sign = sign;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params)
	{
		JSONObject result = new JSONObject();
		try
		{
			List<NameValuePair> datalist = new ArrayList<NameValuePair>();
			datalist.add(new BasicNameValuePair("sign", sign));
			datalist.add(new BasicNameValuePair("data", data));
			// params[0] is the request URL that was passed to execute.
			return post(params[0], datalist);
		}
		catch (Exception e)
		{
			try
			{
				result.put("erro", e.getMessage());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			return result.toString();
		}
	}

	/**
	 * Joins the pairs as name=value separated by &, with each side URL-encoded in UTF-8; for
	 * example, sign "a b" and data "x&y" give "sign=a+b&data=x%26y".
	 */
	private String getQuery(List<NameValuePair> params)
			throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair : params)
		{
			if (first)
				first = false;
			else
				result.append("&");
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}

	public String post(String urlString, List<NameValuePair> params)
	{
		JSONObject result = new JSONObject();
		try
		{
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			writer.write(getQuery(params));
			writer.flush();
			writer.close();
			os.close();
			conn.connect();
			InputStream is = null;
			String response = "";
			try
			{
				is = conn.getInputStream();
				StringBuffer buffer = new StringBuffer();
				int ch = 0;
				// Bytes are appended one per char, which preserves ASCII text such as the Base64
				// reply that parseData decrypts.
				while ((ch = is.read()) != -1)
				{
					buffer.append((char) ch);
				}
				response = buffer.toString();
			} finally
			{
				if (is != null)
				{
					is.close();
				}
			}
			//处理收到的服务器返回数据
			String erro = parseData(response);
			// parseData returns an empty string on success, so only non-blank text counts as an
			// error.
			if (erro != null && erro.trim().length() > 0)
			{
				result.put("erro", erro);
			}
		} catch (Exception e)
		{
			try
			{
				// Any connection or parse exception thrown in this block replaces the detail with
				// one generic message.
				result.put("erro", "通讯连接错误");
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		return result.toString();
	}

	/**
	 * 解密、校验签名并填充结果,返回错误信息
	 */
	private String parseData(String result)
	{
		try
		{
			if (result.equals(""))
				return "收到空数据";
			// A failed decrypt returns null, which the map parse also turns into null, so the call
			// ends at the empty-data message.
			String ResultStrValue = CryptAES.AES_Decrypt(CommonValue.Encrypt_KEY, result);
			LinkedTreeMap<String, Object> data = utils.TreeMapParse(ResultStrValue);
			if (data == null)
			{
				return "返回数据是空。";
			}
			CommandResultBo bo = new CommandResultBo();
			//校验签名并返回json数组
			LinkedTreeMap<String, Object> ResultStrs = bo.CheckSign(data);
			if (ResultStrs == null)
			{
				return "签名失败。";
			}
			//填充command数据
			if (!bo.InitCommandResult(ResultStrs))
			{
				return ResultStrValue + "接收到非法数据包，客户端数据解析错误。";
			}
			cmd = bo;
		} catch (Exception e)
		{
			return e.getMessage() == null ? e.toString() : e.getMessage();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		if (callback == null)
		{
			return;
		}
		try
		{
			JSONObject json = new JSONObject(result);
			if (json.isNull("erro"))
			{
				if (cmd != null)
				{
					if (cmd.IsSuceess())
					{
						callback.onSuccess(cmd);
					} else
					{
						callback.onFailure(cmd.getError());
					}
				}
			} else
			{
				callback.onFailure(json.getString("erro"));
			}
		} catch (Exception e)
		{
			callback.onError(e);
		}
	}
}
