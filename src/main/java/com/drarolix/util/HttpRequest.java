/*
 * Runs one signed form POST on a background thread and reports the outcome to an
 * ApiClient.ClientCallback on the UI thread. The constructor builds a progress dialog, which
 * onPreExecute shows and onPostExecute dismisses. doInBackground sends "sign" and "data" to the
 * URL passed to execute, and post reads the reply, decrypts it, parses it and checks it through
 * CommandResultBo. Each outcome crosses threads as a JSON string whose "erro" key marks a failure,
 * while a parsed reply is left in the cmd field for onPostExecute to read through CheckError.
 */
package com.drarolix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 后台 异步连接类
 */
public class HttpRequest extends AsyncTask<String, Integer, String>
{
	/**
	 * Weak references let the dialog and context be collected while the request is still pending.
	 */
	private WeakReference<MyDialog> progressDialogWeakReference;
	private WeakReference<Context> contextWeakReference;
	private String data;
	private String sign;
	private ApiClient.ClientCallback callback;
	/**
	 * Message passed to utils.ShowMessage after a successful reply; a null or empty value shows
	 * nothing.
	 */
	private String sucess;
	public HttpRequest(Context context,String data,String sign,ApiClient.ClientCallback callback,String sucess)
	{
		// The dialog is only created here; it is shown in onPreExecute.
		this.progressDialogWeakReference = new WeakReference<MyDialog>(this.createDialog(context));
		this.contextWeakReference = new WeakReference<Context>(context);
		this.data = data;
		this.sign = sign;
		this.callback = callback;
		this.sucess = sucess;
	}
	
	public MyDialog createDialog(Context context )
	{
		final MyDialog progressDialog = new MyDialog(context, R.style.SF_pressDialogCustom);
		progressDialog.setContentView(R.layout.my_dialoglayout);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return progressDialog;
	}
	@Override
	protected void onPreExecute()
	{
		if(this.progressDialogWeakReference != null)
		{
			this.progressDialogWeakReference.get().show();
		}
		super.onPreExecute();
	}

