package com.zalrotia.cricter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XMLReader {
	/**
	 * A malformed address fails before connecting; openStream blocks the caller on network I/O.
	 */
	public static Document parseURL(String url_string) throws Exception {
		URL xmlUrl = new URL(url_string);
		try (InputStream is = xmlUrl.openStream()) {
			return parse(is);
		}
	}

	/**
	 * Fetches and parses the document at once, on the calling thread, for a caller on another
	 * thread: get() gives the document, or throws, wrapped, what parseURL threw.
	 */
	public static Future<Document> fetchURL(final String url_string) {
		FutureTask<Document> fetch = new FutureTask<Document>(new Callable<Document>() {
			public Document call() throws Exception {
				return parseURL(url_string);
			}
		});
		fetch.run();
		return fetch;
	}

	public static Document parseFile(String file_loc) throws Exception {
		try (InputStream is = new FileInputStream(file_loc)) {
			return parse(is);
		}
	}

	public static Document parse(InputStream is) throws Exception {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory
				.newInstance();
		// No DTD or schema check runs, and prefixed tag names stay whole.
		domFactory.setValidating(false);
		domFactory.setNamespaceAware(false);
		// Do not resolve external entities; parsers lacking these features keep their defaults
		try {
			domFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			domFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (ParserConfigurationException e) {
		}
		// Entity references remain as reference nodes instead of their text.
		domFactory.setExpandEntityReferences(false);
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		return builder.parse(is);
	}

}
