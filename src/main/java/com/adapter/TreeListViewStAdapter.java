/*
 * Shows a tree of areas and devices as a flat ListView, where a click on a row opens or closes
 * that node. The constructor has TreeHelper build a sorted list of every node from the raw data.
 * It then filters that list down to the rows that are visible now. The adapter answers every
 * position from the visible list, and it must rebuild that list from the full list whenever a
 * node's expand state changes. getView draws a node with no data map as an area row. A node with a
 * data map is drawn as a device row, whose icon, network marker, privacy marker and status line
 * come from that map.
 */
package com.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telleza.R;
import com.tech.custom.TreeHelper;
import com.tech.custom.TreeNode;
import com.tech.util.ViewUtil;
import com.tech.xml.XmlDevice;
import com.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 树形结构.
 */
public class TreeListViewStAdapter<T> extends BaseAdapter {
	/**
	 * A DevState value of 0 means offline; any other value goes through the online branch.
	 */
	private final int DEV_STATE_OFFLINE = 0;// 设备离线
	/**
	 * Every node in sorted order, including nodes under closed parents; the visible list is always
	 * rebuilt from this one.
	 */
	private List<TreeNode> m_listAllNodes;
	/**
	 * Only the rows that can be seen now; positions in getCount, getItem and the click handlers
	 * all index this list.
	 */
	private List<TreeNode> m_listNodes;
	private LayoutInflater m_inflater;
	private OnTreeNodeClickListener onTreeNodeClickListener;
	private OnTreeNodeLongClickListener onTreeNodeLongClickListener;
	private Context m_context;

