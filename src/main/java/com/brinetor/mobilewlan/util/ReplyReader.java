/*
 * Parses an XML reply string into a DOM once, in the constructor, then answers element lookups
 * against that document. WlanUtil reads the reply fields through getFriestTagValue.
 */
package com.brinetor.mobilewlan.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 回复内容解析
 */
public class ReplyReader {
	private DocumentBuilderFactory dbFactory = null;
	private DocumentBuilder dbBuilder = null;
	private Document doc = null;

	public ReplyReader(String xml) throws ParserConfigurationException, SAXException, IOException {
		dbFactory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			// Each external-entity feature is switched off in its own try, so a parser lacking one
			// still gets the other. An unsupported feature is ignored and parsing goes ahead.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
		try {
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
		dbBuilder = dbFactory.newDocumentBuilder();
		// getBytes uses the platform default charset. A null string throws NullPointerException,
		// and malformed XML throws SAXException out of the constructor.
		doc = dbBuilder.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
	}

	public NodeList getElementsByTagName(String tagname){
		return doc.getElementsByTagName(tagname);
	}
	
	/**
	 * 获取某标签的第一个值
	 * @param tagname
	 * @return
	 */
	public String getFriestTagValue(String tagname){
		String value = null;
		NodeList list = getElementsByTagName(tagname);
		if (list.getLength() > 0) {
			// Only the first matching element's first child is read, so <A>x<b/>y</A> gives "x".
			// An absent tag or an empty element gives null, and so does a first child that is an
			// element.
			Element me = (Element) list.item(0);
			Node child = me.getFirstChild();
			if (child != null) {
				value = child.getNodeValue();
			}
		}
		return value;
	}
}
