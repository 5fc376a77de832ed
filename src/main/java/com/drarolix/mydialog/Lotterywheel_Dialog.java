/*
 * Builds the result dialog for a wheel draw from the lotterywheel_dialog layout, switching between
 * a win view and a lose view. The Builder constructor takes the outcome type and the number to
 * show, and setpositiveButton sets the only button. create inflates the layout, picks the view for
 * the outcome, attaches the layout and returns the dialog without showing it. Only the exact
 * string "WIN" selects the win view; any other value selects the lose view.
 */
package com.drarolix.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

public class Lotterywheel_Dialog extends Dialog {

	public Lotterywheel_Dialog(Context context) {
		super(context);
	}
	
		 public Lotterywheel_Dialog(Context context, int theme) {
		        super(context, theme);
		    }

		    public static class Builder {
		    	
		        Context context;
		    	String positiveButtonText;
		        String negativeButtonText;
		        DialogInterface.OnClickListener positiveButtonClickListener;
		        private DialogInterface.OnClickListener negativeButtonClickListener;
		        TextView nobinggo_text;
		        TextView binggo_num;
		        LinearLayout binggo_layout;
		        /**
		         * Replaced by the constructor argument; if null is passed there, the equals call
		         * in create throws a NullPointerException, so type must be non-null.
		         */
		        String type="";
		        /**
		         * Shown only in the win view and written to the text view as given, with no
		         * formatting.
		         */
		        String num;
		        String mycontent="";
		        
		        public Builder(Context context,String type,String num) {
		            this.context = context;
		            this.type = type;
		            this.num = num;
		        }
		        
		        public Builder setmessage(String message) {
		        	mycontent=message;
		            return this;
		        }

		        
		        public Builder setpositiveButton(String positiveButtonText,DialogInterface.OnClickListener positiveButtonClickListener) {
		            this.positiveButtonText = positiveButtonText;
		            this.positiveButtonClickListener = positiveButtonClickListener;	 
		            return this;
		        }
		    
		        /**
		         * Each call inflates a fresh layout and makes a new dialog; the view fields are
		         * set again on every call.
		         */
		        public Lotterywheel_Dialog create() {
		            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	final Lotterywheel_Dialog dialog = new Lotterywheel_Dialog(context,R.style.SF_pressDialogCustom);
		            View layout = inflater.inflate(R.layout.lotterywheel_dialog, null);
		            nobinggo_text = (TextView) layout.findViewById(R.id.nobinggo_text);
		            binggo_num = (TextView) layout.findViewById(R.id.binggo_num);
		            binggo_layout = (LinearLayout) layout.findViewById(R.id.binggo_layout);
		            // The match is case-sensitive: "win" or "Win" takes the lose branch.
		            if(type.equals("WIN"))
		            	{
		            		// In the win view the background becomes turntable_win_bg, the number
		            		// goes into binggo_num, the no-win text is hidden and the number panel
		            		// is shown.
		            		RelativeLayout big_background = (RelativeLayout) layout.findViewById(R.id.big_background);
		            		big_background.setBackgroundResource(R.drawable.turntable_win_bg);
		            		binggo_num.setText(num);
		            		nobinggo_text.setVisibility(View.GONE);
		            		binggo_layout.setVisibility(View.VISIBLE);
		            	}
		            else
		            	{
		            		// In the lose view the visibilities are reversed and the background
		            		// becomes turntable_lose_bg; binggo_num is left with its layout text.
		            		nobinggo_text.setVisibility(View.VISIBLE);
		            		binggo_layout.setVisibility(View.GONE);
		            		RelativeLayout big_background = (RelativeLayout) layout.findViewById(R.id.big_background);
		            		big_background.setBackgroundResource(R.drawable.turntable_lose_bg);
		            	}
		            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		            // Without button text the confirm button is hidden, and the dialog then has no
		            // button from this builder. With text, the listener receives the dialog and
		            // BUTTON_POSITIVE, and nothing here closes the dialog.
		            if (positiveButtonText != null) {
		                ((TextView) layout.findViewById(R.id.entrue_btn)).setText(positiveButtonText);
		                if (positiveButtonClickListener != null) {
		                    ((TextView) layout.findViewById(R.id.entrue_btn))
		                            .setOnClickListener(new View.OnClickListener() {
		                                public void onClick(View v) {
		                                	positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
		                                }
		                            });
		                }
		            } else {
		                layout.findViewById(R.id.entrue_btn).setVisibility(View.GONE);
		            }
		            return dialog;
		        }
		    }
		    
}