	/**
	 * The reflection exceptions in the signature are passed on from TreeHelper.getSortedNodes. The
	 * adapter installs its own click handlers on the given ListView, so any handlers that list had
	 * before are replaced.
	 */
	public TreeListViewStAdapter(ListView listView, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		m_context = context;
		m_inflater = LayoutInflater.from(context);
		m_listAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		m_listNodes = TreeHelper.filterVisibleNode(m_listAllNodes);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The node opens or closes first, so the callback below reads m_listNodes after it
				// has been rebuilt.
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(m_listNodes.get(position), position);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (onTreeNodeLongClickListener != null) {
					onTreeNodeLongClickListener.onLongClick(m_listNodes.get(position), position);
				}
				// Returning true marks the long press as handled, even when no listener is set.
				return true;
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public void setOnTreeNodeLongClickListener(OnTreeNodeLongClickListener onTreeNodeLongClickListener) {
		this.onTreeNodeLongClickListener = onTreeNodeLongClickListener;
	}

	/**
	 * 相应ListView的点击事件 展开或关闭某节点
	 * 
	 * @param position
	 */
	private void expandOrCollapse(int position) {
		// A position outside the list throws here; the null check only skips null entries. Leaf
		// nodes are left alone.
		TreeNode n = m_listNodes.get(position);

		if (n != null) {// 排除传入参数错误异常
			if (n.isLeaf()) {
				return;
			}

			n.setExpand(!n.isExpand());
			// Without rebuilding the list, getCount and getItem would still report the old rows
			// after the flag changes.
			m_listNodes = TreeHelper.filterVisibleNode(m_listAllNodes);
			notifyDataSetChanged();// 刷新视图
		}
	}

	/**
	 * 手动刷新
	 */
	public void myNotifyDataSetChanged() {
		// Call this after changing nodes or expand flags outside the adapter, so the rows shown
		// match the full list.
		m_listNodes = TreeHelper.filterVisibleNode(m_listAllNodes);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_listNodes.size();
	}

	@Override
	public TreeNode getItem(int position) {
		return m_listNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever nodes above it open or close.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 第position条在m_listNodes的内容，getItem(position)为TreeNode类型（自定义）
		TreeNode node = getItem(position);
		return getView(node, position, convertView, parent);
	}

	/**
	 * 设置树节点数据
	 * 
	 * @param node
	 */
	private View getView(final TreeNode node, final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep a ViewHolder in their tag, so each branch below must set every view
		// it uses. Otherwise values from an earlier row would stay on screen.
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.item_st_area_dev_tree, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.ivGprs = (ImageView) convertView.findViewById(R.id.iv_gprs);
			viewHolder.ivDevPrivacy = (ImageView) convertView.findViewById(R.id.iv_dev_privacy);
			viewHolder.ivDevItemArrow = (ImageView) convertView.findViewById(R.id.iv_dev_item_arrow);
			viewHolder.tvDevAlias = (TextView) convertView.findViewById(R.id.tv_dev_alias);
			viewHolder.tvDevId = (TextView) convertView.findViewById(R.id.tv_dev_id);
			viewHolder.tvDevState = (TextView) convertView.findViewById(R.id.tv_dev_state);
			viewHolder.layoutAreaDevTree = (LinearLayout) convertView.findViewById(R.id.layout_area_dev_tree);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A node with no data map is an area. Its device-only views are hidden, and it uses the
		// theme text color.
		if (node.getHmData() == null) {// 区域
			viewHolder.tvDevAlias.setText(node.getName());
			viewHolder.tvDevAlias.setTextColor(m_context.getResources().getColor(R.color.theme));
			viewHolder.ivDevItemArrow.setVisibility(View.GONE);
			// Icon ids that are not positive count as no icon. A transparent image is set so the
			// image from a recycled row is cleared.
			if (node.getIcon() > 0) {
				viewHolder.ivIcon.setImageResource(node.getIcon());
			} else {
				viewHolder.ivIcon.setImageResource(android.R.color.transparent);
			}
			viewHolder.ivIcon.setBackgroundResource(android.R.color.transparent);
			viewHolder.layoutAreaDevTree.setBackgroundResource(R.drawable.selector_main_listview_item_st_bg);
			viewHolder.tvDevId.setVisibility(View.GONE);
			viewHolder.tvDevState.setVisibility(View.GONE);
			viewHolder.ivGprs.setVisibility(View.GONE);
			viewHolder.ivDevPrivacy.setVisibility(View.GONE);
		} else {// 设备
			HashMap<String, Object> hmData = node.getHmData();
			// Every device field is read from the map as a String and parsed by XmlDevice.
			int devState = XmlDevice.changeStrToS32((String) hmData.get("DevState"));
			int alarmState = XmlDevice.changeStrToS32((String) hmData.get("AlarmState"));
			String devAlias = (String) hmData.get("DevAlias");
			String devId = (String) hmData.get("DevId");
			String privacy = (String) hmData.get("Privacy");
			long devType = XmlDevice.changeStrToS64((String) node.getHmData().get("DevType"));

			viewHolder.layoutAreaDevTree.setBackgroundResource(R.drawable.selector_main_listview_item_st_bg);
			viewHolder.ivDevItemArrow.setVisibility(View.VISIBLE);
			viewHolder.tvDevId.setVisibility(View.VISIBLE);
			viewHolder.tvDevState.setVisibility(View.VISIBLE);

			// The first matching type check picks the icon, so the order of these checks decides
			// the icon for a type that passes more than one check.
			if (devState != DEV_STATE_OFFLINE) {// 在线处理
				// 设备图标
				if (DeviceUtil.checkIsGsS2(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_eavs);
				} else if (DeviceUtil.checkIsFishEye(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_camera);
				} else if (DeviceUtil.checkIsIpc(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_camera);
				} else if (DeviceUtil.checkIs99H265(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_camera);
				} else if (DeviceUtil.checkIsWiFiGdHostPanel(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_panel);
				} else if (DeviceUtil.checkIsPanel(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_panel);
				} else if (DeviceUtil.checkIsHiFiPanel(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_hifi);
				} else if (DeviceUtil.checkIsHiFiMiniPanel(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_hifi);
				} else if (DeviceUtil.checkIsHiFiVfdPanel(devType)) {
					viewHolder.ivIcon.setImageResource(R.drawable.st_hifi);
				} else if (DeviceUtil.checkIsGlnk(devType)) {// 摄像头，状态固定为在线、撤防
					viewHolder.ivIcon.setImageResource(R.drawable.st_camera);

					hmData.put("DevState", "1");
					hmData.put("AlarmState", "1");
					devState = 1;
					alarmState = 1;
				} else if (DeviceUtil.checkIsEnZhi(devType)) {// 摄像头，状态固定为在线、撤防
					viewHolder.ivIcon.setImageResource(R.drawable.st_camera);

					hmData.put("DevState", "1");
					hmData.put("AlarmState", "1");
					devState = 1;
					alarmState = 1;
				} else {// 默认
					viewHolder.ivIcon.setImageResource(R.drawable.st_eavs);
				}

				// 网络类型
				int sourceType = XmlDevice.changeStrToS32((String) node.getHmData().get("SourceType"));
				// Source types 0, 1 and 99 hide the GPRS marker; any other value, for example 2,
				// shows it.
				if (sourceType == 0 || sourceType == 1 || sourceType == 99) {
					viewHolder.ivGprs.setVisibility(View.GONE);
				} else {
					viewHolder.ivGprs.setVisibility(View.VISIBLE);
				}

				// 私有模式
				if ("1".equals(privacy)) {
					viewHolder.ivDevPrivacy.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ivDevPrivacy.setVisibility(View.GONE);
				}

				// 1 撤防；2 在家；3 布防；其他 未知
				if (alarmState == 1) {// 设备 撤防装状态
					viewHolder.tvDevState.setText(m_context.getString(R.string.all_status_tip) + m_context.getString(R.string.all_system_disarm));
					viewHolder.tvDevState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_st_disarm, 0, 0, 0);
				} else if (alarmState == 2) {// 在家装状态
					viewHolder.tvDevState.setText(m_context.getString(R.string.all_status_tip) + m_context.getString(R.string.all_system_stay));
					viewHolder.tvDevState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_st_stay, 0, 0, 0);
				} else if (alarmState == 3) {// 设备布防装状态
					viewHolder.tvDevState.setText(m_context.getString(R.string.all_status_tip) + m_context.getString(R.string.all_system_arm));
					viewHolder.tvDevState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_st_arm, 0, 0, 0);
				} else {
					viewHolder.tvDevState.setText(m_context.getString(R.string.all_status_tip) + m_context.getString(R.string.all_state_unknow));
					viewHolder.tvDevState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_st_unknown, 0, 0, 0);
				}
			} else {// 离线处理
				// This first value is always replaced, because the chain ends in a default branch.
				int devIconRes = R.drawable.st_panel;

				// 设备图标
				if (DeviceUtil.checkIsGsS2(devType)) {
					devIconRes = R.drawable.st_eavs;
				} else if (DeviceUtil.checkIsFishEye(devType)) {
					devIconRes = R.drawable.st_camera;
				} else if (DeviceUtil.checkIsIpc(devType)) {
					devIconRes = R.drawable.st_camera;
				} else if (DeviceUtil.checkIs99H265(devType)) {
					devIconRes = R.drawable.st_camera;
				} else if (DeviceUtil.checkIsWiFiGdHostPanel(devType)) {
					devIconRes = R.drawable.st_panel;
				} else if (DeviceUtil.checkIsPanel(devType)) {
					devIconRes = R.drawable.st_panel;
				} else if (DeviceUtil.checkIsHiFiPanel(devType)) {
					devIconRes = R.drawable.st_hifi;
				} else if (DeviceUtil.checkIsHiFiMiniPanel(devType)) {
					devIconRes = R.drawable.st_hifi;
				} else if (DeviceUtil.checkIsHiFiVfdPanel(devType)) {
					devIconRes = R.drawable.st_hifi;
				} else {// 默认
					devIconRes = R.drawable.st_eavs;
				}
				// 离线图标显示为灰度
				viewHolder.ivIcon.setImageBitmap(ViewUtil.toGrayScale(BitmapFactory.decodeResource(m_context.getResources(), devIconRes)));
				viewHolder.tvDevState.setText(m_context.getString(R.string.all_status_tip) + m_context.getString(R.string.all_dev_offline));
				viewHolder.tvDevState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_st_offline, 0, 0, 0);	
				// The markers are hidden on offline rows so that a recycled online row does not
				// leave them showing.
				viewHolder.ivGprs.setVisibility(View.GONE);
				viewHolder.ivDevPrivacy.setVisibility(View.GONE);
			}
			viewHolder.tvDevAlias.setText(devAlias);
			viewHolder.tvDevAlias.setTextColor(Color.DKGRAY);
			// For example, DevId "A1" with DevState 0 gives "ID: A1 (" plus the offline string
			// plus ")". Any other DevState gives the online string.
			viewHolder.tvDevId.setText("ID: " + devId + " (" + m_context.getString((devState == DEV_STATE_OFFLINE) ? R.string.all_dev_offline : R.string.all_dev_online) + ")");
		}

		return convertView;
	}

	/**
	 * 树节点点击事件监听
	 */
	public interface OnTreeNodeClickListener {
		/**
		 * Called after the clicked node has been opened or closed, with its position in the
		 * visible list.
		 */
		void onClick(TreeNode node, int position);
	}

	/**
	 * 树节点长按事件监听
	 */
	public interface OnTreeNodeLongClickListener {
		/**
		 * Called on a long press. No open or close happens.
		 */
		void onLongClick(TreeNode node, int position);
	}

	/**
	 * Keeps the row's child views so findViewById runs only once, when the row is inflated.
	 */
	private final class ViewHolder {
		ImageView ivIcon;
		ImageView ivGprs;
		ImageView ivDevPrivacy;
		ImageView ivDevItemArrow;
		TextView tvDevAlias;
		TextView tvDevId;
		TextView tvDevState;
		LinearLayout layoutAreaDevTree;
	}
}
