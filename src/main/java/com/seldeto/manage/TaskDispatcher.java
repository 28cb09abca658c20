package com.seldeto.manage;

import com.tech.struct.StructTask;
import com.tech.xml.XmlDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of XML requests: each StructTask is built into XML (its labels and values, in the tag
 * order of its string-array when it has one) and sent over the tap channel with its tap tag, one
 * after another on a worker thread.
 */
public class TaskDispatcher
{
    private static TaskDispatcher m_singleton;

    private final ExecutorService m_executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskDispatcher getInstance()
    {
        if(null == m_singleton)
        {
            m_singleton = new TaskDispatcher();
        }
        return m_singleton;
    }

    private TaskDispatcher()
    {
    }

    public void addTask(final StructTask task)
    {
        m_executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                sendTask(task);
            }
        });
    }

    private void sendTask(StructTask task)
    {
        byte[] s8Data;
        if(0 != task.getResId())
        {
            s8Data = XmlDevice.setSimplePara(task.getSecondLabel(), task.getThirdLabel(), task.getMapLabel(), task.getResId());
        }
        else
        {
            s8Data = XmlDevice.setSimplePara(task.getSecondLabel(), task.getThirdLabel(), task.getMapLabel());
        }
        NetManage.getSingleton().reqTap(s8Data, task.getTapDef());
    }
}
