/*
 * Binds a member ID-card number to the account. NewInstance may pass "userexid" and "idcard"
 * extras. When userexid is longer than 3 characters, the card number is prefilled and sent as is.
 * Otherwise the user types the number twice, and both entries must match and pass
 * utils.validateid. The payload goes out under the "bindmemberid" command, and the screen closes
 * only when the server reports success.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONObject;

//绑定会员id
public class Bindmemberid_Activity extends Activity implements ApiClient.ClientCallback
{

	private Activity convertView;
	private Activity mContext;

	private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	private Button mdatatype;
	private EditText mmemberid;
	private EditText mcmemberid;
	private RelativeLayout cmemberid_rl;
	/**
	 * Filled from intent extras in onCreate and never left null afterwards, so the length checks
	 * in onCreate and getViewValue can call length() directly.
	 */
	private String userexid;
	private String idcard;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.bindmemberid_ac);
			InitVar();
			findview();
			Intent it = this.getIntent();
			userexid = it.getStringExtra("userexid");
			idcard = it.getStringExtra("idcard");
			// If either extra is missing, both are reset to "", which forces manual entry. For
			// example, userexid "abcd" with a null idcard still gives the two-field form.
			if (userexid == null || idcard == null)
			{
				userexid = "";
				idcard = "";
			}
			// Prefilled mode: the card number from the extras is shown and the confirmation row is
			// hidden, because getViewValue will not read either text field in this case.
			if (userexid.length() > 3)
			{
				mmemberid.setText(idcard);
				cmemberid_rl.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Must run before findview, because findview looks up every view through convertView.
	 */
	private void InitVar()
	{
		mContext = this;
		convertView = this;
		mimage = new ManageImage(mContext);
		mContext = this;
		convertView = this;
	}

	public static void NewInstance(Context mContext)
	{
		Intent it = new Intent(mContext, Bindmemberid_Activity.class);
		mContext.startActivity(it);
	}

	/**
	 * Launches the screen in prefilled mode when userexid is longer than 3 characters; the
	 * one-argument overload always gives manual entry.
	 */
	public static void NewInstance(Context mContext, String userexid, String idcard)
	{
		Intent it = new Intent(mContext, Bindmemberid_Activity.class);
		it.putExtra("userexid", userexid);
		it.putExtra("idcard", idcard);
		mContext.startActivity(it);
	}

	private void findview()
	{
		try
		{
			cmemberid_rl = (RelativeLayout) convertView.findViewById(R.id.cmemberid_rl);
			mimg_back_page = (ImageView) convertView.findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					AppManager.getAppManager().finishActivity(mContext);
				}
			});
			mtxt_back_page = (TextView) convertView.findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					AppManager.getAppManager().finishActivity(mContext);
				}
			});

			mdatatype = (Button) convertView.findViewById(R.id.datatype);
			mdatatype.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					ExcuteCommand();
				}
			});

			mmemberid = (EditText) convertView.findViewById(R.id.memberid);
			mcmemberid = (EditText) convertView.findViewById(R.id.cmemberid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void ExcuteCommand()
	{
		// getViewValue returns null after it has already shown a message for a mismatch or an
		// invalid number, so no request is sent in that case.
		JSONObject jsonObject = getViewValue();
		if (jsonObject != null)
			ApiClient.RequestCommand(getCommand(), jsonObject.toString(), this, this, "");
	}

	private JSONObject getViewValue()
	{
		JSONObject data = new JSONObject();
		try
		{
			// This mirrors the > 3 check in onCreate: a userexid of 3 characters or fewer means the
			// ID is typed and confirmed here.
			if (userexid.length() <= 3)
			{
				String cmemberid_str = mcmemberid.getText().toString();
				String memberid_str = mmemberid.getText().toString();
				// The format check only runs once both entries are identical. For example, "123"
				// and "124" fail here with the mismatch message before utils.validateid is ever
				// called.
				if (cmemberid_str.equals(memberid_str))
				{
					if (utils.validateid(cmemberid_str))
					{
						data.put("memberid", memberid_str);
					}
					else
					{
						utils.ShowMessage("请录入15位或18位身份证号.", this);
						data = null;
					}
				}
				else
				{
					utils.ShowMessage("两次数据录入不一致.", this);
					data = null;
				}
			}
			else
			{
				// In prefilled mode the card number is sent twice, once as idcard and once as
				// memberid, alongside userexid.
				data.put("userexid", userexid);
				data.put("idcard", idcard);
				data.put("memberid", idcard);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If put throws, the partly filled object is still returned, and ExcuteCommand still sends
		// it.
		return data;
	}

	private void setViewValue(JSONObject json)
	{
		try
		{
			if (!json.isNull("datatype"))
			{
				mdatatype.setText(json.getString("datatype"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed by finishing through AppManager and returns false. Every other
		// key goes to the default handling.
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppManager.getAppManager().finishActivity(mContext);
		}
		else
		{
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo)
	{
		// Only a result marked successful closes the screen. Failures and errors leave the form
		// open for another try.
		if (ResultBo.IsSuceess())
			AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onFailure(String message)
	{
	}

	@Override
	public void onError(Exception e)
	{
	}

	@Override
	public String getCommand()
	{
		// Command name passed to ApiClient.RequestCommand for the bind request.
		return "bindmemberid";
	}

}
