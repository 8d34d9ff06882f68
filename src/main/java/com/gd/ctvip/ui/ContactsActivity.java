/*
 * Lets the user pick a phone number from the device contacts or type one, and returns it to the
 * caller. onCreate reads the phone rows of the contacts provider into mContactInfos and gives them
 * to ContactAdapter. Each edit of the input box is passed to the adapter's filter. Both a row tap
 * and the confirm button strip a leading "+86", check the number with
 * CommonUtil.isChinaTelcomMobileNumber, and on a match return it under "mdn" with RESULT_OK and
 * finish; otherwise a toast is shown and the screen stays open.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.gd.ctvip.adapter.ContactAdapter;
import com.gd.ctvip.model.ContactInfo;
import com.gd.ctvip.model.ContactsViewHolder;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯薄
 * 
 */
public class ContactsActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Filled once in onCreate and not reloaded afterwards.
	 */
	private List<ContactInfo> mContactInfos;
	
	ContactAdapter contactAdapter;
	ListView listView;
	
	EditText editText;
	Button sureBt;
	
	private TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change passes the full current text to the adapter's filter.
			contactAdapter.getFilter().filter(s);
		}
		
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		
		editText = (EditText)findViewById(R.id.contact_input);
		editText.addTextChangedListener(textWatcher);
		
		sureBt = (Button)findViewById(R.id.contact_sure);
		sureBt.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.contact_list);
		
		// No projection or selection, so every phone row comes back; a contact with two numbers
		// becomes two entries.
		Cursor phoneCur = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		mContactInfos = new ArrayList<ContactInfo>();
		initContactInfos(phoneCur);
		contactAdapter = new ContactAdapter(this, mContactInfos);
		
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(this);
		//用来过滤你输入的文字
		listView.setTextFilterEnabled(true);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 获取联系人的信息
	 * 
	 * @param phoneCur
	 */
	private void initContactInfos(Cursor phoneCur) {
		if (phoneCur != null) {
			phoneCur.move(-1);
			while (phoneCur.moveToNext()) {
				ContactInfo contactInfo = new ContactInfo();
				contactInfo.personId = phoneCur.getLong(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				contactInfo.number = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				contactInfo.name = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				// A row with no display name shows its number as the name.
				if (contactInfo.name == null) {
					contactInfo.name = contactInfo.number;
				}
				
				mContactInfos.add(contactInfo);
			}
			// The cursor is closed once all rows are read.
			phoneCur.close();
		}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The number is read from the tapped row's view holder, not from mContactInfos by
		// position, so it matches what the filtered list shows.
		ContactsViewHolder viewHolder = (ContactsViewHolder) view.getTag();
		Intent intent = new Intent();
		Bundle b = new Bundle();
		String mdn = viewHolder.tvItemNumAddr.getText().toString();
		
		if(mdn.startsWith("+86")){
			// "+8613..." loses its first three characters before the check.
			mdn = mdn.substring(3,mdn.length());
		}
		
		if(!CommonUtil.isChinaTelcomMobileNumber(mdn)){
			Toast.makeText(ContactsActivity.this, "请选择广东天翼号码", Toast.LENGTH_SHORT).show();
		}else{
			b.putString("mdn", mdn);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.contact_sure:
			// Typed text follows the same prefix strip and check as a tapped row.
			String mdn = editText.getText().toString();
			if(mdn.startsWith("+86")){
				mdn = mdn.substring(3,mdn.length());
			}
			if(!CommonUtil.isChinaTelcomMobileNumber(mdn)){
				Toast.makeText(ContactsActivity.this, "请选择广东天翼号码", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("mdn", mdn);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}
			
			break;
		default:
				break;
		}
		
	}

}
