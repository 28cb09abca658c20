/*
 * Renders a list of StructEditItem entries, each laid out according to its type code, from 1 to
 * 16. getView branches on that code to inflate and fill the matching layout. The caller's list is
 * stored by reference, but the count is cached. After changing the list, notifyDataSetChanged must
 * run before the view asks for rows again. Types 2 and 14 hold a SlipButton whose toggles write
 * the enable flag back into the item and report to an optional CallBackListener. Only types 9, 10
 * and 14 reuse convertView, through holder objects kept in the view tag.
 */
package com.adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telleza.R;
import com.tech.custom.CallBackListener;
import com.tech.struct.StructEditItem;
import com.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

public class AdapterSimpleEdit extends BaseAdapter {

	private Context m_context;
	private LayoutInflater m_inflater;
	/**
	 * getCount returns this cached value, not the live list size. Adding or removing items without
	 * calling notifyDataSetChanged leaves the count stale.
	 */
	private int m_s32Size;

	private List<StructEditItem> m_listEditItem;

	private CallBackListener m_callBackListener;

	public AdapterSimpleEdit(Context context,
			List<StructEditItem> listEditItem) {
		m_context = context;
		m_inflater = LayoutInflater.from(m_context);
		// A null list becomes an empty list, so the adapter reports zero rows and needs no null
		// checks later.
		if (listEditItem != null) {
			m_listEditItem = listEditItem;
		} else {
			m_listEditItem = new ArrayList<StructEditItem>();
		}
		m_s32Size = m_listEditItem.size();
	}

	@Override
	public int getCount() {
		return m_s32Size;
	}

	@Override
	public StructEditItem getItem(int position) {
		return m_listEditItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// The size is refreshed before the base class notifies observers, so the list view
		// re-queries with the new count.
		m_s32Size = m_listEditItem.size();
		super.notifyDataSetChanged();
	}

	/**
	 * The listener may be left unset; both toggle handlers check for null before calling it.
	 */
	public void setCallBackListener(CallBackListener callBackListener) {
		m_callBackListener = callBackListener;
	}

	// One pool of recycled rows per item type (1-16), so a row only comes back to its own type
	@Override
	public int getViewTypeCount() {
		return 17;
	}

