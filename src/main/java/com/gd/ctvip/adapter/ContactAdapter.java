/*
 * Lists contacts and narrows them as the user types a name or number. mAllContacts keeps the full
 * list, and ContactFilter builds a matching subset from it. publishResults then swaps that subset
 * into mContacts, which getCount, getItem and getView all read. Both fields start as the very list
 * given to the constructor.
 */
package com.gd.ctvip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.model.ContactInfo;
import com.gd.ctvip.model.ContactsViewHolder;
import com.gd.ctvip.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表，按输入的姓名或号码过滤
 */
public class ContactAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater mInflater;

	// 全部联系人
	private List<ContactInfo> mAllContacts;

	// 当前显示的联系人
	private List<ContactInfo> mContacts;

	private ContactFilter mFilter;

	/**
	 * The list is stored by reference, not copied, so mAllContacts and mContacts are the same
	 * object until the first filter result replaces mContacts.
	 */
	public ContactAdapter(Context context, List<ContactInfo> contacts) {
		mInflater = LayoutInflater.from(context);
		mAllContacts = contacts;
		mContacts = contacts;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which can happen when the constructor or an empty
		// filter passes null through.
		return mContacts == null ? 0 : mContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position in the current filtered list, so the same contact gets a
		// different id after filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsViewHolder holder;
		// A recycled row reuses the holder kept in its tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialcontactitem, parent, false);
			holder = new ContactsViewHolder();
			holder.imPhoto = (ImageView) convertView.findViewById(R.id.ImPhoto);
			holder.tvItemName = (TextView) convertView.findViewById(R.id.TvDialContactName);
			holder.tvItemNumAddr = (TextView) convertView.findViewById(R.id.TvNumAddr);
			convertView.setTag(holder);
		} else {
			holder = (ContactsViewHolder) convertView.getTag();
		}
		ContactInfo info = mContacts.get(position);
		holder.tvItemName.setText(info.name);
		holder.tvItemNumAddr.setText(cleanNumber(info.number));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ContactFilter();
		}
		return mFilter;
	}

	/**
	 * 去掉号码中的空格和横线
	 */
	private static String cleanNumber(String number) {
		// Strips whitespace and hyphens, e.g. "12-34 56" becomes "123456". Null becomes "", so
		// callers can call contains on the result without a null check.
		return number == null ? "" : number.replaceAll("[\\s-]", "");
	}

	/**
	 * 姓名或号码包含输入的文字即匹配
	 */
	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<ContactInfo> list;
			// The input is trimmed and lowercased once, which makes name matching
			// case-insensitive. A null constraint counts as empty.
			String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
			// Empty input hands back the full list object itself rather than a copy.
			if (text.length() == 0) {
				list = mAllContacts;
			} else {
				list = new ArrayList<ContactInfo>();
				// This form of the input drops spaces and hyphens, so typing "12 34" matches a
				// stored "12-34". Input such as "-" leaves it empty, and the length check below
				// then skips number matching, because contains("") would match every contact.
				String digits = cleanNumber(text);
				for (ContactInfo info : mAllContacts) {
					if ((info.name != null && info.name.toLowerCase().contains(text))
							|| (digits.length() > 0 && cleanNumber(info.number).contains(digits))) {
						list.add(info);
					}
				}
			}
			results.values = list;
			// If the full list is null, the count is 0 rather than an exception.
			results.count = list == null ? 0 : list.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mContacts = (List<ContactInfo>) results.values;
			// Zero matches invalidate the list and any other count refreshes it; mContacts is
			// replaced in both cases.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
