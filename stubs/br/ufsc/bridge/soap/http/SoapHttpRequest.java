// Stand-in for br.ufsc.bridge.soap.http.SoapHttpRequest (the maker's SOAP library, served by no registry): one SOAP-over-HTTP request.
package br.ufsc.bridge.soap.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoint, the SOAPAction and the envelope to POST there, with any extra HTTP headers.
 */
public class SoapHttpRequest {

	private final String url;
	private final String soapAction;
	private final byte[] message;
	private final Map<String, String> headers = new LinkedHashMap<>();

	public SoapHttpRequest(String url, String soapAction, byte[] message) {
		this.url = url;
		this.soapAction = soapAction;
		this.message = message;
	}

	/**
	 * A header added twice keeps its last value.
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public String getUrl() {
		return url;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public byte[] getMessage() {
		return message;
	}

	public Map<String, String> getHeaders() {
		return Collections.unmodifiableMap(headers);
	}
}
