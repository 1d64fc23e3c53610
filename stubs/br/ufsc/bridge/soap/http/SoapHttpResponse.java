// Stand-in for br.ufsc.bridge.soap.http.SoapHttpResponse (the maker's SOAP library, served by no registry): the SOAP envelope received.
package br.ufsc.bridge.soap.http;

public class SoapHttpResponse {

	private final String soap;

	public SoapHttpResponse(String soap) {
		this.soap = soap;
	}

	/**
	 * The response envelope as XML text.
	 */
	public String getSoap() {
		return soap;
	}
}
