package com.tech.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row of a tree list: an area (no device data) or a device under the area whose id is its
 * parent id. TreeHelper links the nodes and sets their expand state and icon.
 */
public class TreeNode
{
	String m_strId;
	String m_strPId;							// 父节点Id，无父节点的为根
	String m_strName;
	HashMap<String, Object> m_hmData;			// 设备信息，区域为null
	TreeNode m_parent;
	List<TreeNode> m_listChildren = new ArrayList<TreeNode>();
	int m_s32Icon;								// 展开/收起图标，叶子为0
	boolean m_bIsExpand;

	public TreeNode(String strId, String strPId, String strName, HashMap<String, Object> hmData)
	{
		m_strId = strId;
		m_strPId = strPId;
		m_strName = strName;
		m_hmData = hmData;
	}

	public String getName()
	{
		return m_strName;
	}

	public HashMap<String, Object> getHmData()
	{
		return m_hmData;
	}

	public int getIcon()
	{
		return m_s32Icon;
	}

	public boolean isLeaf()
	{
		return m_listChildren.isEmpty();
	}

	public boolean isExpand()
	{
		return m_bIsExpand;
	}

	public void setExpand(boolean bIsExpand)
	{
		m_bIsExpand = bIsExpand;
	}
}
