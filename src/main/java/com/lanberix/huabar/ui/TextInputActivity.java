/*
 * A text-entry screen whose confirm button checks the typed text and returns it to the caller with
 * result code 3; the "text" extra holds the R.string.me prefix, the input and a newline, and the
 * "msg" extra holds the raw input. The back key in the edit box, or a touch above the bottom
 * layout, calls exitOpt. exitOpt finishes at once when the box is empty, and otherwise asks
 * through a two-button dialog before discarding the edit.
 */
package com.lanberix.huabar.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;

public class TextInputActivity extends BaseActivity {
	public EditText edit;
	public String mMsg;
	public String mText;
	private RelativeLayout mBottomLayout;
	private CommonDialog toastDialog;
	private String TAG = "TextInputActivity";
	/**
	 * Stays at 0 while no abandon dialog is open and 1 while one is; showDialog raises it and the
	 * dialog's cancel listener lowers it.
	 */
	int count = 0;///防止多次弹出
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_text_dialog);
		
		mBottomLayout = (RelativeLayout) findViewById(R.id.allinputlayout);
		View submit = findViewById(R.id.confirm_button);
		edit = (EditText) findViewById(R.id.inputedit);
		edit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey runs for both the down and the up event of one back press, so exitOpt can
				// be called twice; the count guard in showDialog keeps a second dialog from
				// opening.
				if(keyCode == event.KEYCODE_BACK){
					exitOpt();
				}
				return false;
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
		    	// Empty or whitespace-only input is ignored without any message.
		    	if(edit.getText().toString() != null&&!"".equals(edit.getText().toString().trim())){
		    		
		    	
					String pre = getResources().getString(R.string.me);
					String msg = edit.getText().toString();
					///判断敏感字符
					if (!PGUtil.checkInputs(msg)) {
	                    PGUtil.showComfirmToast(TextInputActivity.this);
	                    return;
	                }
					
					// Length is checked on the raw input before the prefix is added, so 140
					// characters pass and 141 show the most_words toast.
					if(msg.length()>140){
						Toast.makeText(TextInputActivity.this, R.string.most_words,Toast.LENGTH_LONG).show();
				      	return;
					}
					
					msg = pre + msg + "\n";
					
					
			      	if(!PGUtil.checkInput(edit.getText().toString())){
			      		String tip = getResources().getString(R.string.improper_character);
			      		Toast.makeText(TextInputActivity.this, tip, Toast.LENGTH_LONG).show();
			      		return;
			      	}
					Intent intent = new Intent();
					intent.putExtra("text", msg);
					intent.putExtra("msg", edit.getText().toString());
					setResult(3, intent);
					finish();
					
		    	}
			
			}
		});
		
	}
	
	private void showDialog(){
		if (count == 0) {
			count++;
			toastDialog= new CommonDialog(this);
			View view = LayoutInflater.from(this).inflate(R.layout.two_button_dialog,null);
			View confirm = view.findViewById(R.id.confirm_button);
			View cancel = view.findViewById(R.id.cancel_button);
			TextView delText =(TextView)view.findViewById(R.id.delete);
			delText.setText(R.string.abandon_edit);

			confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// cancel() also runs the OnCancelListener, so count drops back to 0 before the
					// activity finishes.
					toastDialog.cancel();
					finish();
				}
			});
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					toastDialog.cancel();
				}
			});
			
			toastDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			      @Override
    	        	  public void onCancel(DialogInterface dialog) {
			    	  count--;
			    	  }
			      });
			
			toastDialog.setContentView(view);
			// Touching outside the dialog or pressing back cancels it too, and both go through the
			// same listener that decrements count.
			toastDialog.setCanceledOnTouchOutside(true);
			toastDialog.setCancelable(true);
			toastDialog.show();
		}

		
	}
	
	private void exitOpt(){
		if(edit.getText()!=null&&!PGUtil.isStringNull(edit.getText().toString())){
			showDialog();
		}else{
			finish();
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y1 = event.getY();
		Log.d(TAG, "touchY==" + y1);
		Log.i(TAG, "mBottomLayout.getTop()==" + mBottomLayout.getTop());
		// Touches more than 10 px above the bottom layout's top count as a tap outside the input
		// area. For example, with a top of 400, y = 389 exits, but y = 395 does not.
		if (y1 + 10 < mBottomLayout.getTop()){
			exitOpt();
		}
		return super.onTouchEvent(event);
	}
}