	private void Test()
	{
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			/* 新建HttpPost对象 */
			HttpPost httpPost = new HttpPost("url");
			/* 添加请求参数到请求对象 */
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			BasicNameValuePair p = new BasicNameValuePair("data", "");
			params.add(p);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			/* 发送请求并等待响应 */

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				/* 读返回数据 */
				EntityUtils.toString(httpResponse
						.getEntity());
			}
		}
		catch (Exception e)
		{
		}
	}
	@Override
	protected String doInBackground(String... params)
	{
		// Used only when building the form or posting throws; post itself returns a JSON string on
		// its own failures.
		JSONObject result = new JSONObject();
		try
		{
			List<NameValuePair> datalist = new ArrayList<NameValuePair>();
			datalist.add(new BasicNameValuePair("sign", sign));
			datalist.add(new BasicNameValuePair("data", data));
			// params[0] is the target URL, so execute needs at least one argument; the body reads
			// "sign=...&data=..." in that order.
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
	 * Joins the pairs as name=value separated by '&', URL-encoding both parts in UTF-8; for
	 * example ("sign","a b") and ("data","x&y") give "sign=a+b&data=x%26y", and an empty list
	 * gives "".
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

	/**
	 * Always returns a JSON string: "{}" when the reply decrypts, parses and passes its checks,
	 * otherwise an object with an "erro" message.
	 */
	public String post(String urlString, List<NameValuePair> params)
	{
		JSONObject result = new JSONObject();
		
		try
		{

			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Read timeout is 10 s and connect timeout is 15 s.
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			// getOutputStream has already opened the connection, so the body goes out before
			// connect(), which then has nothing left to do.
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
				// Reads one byte at a time, appending each as a char with a value from 0 to 255.
				while (true)
				{
					ch = is.read();
					if (ch == -1)
					{
						break;
					}
					buffer.append((char) ch);
				}
				response = buffer.toString();
			} catch (IOException e)
			{
				// The rethrown IOException, which getInputStream also raises for HTTP error
				// statuses, reaches the outer catch and becomes the fixed connection-error
				// message.
				throw e;
			} finally
			{
				if (is != null)
				{
					is.close();
				}
			}
			//处理收到的服务器返回数据
			try
			{
				// parseData may already have put the raw reply under "erro"; a non-blank message
				// returned here replaces it.
				String erro = parseData(response, result);
				if (erro != null && erro.trim().length() > 0)
				{
					result.put("erro", erro);
				}
			} catch (Exception e)
			{
				result.put("erro", e.getMessage());
			}
		} catch (Exception e)
		{
			try
			{
				result.put("erro", "通讯连接错误");
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		return result.toString();

	}

	/**
	 * Returns an error message, or "" on success; an empty reply returns a fixed message without
	 * touching results. The reply is AES-decrypted with CommonValue.Encrypt_KEY and parsed into a
	 * map for ProcessData; any exception stores the raw, undecrypted reply under "erro" and
	 * returns the exception's message.
	 */
	private String parseData(String result, JSONObject results)
	{
		String ResultStrValue = result;
		try
		{
			if (ResultStrValue.equals(""))
				return "收到空数据";
			//解密
			//解析json
			ResultStrValue = CryptAES.AES_Decrypt(CommonValue.Encrypt_KEY,
					ResultStrValue);
			LinkedTreeMap<String, Object> Result = utils
					.TreeMapParse(ResultStrValue);
			//解析处理
			return ProcessData(Result, ResultStrValue);

		} catch (Exception e)
		{
			//解析错误
			try
			{
				results.put("erro", result);
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			return e.getMessage();
		}
	}
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		super.onProgressUpdate(progress);
	}
	/**
	 * Assigned by ProcessData on the background thread and read in onPostExecute; stays null when
	 * the reply never reaches ProcessData.
	 */
	private CommandResultBo cmd = null;

	/**
	 * 数据处理,返回错误信息。
	 * 
	 * @param data
	 *            数据列
	 * @param ResultStrValue
	 *            json格式
	 * @return 错误信息
	 */
	private String ProcessData(LinkedTreeMap<String, Object> data,
			String ResultStrValue)
	{
		// cmd is assigned before the checks, so it is non-null even when signing or filling fails;
		// the returned message, written as "erro", is what steers onPostExecute to the failure
		// branch.
		if (data != null)
		{
			cmd = new CommandResultBo();
			//校验签名并返回json数组
			LinkedTreeMap<String, Object> ResultStrs = cmd.CheckSign(data);
			if (ResultStrs == null)
			{
				return "签名失败。";
			}

			//填充command数据
			if (!cmd.InitCommandResult(ResultStrs))
			{
				return ResultStrValue + "接收到非法数据包，客户端数据解析错误。";
			}
		} else
		{
			return "返回数据是空。";
		}
		return "";
	}
	// 向客户端返回数据

	private void CheckError()
	{
		if (cmd.getStatus() == 999)
		{
			utils.logout(contextWeakReference.get());
		} else
		{
			if (cmd.IsSuceess())
			{
				//传递数据列
				callback.onSuccess(cmd);
				if (sucess != null && sucess.length() > 0)
				{
					utils.ShowMessage(sucess,this.contextWeakReference.get());
				}
			} else
			{
			 
				callback.onFailure(cmd.getError());
				if (cmd.getError() != null && cmd.getError().trim().length() > 0)
				{
					utils.ShowMessage(cmd.getError(),this.contextWeakReference.get());
				}
			}
		}
	}
	@Override
	protected void onPostExecute(String result)
	{ 
		super.onPostExecute(result);
		try
		{
			JSONObject json = new JSONObject(result);
			// isNull is true both for a missing key and for an explicit JSON null.
			if (json.isNull("erro"))
			{
				if (cmd != null)
				{
					CheckError();
				}
			} else
			{

				callback.onFailure(json.getString("erro"));
				utils.ShowMessage(json.getString("erro"), this.contextWeakReference.get());
			 
			}
		} catch (Exception e)
		{
			utils.ShowMessage(e.getMessage(), this.contextWeakReference.get());;
		}
		
		try
		{
			if(this.progressDialogWeakReference != null)
			{
				this.progressDialogWeakReference.get().dismiss();
			}
		}
		catch(Exception ex)
		{
			
		}
	}
}
