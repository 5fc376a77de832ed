/*
 * Builds a dialog with one message and up to two text buttons from the bind_vip_crad_dialog
 * layout. Callers chain setmessage, setpositiveButton and setnegativeButton on Builder and then
 * call create. create inflates the layout, applies whatever was set and returns the dialog without
 * showing it. A button whose text was never set is hidden, and a button with text but no listener
 * is shown but does nothing when tapped.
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

public class Bind_Vip_Card_Dialog extends Dialog {

	public Bind_Vip_Card_Dialog(Context context) {
		super(context);
	}
	
		 public Bind_Vip_Card_Dialog(Context context, int theme) {
		        super(context, theme);
		    }

		    /**
		     * Holds the settings until create reads them; the TextView field content is filled
		     * during create and refers to the view of the most recently created dialog.
		     */
		    public static class Builder {
		    	
		        Context context;
		    	String positiveButtonText;
		        String negativeButtonText;
		        /**
		         * Empty rather than null by default, so create always overwrites the layout's
		         * message text unless setmessage was passed null, in which case the layout's own
		         * text stays.
		         */
		        String mycontent="";
		        DialogInterface.OnClickListener positiveButtonClickListener;
		        DialogInterface.OnClickListener negativeButtonClickListener;
		        TextView btn_yes;
		        TextView btn_no;
		        TextView content;
		        
		        public Builder(Context context) {
		            this.context = context;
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
		        public Builder setnegativeButton(String negativeButtonText,DialogInterface.OnClickListener negativeButtonClickListener) {
		            this.negativeButtonText = negativeButtonText;
		            this.negativeButtonClickListener = negativeButtonClickListener;
		            return this;
		        }

		        /**
		         * Each call inflates a fresh layout and makes a new dialog, so one builder can
		         * produce several separate dialogs that share the same texts and listeners.
		         */
		        public Bind_Vip_Card_Dialog create() {
		            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	// The SF_pressDialogCustom style goes in as the theme through the two-argument
		        	// constructor.
		        	final Bind_Vip_Card_Dialog dialog = new Bind_Vip_Card_Dialog(context,R.style.SF_pressDialogCustom);
		            View layout = inflater.inflate(R.layout.bind_vip_crad_dialog, null);
		            // The content fills the window width and takes only the height it needs.
		            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		            if (positiveButtonText != null) {
		                ((TextView) layout.findViewById(R.id.btn_yes)).setText(positiveButtonText);
		                // The wrapper hands the listener the dialog and BUTTON_POSITIVE; nothing
		                // here closes the dialog, so dismissing it is left to the listener.
		                if (positiveButtonClickListener != null) {
		                    ((TextView) layout.findViewById(R.id.btn_yes))
		                            .setOnClickListener(new View.OnClickListener() {
		                                public void onClick(View v) {
		                                	positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
		                                }
		                            });
		                }
		            } else {
		                // GONE rather than INVISIBLE also frees the space the button would take in
		                // the layout.
		                layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
		            }
		            if (negativeButtonText != null) {
		                ((TextView) layout.findViewById(R.id.btn_no)).setText(negativeButtonText);
		                // Same rule as the positive button: the listener receives the dialog and
		                // BUTTON_NEGATIVE and must close the dialog itself if it should close.
		                if (negativeButtonClickListener != null) {
		                    ((TextView) layout.findViewById(R.id.btn_no))
		                            .setOnClickListener(new View.OnClickListener() {
		                                public void onClick(View v) {
		                                	negativeButtonClickListener
		                                            .onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
		                                }
		                            });
		                }
		            } else {
		                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
		            }

		            if (mycontent != null) {
		                content=(TextView) layout.findViewById(R.id.tv_content);
		                content.setText(mycontent);
		            }
		            return dialog;
		        }
		    }

}
