/*
 * Collects a four-part address from text fields and returns it to the screen that started this
 * one. Tapping the submit button checks the fields in order and toasts the first empty one. Only
 * when all four hold text are they put into a Bundle under sheng, shi, qu and xiaoqu, and the
 * activity then finishes.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;

public class ActUserAddress extends AbActivity implements OnClickListener {
	private EditText address_sheng,address_shi,address_qu,address_xiaoqu;
	private Button summit_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_user_address);
		
		//设置标题
        AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(R.string.user_address);
        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        int mycolor = getResources().getColor(R.color.pink);
        mAbTitleBar.setTitleBarBackgroundColor(mycolor);
        mAbTitleBar.setTitleTextSize(14);
        mAbTitleBar.setTitleTextMargin(20, 0,  0,  0);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		initView();
		initViewData();
	}
	
	private void initView(){
		address_sheng = (EditText) findViewById(R.id.address_sheng);
		address_shi = (EditText) findViewById(R.id.address_shi);
		address_qu = (EditText) findViewById(R.id.address_qu);
		address_xiaoqu = (EditText) findViewById(R.id.address_xiaoqu);
		summit_btn = (Button) findViewById(R.id.summit_btn);
		// The activity itself is the click listener, so onClick below has to dispatch on the view
		// id.
		summit_btn.setOnClickListener(this);
	}
	
	private void initViewData(){
		
	}
	

	@Override
	public void onClick(View v) {
		// Only the submit button is given this listener, so any other id falls through with no
		// effect.
		if (v.getId() == R.id.summit_btn){
			String sheng,shi,qu,xiaoqu;
			sheng = address_sheng.getText().toString();
			shi = address_shi.getText().toString();
			qu = address_qu.getText().toString();
			xiaoqu = address_xiaoqu.getText().toString();
			
			// TextUtils.isEmpty rejects only null or zero-length text, so a field holding nothing
			// but spaces passes the check.
			if (TextUtils.isEmpty(sheng)){
				Toast.makeText(this, "请填写省份", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(shi)){
				Toast.makeText(this, "请填写市", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(qu)){
				Toast.makeText(this, "请填写区或县", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(xiaoqu)){
				Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("sheng", sheng);
				bundle.putString("shi", shi);
				bundle.putString("qu", qu);
				bundle.putString("xiaoqu", xiaoqu);
				intent.putExtras(bundle); 
				// The result code sent back is ActCompleteInformation.REQUEST_CODE_FOR_ADDRESS
				// rather than RESULT_OK, so the caller's onActivityResult must test for that
				// constant; leaving through back instead returns RESULT_CANCELED with no data.
				this.setResult(ActCompleteInformation.REQUEST_CODE_FOR_ADDRESS, intent);
				this.finish(); 
			}
			
		}
		
	}

}
