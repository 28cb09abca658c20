package com.tech.custom;

import com.telleza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the row order of a tree list from its nodes and picks the rows that show.
 */
public class TreeHelper
{
	/**
	 * The nodes (TreeNode items) linked by parent id, in tree order: each parent followed by its
	 * children. A node whose parent id matches no node is a root. Nodes above
	 * defaultExpandLevel start expanded.
	 */
	public static <T> List<TreeNode> getSortedNodes(List<T> datas, int defaultExpandLevel)
	{
		List<TreeNode> listNode = new ArrayList<TreeNode>();
		for (T data : datas)
		{
			TreeNode node = (TreeNode) data;
			node.m_parent = null;
			node.m_listChildren.clear();
			listNode.add(node);
		}
		List<TreeNode> listRoot = new ArrayList<TreeNode>();
		for (TreeNode node : listNode)
		{
			for (TreeNode parent : listNode)
			{
				if (parent != node && null != node.m_strPId && node.m_strPId.equals(parent.m_strId))
				{
					node.m_parent = parent;
					parent.m_listChildren.add(node);
					break;
				}
			}
			if (null == node.m_parent)
			{
				listRoot.add(node);
			}
		}

		List<TreeNode> listSorted = new ArrayList<TreeNode>();
		for (TreeNode root : listRoot)
		{
			addNode(listSorted, root, 0, defaultExpandLevel);
		}
		return listSorted;
	}

	private static void addNode(List<TreeNode> listSorted, TreeNode node, int s32Level, int s32ExpandLevel)
	{
		node.m_bIsExpand = s32Level < s32ExpandLevel;
		listSorted.add(node);
		for (TreeNode child : node.m_listChildren)
		{
			addNode(listSorted, child, s32Level + 1, s32ExpandLevel);
		}
	}

	/**
	 * The roots and the nodes whose ancestors are all expanded, in tree order. Each parent's icon
	 * is set to show whether it is expanded.
	 */
	public static List<TreeNode> filterVisibleNode(List<TreeNode> listNode)
	{
		List<TreeNode> listVisible = new ArrayList<TreeNode>();
		for (TreeNode node : listNode)
		{
			node.m_s32Icon = node.isLeaf() ? 0 : (node.m_bIsExpand ? R.drawable.st_tree_expand : R.drawable.st_tree_collapse);
			boolean bIsVisible = true;
			for (TreeNode parent = node.m_parent; null != parent; parent = parent.m_parent)
			{
				bIsVisible &= parent.m_bIsExpand;
			}
			if (bIsVisible)
			{
				listVisible.add(node);
			}
		}
		return listVisible;
	}
}