	@Override
	public int getItemViewType(int position) {
		// The type code is used directly as the view-type index. Every item type must therefore
		// lie in 0 to 16, within the 17 types declared above.
		return m_listEditItem.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cacheView;
		// 根据类型显示布局
		if (m_listEditItem.get(position).getType() == 1
				|| m_listEditItem.get(position).getType() == 3
				|| m_listEditItem.get(position).getType() == 6) {
			// Types 1, 3 and 6 share one layout and discard convertView. When the item is not
			// editable, the next arrow is hidden, so a read-only row shows only its title and
			// content.
			convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			textViewItemTitle.setText(m_listEditItem.get(position).getTitle());

			TextView textViewContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			textViewContent.setText(m_listEditItem.get(position).getContent());

			ImageView ivNext = (ImageView) convertView
					.findViewById(R.id.iv_next);
			if (!m_listEditItem.get(position).isEdit()) {
				ivNext.setVisibility(View.INVISIBLE);
			}
		} else if (m_listEditItem.get(position).getType() == 9) {
			// A null convertView means there is no recycled row. The holder built here is stored
			// in the tag and recovered from it later, so every type-9 row carries a ViewCache tag.
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.item_type_list, null);
				cacheView = new ViewCache(convertView);
				convertView.setTag(cacheView);
			} else {
				cacheView = (ViewCache) convertView.getTag();
			}
			cacheView.getTitleView().setText(
					m_listEditItem.get(position).getTitle());
			cacheView.getContentView().setText(
					m_listEditItem.get(position).getContent());
		} else if (m_listEditItem.get(position).getType() == 10) {
			// The arrow is hidden only on first inflation. That still holds for recycled rows,
			// because a type-10 position only receives views from the type-10 pool.
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.item_type_list, null);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.iv_next);
				imageView.setVisibility(View.INVISIBLE);
				cacheView = new ViewCache(convertView);
				convertView.setTag(cacheView);
			} else {
				cacheView = (ViewCache) convertView.getTag();
			}
			cacheView.getTitleView().setText(
					m_listEditItem.get(position).getTitle());
			cacheView.getContentView().setText(
					m_listEditItem.get(position).getContent());
		} else if (m_listEditItem.get(position).getType() == 11) {
			// Uses the same layout as types 1, 3 and 6. It sets the content field's input type to
			// TYPE_NULL and leaves the next arrow as the layout defines it.
			convertView = m_inflater.inflate(R.layout.item_ma_simple_edit, null);
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			textViewItemTitle.setText(m_listEditItem.get(position).getTitle());

			TextView textViewContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			textViewContent.setInputType(InputType.TYPE_NULL);
			textViewContent.setText(m_listEditItem.get(position).getContent());
		} else if (m_listEditItem.get(position).getType() == 2) {
			convertView = m_inflater.inflate(R.layout.item_ma_enable_slide,
					null);
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			textViewItemTitle.setText(m_listEditItem.get(position).getTitle());

			SlipButton button = (SlipButton) convertView
					.findViewById(R.id.sbtn_zone_bypass);
			button.setSelect(m_listEditItem.get(position).isEnable());
			// The position is stored on the button and read back when it toggles, so the handler
			// updates the item this row was bound to.
			button.setTag(position);
			button.setOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(View v, boolean checkState) {
					// This position is read from the tag and shadows the outer one. For example,
					// switching row 3 off sets item 3's enable flag to false and calls
					// onItemCallBack(0, 3, "F").
					int position = (Integer) v.getTag();
					if (checkState) {
						m_listEditItem.get(position).setEnable(true);
						if (m_callBackListener != null) {
							m_callBackListener.onItemCallBack(0, position, "T");
						}
					} else {
						m_listEditItem.get(position).setEnable(false);
						if (m_callBackListener != null) {
							m_callBackListener.onItemCallBack(0, position, "F");
						}
					}
				}
			});
		} else if (m_listEditItem.get(position).getType() == 4) {
			// Type 4 is a blank spacer row with no data bound.
			convertView = m_inflater.inflate(R.layout.item_ma_empty, null);
		} else if (m_listEditItem.get(position).getType() == 8) {
			convertView = m_inflater.inflate(R.layout.item_ma_selector, null);
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			textViewItemTitle.setText(m_listEditItem.get(position).getTitle());
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			// INVISIBLE hides the check image but still reserves its space in the row.
			if (m_listEditItem.get(position).isSelected()) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		} else if (m_listEditItem.get(position).getType() == 7) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title,
					null);
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			textViewItemTitle.setText(m_listEditItem.get(position).getTitle());
			// The content view is shown only when content is non-empty. TextUtils.isEmpty also
			// treats null as empty, so null content leaves the view as laid out.
			if (!TextUtils.isEmpty(m_listEditItem.get(position).getContent())) {
				TextView textViewContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				textViewContent.setVisibility(View.VISIBLE);
				textViewContent.setText(m_listEditItem.get(position)
						.getContent());
			}
		} else if (m_listEditItem.get(position).getType() == 5) {
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title,
					null);
			// An icon resource of 0 means no icon, and the icon view is left as the layout defines
			// it. The title comes from getTitleRes, not getTitle.
			int s32IconRes = m_listEditItem.get(position).getIconRes();
			if (s32IconRes != 0) {
				ImageView ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				ivIcon.setImageResource(s32IconRes);
				ivIcon.setVisibility(View.VISIBLE);
			}
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			textViewItemTitle
					.setText(m_listEditItem.get(position).getTitleRes());
		} else if (m_listEditItem.get(position).getType() == 13) {
			// Type 13 uses the same title layout as type 7. It never shows content and always
			// hides the next arrow.
			convertView = m_inflater.inflate(R.layout.item_ma_simple_title,
					null);
			TextView textViewItemTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			textViewItemTitle.setText(m_listEditItem.get(position).getTitle());
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.iv_next);
			imageView.setVisibility(View.INVISIBLE);
		} else if (m_listEditItem.get(position).getType() == 15) {
			convertView = m_inflater.inflate(R.layout.item_simple_text_full_display, null);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(m_listEditItem.get(position).getTitle());
			((TextView) convertView.findViewById(R.id.tv_content)).setText(m_listEditItem.get(position).getContent());
		} else if (m_listEditItem.get(position).getType() == 12) {
            convertView = m_inflater.inflate(R.layout.item_ma_simple_status_icon, null);
            TextView textViewItemTitle = (TextView) convertView
                    .findViewById(R.id.tv_title);
            textViewItemTitle.setText(m_listEditItem.get(position).getTitle());

            TextView textViewStatus = (TextView) convertView
                    .findViewById(R.id.tv_status);
            int status = m_listEditItem.get(position).getStatus();
            ImageView iconView = (ImageView) convertView
                    .findViewById(R.id.iv_status);
            // Statuses 0, 1 and 2 pick the off, on or unknown icon and hide the text. Status 3
            // hides the icon and shows the unregistered string. Any other value leaves the layout
            // defaults.
            switch (status) {
                case 0:
                    iconView.setImageResource(R.drawable.device_colorlight_off);
                    textViewStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    iconView.setImageResource(R.drawable.device_colorlight_on);
                    textViewStatus.setVisibility(View.GONE);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.device_colorlight_unknown);
                    textViewStatus.setVisibility(View.GONE);
                    break;
                case 3:
                    iconView.setVisibility(View.GONE);
                    textViewStatus.setVisibility(View.VISIBLE);
                    textViewStatus.setText(m_context
                            .getString(R.string.all_unregister));
                    break;
            }
        } else if (m_listEditItem.get(position).getType() == 14) {
			// Type 14 reuses convertView. The button's tag and listener are set on every bind, so
			// a recycled switch always refers to its current position.
			SwitchViewCache switchCacheView;
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.item_setting_smart_switch, null);
				switchCacheView = new SwitchViewCache(convertView);
				convertView.setTag(switchCacheView);
			} else {
				switchCacheView = (SwitchViewCache) convertView.getTag();
			}
			switchCacheView.getTitleView().setText(m_listEditItem.get(position).getTitle());
			int status = m_listEditItem.get(position).getStatus();
			ImageView iconView = switchCacheView.getStatusView();
			switch (status) {
				case 0:
					iconView.setImageResource(R.drawable.device_colorlight_off);
					break;
				case 1:
					iconView.setImageResource(R.drawable.device_colorlight_on);
					break;
				case 2:
					iconView.setImageResource(R.drawable.device_colorlight_unknown);
					break;
				// Unlike type 12, status 3 here shows the off icon and no text.
				case 3:

					iconView.setImageResource(R.drawable.device_colorlight_off);
					break;
			}
			// The toggle handling below matches the type-2 row: it updates the enable flag and
			// reports 0, position and "T" or "F".
			SlipButton button = switchCacheView.getButtonView();
			button.setSelect(m_listEditItem.get(position).isEnable());
			button.setTag(position);
			button.setOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(View v, boolean checkState) {
					int position = (Integer) v.getTag();
					if (checkState) {
						m_listEditItem.get(position).setEnable(true);
						if (m_callBackListener != null) {
							m_callBackListener.onItemCallBack(0, position, "T");
						}
					} else {
						m_listEditItem.get(position).setEnable(false);
						if (m_callBackListener != null) {
							m_callBackListener.onItemCallBack(0, position, "F");
						}
					}
				}
			});
		} else if (m_listEditItem.get(position).getType() == 16) {
			convertView = m_inflater.inflate(R.layout.item_ma_pair_text, null);
			TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			TextView tvTitleSub = (TextView) convertView
					.findViewById(R.id.tv_title_download);
			TextView tvContentSub = (TextView) convertView
					.findViewById(R.id.tv_content_sub);
			// The row number is position + 1, so the first row shows "1". It comes from the list
			// position, not from any field of the item.
			tvNum.setText(String.valueOf(position + 1));
			tvTitle.setText(m_listEditItem.get(position).getTitle());
			tvContent.setText(m_listEditItem.get(position).getContent());
			tvTitleSub.setText(m_listEditItem.get(position).getTitleSub());
			tvContentSub.setText(m_listEditItem.get(position).getContentSub());
		}

		return convertView;
	}

	/**
	 * Keeps a row's root view and looks up the title and content views on first access. Later
	 * binds of a recycled row then skip the lookup.
	 */
	private class ViewCache {
		private View viewBase;
		private TextView tvTitle;
		private TextView tvContent;

		private ViewCache(View view) {
			viewBase = view;
		}

		private TextView getTitleView() {
			if (tvTitle == null) {
				tvTitle = (TextView) viewBase.findViewById(R.id.tv_title);
			}
			return tvTitle;
		}

		private TextView getContentView() {
			if (tvContent == null) {
				tvContent = (TextView) viewBase.findViewById(R.id.tv_content);
			}
			return tvContent;
		}
	}

	/**
	 * Applies the same lazy lookup to switch rows: name, status icon and switch. The name lives in
	 * tv_name, not tv_title.
	 */
	private class SwitchViewCache {
		private View viewBase;
		private TextView tvName;
		private ImageView ivStatus;
		private SlipButton sbEnable;

		private SwitchViewCache(View view) {
			viewBase = view;
		}

		private TextView getTitleView() {
			if (tvName == null) {
				tvName = (TextView) viewBase.findViewById(R.id.tv_name);
			}
			return tvName;
		}

		private ImageView getStatusView() {
			if (ivStatus == null) {
				ivStatus = (ImageView) viewBase.findViewById(R.id.iv_status);
			}
			return ivStatus;
		}

		private SlipButton getButtonView() {
			if (sbEnable == null) {
				sbEnable = (SlipButton) viewBase.findViewById(R.id.sbtn_switch);
			}
			return sbEnable;
		}
	}
}
