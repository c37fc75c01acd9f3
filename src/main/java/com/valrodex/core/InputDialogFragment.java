package com.valrodex.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.valrodex.thespaceship.R;

/**
 * Dialog with accept and cancel buttons; configure() always sets confirm mode, so the input branch
 * runs only if mode is set to modeInput some other way.
 */
public class InputDialogFragment extends DialogFragment{
	
	/*CONSTANTS*/
	final int modeConfirm = 0;
	final int modeInput = 1;
	
	/*CALLBACK INTERFACES*/
	public interface PositiveCallback{
		/**
		 * In confirm mode result is always the empty string; in input mode it is the text field's
		 * content.
		 */
		void onPositive(String result);
	}
	public interface NegativeCallback{
		void onNegative(String result);
	}
	
	//Variables
	PositiveCallback positiveCallback;
	NegativeCallback negativeCallback;
	String title, message, hint;
	Activity activity;
	int mode;
	Context context;
	
	//Callback setters
	synchronized public void setNegativeCallback(NegativeCallback _negativeCallback){
		negativeCallback = _negativeCallback;
	}
	synchronized public void setPositiveCallback(PositiveCallback _positiveCallback){
		positiveCallback = _positiveCallback;
	}
	
	
	//Configure it
	public void configure(String _title, String _message, Activity _activity){
		title = _title;
		message = _message;
		activity = _activity;
		mode = modeConfirm;
		// Kept across a recreation of the screen, which does not call configure() again
		setRetainInstance(true);
	}
	
	//The old dialog's dismissal must not remove the retained fragment after a recreation
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	//Dialog creation
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
           // The builder uses the hosting activity from getActivity(), while the text field and
           // button labels use the configured activity, which must be non-null.
           context = getActivity();
		
		//WIre up a dialog builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
           
		builder
			   .setTitle(title)
               .setMessage(message);

        //Editable text field for input mode
        if(mode == modeInput){
			
            // Final so the click listeners can read the field's text when a button is pressed.
            final EditText input = new EditText(activity);
            input.setHint(hint);
            builder.setView(input);
			builder.setPositiveButton(activity.getString(R.string.Alert_accept),new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						//Call the listener
						if(positiveCallback!=null){
							positiveCallback.onPositive(input.getText().toString());
						}
					}     	  
                   });
			builder.setNegativeButton(activity.getString(R.string.Alert_cancel), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						//Call the listener
						if(negativeCallback!=null){
							negativeCallback.onNegative(input.getText().toString());
						}
					}     	  
                   });
        }
		//plain dialog for confirmation	
		if(mode == modeConfirm){
			// Separate if rather than else: any mode other than 0 or 1 gives a dialog with no
			// buttons.
			builder.setPositiveButton(activity.getString(R.string.Alert_accept),new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						//Call the listener
						if(positiveCallback!=null){
							positiveCallback.onPositive("");
						}
					}     	  
                   });
			builder.setNegativeButton(activity.getString(R.string.Alert_cancel), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						//Call the listener
						if(negativeCallback!=null){
							negativeCallback.onNegative("");
						}
					}     	  
                   });
			
		}
		
		//Return complete dialog
		return builder.create();
	}
	
}
