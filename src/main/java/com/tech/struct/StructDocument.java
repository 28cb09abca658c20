package com.tech.struct;

import org.w3c.dom.Document;

import java.util.HashMap;
import java.util.List;

/**
 * One parsed XML reply: the document, its label path (root, second, third) and, for list
 * replies, the lists without value types.
 */
public class StructDocument {

    private Document m_document;
    private String[] m_arrayLabels;
    private HashMap<String, List<HashMap<String, String>>> m_hmData;

    public Document getDocument() {
        return m_document;
    }

    public void setDocument(Document document) {
        m_document = document;
    }

    public String[] getArrayLabels() {
        return m_arrayLabels;
    }

    public void setArrayLabels(String[] arrayLabels) {
        m_arrayLabels = arrayLabels;
    }

    public HashMap<String, List<HashMap<String, String>>> getHmData() {
        return m_hmData;
    }

    public void setHmData(HashMap<String, List<HashMap<String, String>>> hmData) {
        m_hmData = hmData;
    }
}
