package com.activity.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.MaApplication;
import com.adapter.TreeListViewStAdapter;
import com.database.MaDataBase;
import com.seldeto.manage.NetManage;
import com.tech.custom.TreeNode;
import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;
import com.telleza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Areas and devices tab of StMainActivity: the account's areas, each with its devices, as a tree.
 * The lists are asked of the server (areas, then devices), kept in MaDataBase and shown from
 * MaApplication's lists; a device opens StHomeActivity with its data. Device pushes ask for the
 * lists again or show a device's stored state.
 */
public class StAreaDevFragment extends Fragment
{
	private static final int TAP_SERVER = 3745;		// reqTap 的服务器连接标志

	private ListView m_lvAreaDev;

	// Server replies for this tab arrive here; the area and device lists come to m_areaHandler.
	private Handler m_handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			return false;
		}
	});

	// GetAreaList and GetDevList replies: NetManage hands them to this handler only.
	private Handler m_areaHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what != 4660)
			{
				return false;
			}
			StructDocument sd = (StructDocument) msg.obj;
			if (!XmlDevice.parseReqIsSuccess(sd.getDocument(), sd.getArrayLabels()))
			{
				XmlDevice.showXmlResultToastTips(sd.getDocument(), sd.getArrayLabels());
				return false;
			}
			// An empty list has no Ln.
			List<HashMap<String, String>> listLn = sd.getHmData().get("Ln");
			if (null == listLn)
			{
				listLn = new ArrayList<HashMap<String, String>>();
			}
			MaDataBase dataBase = new MaDataBase();
			if ("GetAreaList".equals(sd.getArrayLabels()[2]))
			{
				dataBase.saveAreaList(listLn);
				MaApplication.setMainAreaList(dataBase.fetchAreaAllData());
				reqList("GetDevList");
			}
			else
			{
				dataBase.saveDevList(listLn);
				MaApplication.setMainDevList(dataBase.fetchDeviceAllData());
			}
			showTree();
			return false;
		}
	});

	// Device pushes: the account's list changed (asked again) or a device's state was stored (shown).
	private BroadcastReceiver m_receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("ACTION_UPDATE_MAIN_DEV_LIST".equals(intent.getAction()))
			{
				reqList("GetAreaList");
			}
			else
			{
				MaApplication.setMainDevList(new MaDataBase().fetchDeviceAllData());
				showTree();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_st_area_dev, container, false);
		m_lvAreaDev = view.findViewById(R.id.lv_area_dev);
		// The saved lists show until the server's come.
		showTree();
		reqList("GetAreaList");
		IntentFilter filter = new IntentFilter("ACTION_UPDATE_MAIN_DEV_LIST");
		filter.addAction("ACTION_UPDATE_ALARM_STATUS");
		getActivity().registerReceiver(m_receiver, filter);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		getActivity().unregisterReceiver(m_receiver);
		m_lvAreaDev = null;
		super.onDestroyView();
	}

	/**
	 * Makes NetManage hand replies to this tab. StMainActivity calls it before the fragment is
	 * attached, so it touches no view.
	 */
	public void registerHandler()
	{
		NetManage.getSingleton().registerHandler(m_handler);
		NetManage.getSingleton().registerAreaHandler(m_areaHandler);
	}

	private void reqList(String strThird)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Account", XmlDevice.setStrValue(MaApplication.getAccount()));
		NetManage.getSingleton().reqTap(XmlDevice.setSimplePara("Pat", strThird, map), TAP_SERVER);
	}

	/**
	 * Areas are the roots with their devices under them (by AreaId); a device of no listed area is
	 * a root of its own. Areas start expanded.
	 */
	private void showTree()
	{
		if (null == m_lvAreaDev)
		{
			return;
		}
		List<TreeNode> listNode = new ArrayList<TreeNode>();
		for (HashMap<String, Object> hmArea : MaApplication.getMainAreaList())
		{
			listNode.add(new TreeNode("A" + hmArea.get("AreaId"), null, (String) hmArea.get("AreaName"), null));
		}
		for (HashMap<String, Object> hmDev : MaApplication.getMainDevList())
		{
			listNode.add(new TreeNode("D" + hmDev.get("DevId"), "A" + hmDev.get("AreaId"), (String) hmDev.get("DevAlias"), hmDev));
		}

		TreeListViewStAdapter<TreeNode> adapter;
		try
		{
			adapter = new TreeListViewStAdapter<TreeNode>(m_lvAreaDev, getActivity(), listNode, 1);
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			return;
		}
		adapter.setOnTreeNodeClickListener(new TreeListViewStAdapter.OnTreeNodeClickListener()
		{
			@Override
			public void onClick(TreeNode node, int position)
			{
				// Area rows only expand or collapse.
				if (null == node.getHmData())
				{
					return;
				}
				Intent intent = new Intent(getActivity(), StHomeActivity.class);
				intent.putExtra("IT_HMDATA", node.getHmData());
				startActivity(intent);
			}
		});
		m_lvAreaDev.setAdapter(adapter);
	}
}
