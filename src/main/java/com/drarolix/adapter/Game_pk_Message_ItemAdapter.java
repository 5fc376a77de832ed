package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.DelSlideListView;
import com.mivedex.OnDeleteListioner;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.Message_cotentDAO;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Game_Pk_MessageDetailsActivity;
import com.drarolix.ui.game.Game_Pking_Result_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over a JSON array of messages, filtered to those whose "uid" matches the stored
 * "uid". It also acts as the click listener for the list view it is attached to.
 */
public class Game_pk_Message_ItemAdapter extends BaseAdapter implements
		OnItemClickListener {
	private ManageImage Images;
	private Context mContext;
	private OnDeleteListioner mOnDeleteListioner;


	private DelSlideListView mlistView;

	private JSONArray jsonArray = null;

	private boolean delete = false;

	private OnPinlun_ItemAdapter onPinlun_ItemAdapter;

	/**
	 * The array is filtered at once, so jsonArray holds only the current user's entries from here
	 * on. A null array stays null, and getCount would then throw.
	 */
	public Game_pk_Message_ItemAdapter(Context mContext,
									   JSONArray jsonArray) {
		this.mContext = mContext;
		this.jsonArray = jsonArray;
		QueryMydata();

		Images = new ManageImage(mContext);
	}

    public DelSlideListView getMlistView() {
        return mlistView;
    }

	/**
	 * Registers this adapter as the row click handler, so item clicks reach onItemClick without
	 * separate wiring.
	 */
	public void setMlistView(DelSlideListView mlistView) {
		this.mlistView = mlistView;
		mlistView.setOnItemClickListener(this);
	}

	public OnDeleteListioner getmOnDeleteListioner() {
		return mOnDeleteListioner;
	}

	public void setmOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
		this.mOnDeleteListioner = mOnDeleteListioner;
	}

	public OnPinlun_ItemAdapter getOnPinlun_ItemAdapter() {
		return onPinlun_ItemAdapter;
	}

	public void setOnPinlun_ItemAdapter(
			OnPinlun_ItemAdapter onPinlun_ItemAdapter) {
		this.onPinlun_ItemAdapter = onPinlun_ItemAdapter;
	}

	/**
	 * Builds a new array from the entries whose "uid" equals the stored uid and replaces the field
	 * with it. An entry without "uid", or that is not an object, is skipped with its stack trace
	 * printed. An empty input gives an empty list.
	 */
	private void QueryMydata() {
		if (jsonArray != null) {
			JSONArray item = new JSONArray();
			String myuid = CommonValue.GetDatasByKey("uid");
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonitem = jsonArray.getJSONObject(i);
					if (jsonitem.getString("uid").equals(myuid)) {
						item.put(jsonitem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			jsonArray = item;
		}
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return this.delete;
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		Object temp = null;
		try {
			temp = jsonArray.get(position);
		} catch (JSONException e) {
		}
		return temp;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        // A row that cannot be read as a JSON object yields a null view.
        View result = null;
        JSONObject jsonobject;
        try {
            jsonobject = jsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
        ViewHolder viewHolder;
        if (view == null) {
            try {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.game_pk_message_item, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder = new ViewHolder();
            viewHolder.photo_picture = (CircleImageView) view
                    .findViewById(R.id.photo_picture);
            viewHolder.pick_name = (TextView) view.findViewById(R.id.pick_name);
            viewHolder.datetimes = (TextView) view.findViewById(R.id.datetimes);
            viewHolder.tvcontent = (TextView) view.findViewById(R.id.tvcontent);
            viewHolder.leftll = (LinearLayout) view.findViewById(R.id.leftll);
            viewHolder.btn1 = (Button) view.findViewById(R.id.btn1);
            viewHolder.btn2 = (Button) view.findViewById(R.id.btn2);
            viewHolder.delete_action = (TextView) view
                    .findViewById(R.id.delete_action);
            viewHolder.item_ico = (TextView) view.findViewById(R.id.item_ico);
            // The delete handler reads the row object from the view tag, reports its "id" to the
            // delete listener, then drops the entry at "myid" from the local array. Nothing is
            // removed when no listener is set.
            android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null) {
                        JSONObject jo = (JSONObject) v.getTag();
                        if (mOnDeleteListioner != null) {
                            try {
                                mOnDeleteListioner.onDelete(jo.getInt("id"));
                                jsonArray = utils.JSONArrayRemove(jsonArray,
                                        jo.getInt("myid"));
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            viewHolder.delete_action.setOnClickListener(mOnClickListener);
            viewHolder.btn1.setOnClickListener(new OnClickListener() {
                // On a successful reply, the server data must carry "pos", the row index sent in
                // the request. That row is marked "friendaccept", saved and redrawn. An index that
                // no longer exists, for example after a deletion, ends in a caught JSONException.
                private ClientCallback CallBack = new ClientCallback() {
                    @Override
                    public void onSuccess(CommandResultBo ResultBo) {
                        if (ResultBo.IsSuceess()) {
                            Message_cotentDAO MessDAO = Message_cotentDAO
                                    .getMessage_cotentDAO(mContext);
                            try {
                                JSONObject mj = ResultBo.getDataJSONObject();
                                MessDAO.AddJsonObject(mj);
                                int pos = mj.getInt("pos");
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(pos);
                                jsonObject.put("mestype", "friendaccept");
                                jsonArray.put(pos, jsonObject);

                                Message_cotentDAO.getMessage_cotentDAO(mContext)
                                        .UpdateJsonObject(jsonObject);
                                notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {

                    }

                    @Override
                    public String getCommand() {
                        return null;
                    }

                    @Override
                    public void onError(Exception ex) {

                    }

                };

                // Request body for the accept reply: "id" is taken from the row's "remark", "pos"
                // is the row index stored as "myid", and "mid" is the row's "id". isAccept "1"
                // means accept here and "2" means refuse in the btn2 handler.
                private String CommandJson(JSONObject Object) {
                    JSONObject request = new JSONObject();
                    try {
                        request.put("id", Object.getString("remark"));
                        request.put("isAccept", "1");
                        request.put("pos", String.valueOf(Object.getInt("myid")));
                        request.put("mid", Object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return request.toString();
                }

                @Override
                public void onClick(View v) {
                    if (v != null) {
                        try {
                            JSONObject jo = (JSONObject) v.getTag();
                            ApiClient.RequestCommand("replyMyFriend",
                                    CommandJson(jo), CallBack, mContext, "");
                            // Marks the row as read right after the request is sent. The reply
                            // arrives later through CallBack.
                            update(jo.getInt("myid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            viewHolder.btn2.setOnClickListener(new OnClickListener() {
                private ClientCallback CallBack = new ClientCallback() {
                    @Override
                    public void onSuccess(CommandResultBo ResultBo) {
                        if (ResultBo.IsSuceess()) {
                            Message_cotentDAO MessDAO = Message_cotentDAO
                                    .getMessage_cotentDAO(mContext);
                            try {
                                JSONObject mj = ResultBo.getDataJSONObject();
                                MessDAO.AddJsonObject(mj);
                                int pos = mj.getInt("pos");
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(pos);
                                jsonObject.put("mestype", "friendrefuse");
                                jsonArray.put(pos, jsonObject);

                                Message_cotentDAO.getMessage_cotentDAO(mContext)
                                        .UpdateJsonObject(jsonObject);
                                notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {

                    }

                    @Override
                    public String getCommand() {
                        return null;
                    }

                    @Override
                    public void onError(Exception ex) {

                    }

                };

                private String CommandJson(JSONObject Object) {
                    JSONObject request = new JSONObject();
                    try {
                        request.put("id", Object.getString("remark"));
                        request.put("isAccept", "2");
                        request.put("pos", String.valueOf(Object.getInt("myid")));
                        request.put("mid", Object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return request.toString();
                }

                @Override
                public void onClick(View v) {
                    if (v != null) {
                        try {
                            JSONObject jo = (JSONObject) v.getTag();
                            // Here the row is marked read before the request, the reverse of
                            // btn1's order.
                            update(jo.getInt("myid"));
                            ApiClient.RequestCommand("replyMyFriend",
                                    CommandJson(jo), CallBack, mContext, "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The current position is stored as "myid" in the row object itself, so the click handlers
        // can find the row again. The value is refreshed each time the row is drawn.
        try {
            jsonobject.put("myid", position);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        viewHolder.delete_action.setTag(jsonobject);
        viewHolder.btn1.setTag(jsonobject);
        viewHolder.btn2.setTag(jsonobject);
        SetText(viewHolder, jsonobject);
        result = view;
        return result;
    }

	/**
	 * Shows the reply buttons only for friend and PK message types. Every other type hides the
	 * button area and shows the date instead. Once a request has been answered, btn1's listener is
	 * cleared, and a recycled row keeps that null listener.
	 */
	private void processsview(ViewHolder viewHolder, String mestype) {
		if (mestype.equals("friend")) {
			viewHolder.leftll.setVisibility(View.VISIBLE);
			viewHolder.btn1.setVisibility(View.VISIBLE);
			viewHolder.btn2.setVisibility(View.VISIBLE);
			viewHolder.datetimes.setVisibility(View.GONE);
		}else if (mestype.equals("friendaccept")) {
			viewHolder.leftll.setVisibility(View.VISIBLE);
			viewHolder.btn1.setVisibility(View.VISIBLE);
			viewHolder.btn1.setText("已接受");
			viewHolder.btn1.setOnClickListener(null);
			viewHolder.btn2.setVisibility(View.GONE);
			viewHolder.datetimes.setVisibility(View.GONE);
		}else if (mestype.equals("friendrefuse")) {
			viewHolder.leftll.setVisibility(View.VISIBLE);
			viewHolder.btn1.setVisibility(View.VISIBLE);
			viewHolder.btn1.setText("已拒绝");
			viewHolder.btn1.setOnClickListener(null);
			viewHolder.btn2.setVisibility(View.GONE);
			viewHolder.datetimes.setVisibility(View.GONE);
		} else if (mestype.equals("pkrefuse")) {
			viewHolder.leftll.setVisibility(View.VISIBLE);
			viewHolder.btn1.setVisibility(View.VISIBLE);
			viewHolder.btn1.setText("已拒绝PK");
			viewHolder.btn1.setOnClickListener(null);
			viewHolder.btn2.setVisibility(View.GONE);
			viewHolder.datetimes.setVisibility(View.GONE);
		} else if (mestype.equals("pkaccept")) {
			viewHolder.leftll.setVisibility(View.VISIBLE);
			viewHolder.btn1.setVisibility(View.VISIBLE);
			viewHolder.btn1.setText("已接受PK");
			viewHolder.btn1.setOnClickListener(null);
			viewHolder.btn2.setVisibility(View.GONE);
			viewHolder.datetimes.setVisibility(View.GONE);
		} else {
			viewHolder.leftll.setVisibility(View.GONE);
			viewHolder.datetimes.setVisibility(View.VISIBLE);
		}
	}

	private void SetText(ViewHolder viewHolder, JSONObject jsonobject) {
		try {
			// The type is lower-cased before matching, so "Friend" and "friend" render the same.
			String mestype = jsonobject.getString("mestype").toLowerCase();
			processsview(viewHolder, mestype);
			viewHolder.pick_name.setText(jsonobject.getString("title"));

			viewHolder.datetimes.setText(jsonobject.getString("insertdt"));
			viewHolder.tvcontent.setText(jsonobject.getString("mescontent"));
			// Only istate "0" shows the unread marker.
			if (!jsonobject.getString("istate").equals("0")) {
				viewHolder.item_ico.setVisibility(View.GONE);
			} else {
				viewHolder.item_ico.setVisibility(View.VISIBLE);
			}
			// 调用接口加载图片
			String imageurl = jsonobject.getString("ilogo");
			Images.download(imageurl,
					viewHolder.photo_picture);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets istate to "1" at the given index, saves it through the DAO and redraws the list. The
	 * same JSONObject the row holds is changed in place.
	 */
	private void update(int pos) {
		Message_cotentDAO MessDAO = Message_cotentDAO
				.getMessage_cotentDAO(mContext);
		try {
			JSONObject jsonObject = jsonArray.getJSONObject(pos);
			jsonObject.put("istate", "1");
			MessDAO.UpdateJsonObject(jsonObject);
			notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing unless an OnPinlun_ItemAdapter is set, so the read-marking is skipped too.
	 * "initiatepk" passes the nested object, with the parent's "id" added as "mid", to the
	 * callback. "pk" opens the result screen with the nested "pk" object. Every other type opens
	 * the detail screen with the whole row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (onPinlun_ItemAdapter != null) {
			try {
				update(position);
				String mestype = jsonArray.getJSONObject(position)
						.getString("mestype").toLowerCase();
				if (mestype.equals("initiatepk")) {
					JSONObject jsonObject = jsonArray.getJSONObject(position);

					int mid = jsonObject.getInt("id");
					jsonObject = jsonObject.getJSONObject("initiatepk");
					jsonObject.put("mid", mid);
					onPinlun_ItemAdapter.OnJsonClick(jsonObject);
				} else if (mestype.equals("pk")) {
					Game_Pking_Result_Activity.NewInstance(mContext,
							jsonArray.getJSONObject(position)
									.getJSONObject("pk").toString());
				} else {
					Game_Pk_MessageDetailsActivity.NewInstance(mContext,
							jsonArray.getJSONObject(position).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public static class ViewHolder {
		public CircleImageView photo_picture;
		public TextView pick_name;
		public TextView datetimes;
		public TextView tvcontent;
		public LinearLayout leftll;
		public TextView delete_action;
		public Button btn1;
		public Button btn2;
		public TextView item_ico;
	}

	/**
	 * Receives the nested "initiatepk" object chosen in onItemClick.
	 */
	public interface OnPinlun_ItemAdapter {
		public void OnJsonClick(JSONObject jo);
	}

}
