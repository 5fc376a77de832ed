/*
 * Builds a dialog with a title, a message and one confirm button from the ranking_helper_dialog
 * layout. Builder collects the title, the message and the confirm text with its listener, and
 * creat inflates the layout, applies only the values that are non-null and returns the dialog
 * without showing it. Anything left unset keeps the text the layout already has.
 */
package com.drarolix.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarolix.ui.R;

public class Ranking_helper_Dialog extends Dialog {

	public Ranking_helper_Dialog(Context context) {
		super(context);
	}
	
		 public Ranking_helper_Dialog(Context context, int theme) {
		        super(context, theme);
		    }

		    public static class Builder {
		    	
		        Context context;
		    	/**
		    	 * These strings stay null until their setters run, and null means keep the
		    	 * layout's text.
		    	 */
		    	String ranking_dialog_content_Str;
		    	String ranking_dialog_titilStr;
		    	String rankingD_entrue_btnStr;
		        DialogInterface.OnClickListener positiveButtonClickListener;
		        
		        TextView ranking_dialog_content;
		        TextView ranking_dialog_titil;
		        TextView rankingD_entrue_btn;
		        
		        public Builder(Context context) {
		            this.context = context;
		        }
		        
		        public Builder setmessage(String message) {
		        	ranking_dialog_content_Str=message;
		            return this;
		        }
		        
		        public Builder settitle(String title) {
		        	ranking_dialog_titilStr=title;
		            return this;
		        }

		        
		        public Builder setpositiveButton(String positiveButtonText,DialogInterface.OnClickListener positiveButtonClickListener) {
		            this.rankingD_entrue_btnStr=positiveButtonText;
		            this.positiveButtonClickListener = positiveButtonClickListener;	 
		            return this;
		        }
		    
		        /**
		         * Each call inflates a fresh layout and makes a new dialog from the same settings.
		         */
		        public Ranking_helper_Dialog creat() {
		            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	final Ranking_helper_Dialog dialog = new Ranking_helper_Dialog(context,R.style.SF_pressDialogCustom);
		            View layout = inflater.inflate(R.layout.ranking_helper_dialog, null);
		            // The content fills the window width and takes only the height it needs.
		            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		            
		            rankingD_entrue_btn = (TextView) layout.findViewById(R.id.rankingD_entrue_btn);
		            // A missing button text does not hide the button: it stays visible with the
		            // layout's text, and no click listener is attached here.
		            if(rankingD_entrue_btnStr!=null){
		            	rankingD_entrue_btn.setText(rankingD_entrue_btnStr);
		                if (positiveButtonClickListener != null) {
			                	rankingD_entrue_btn.setOnClickListener(new View.OnClickListener() {
			                                public void onClick(View v) {
			                                	// The listener receives the dialog and
			                                	// BUTTON_POSITIVE; nothing here closes the dialog,
			                                	// so the listener must dismiss it if it should
			                                	// close.
			                                	positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
			                                }
			                            });
			                }
		            }
		            // The title and content views are looked up only when their text was set, so
		            // these fields stay null otherwise.
		            if (ranking_dialog_titilStr != null) {
		            	ranking_dialog_titil=(TextView) layout.findViewById(R.id.ranking_dialog_titil);
		            	ranking_dialog_titil.setText(ranking_dialog_titilStr);
		            }
		            if (ranking_dialog_content_Str != null) {
		                ranking_dialog_content=(TextView) layout.findViewById(R.id.ranking_dialog_content);
		            	ranking_dialog_content.setText(ranking_dialog_content_Str);
		            }
		            return dialog;
		        }
		    }
		    
}
