// Stand-in for br.ufsc.bridge.soap.jaxb.JAXBMessageBuilder (the maker's SOAP library, served by no registry): SOAP envelopes through SAAJ and JAXB.
package br.ufsc.bridge.soap.jaxb;

import br.ufsc.bridge.soap.http.SoapCredential;
import br.ufsc.bridge.soap.http.exception.SoapCreateMessageException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

/**
 * Builds a SOAP 1.1 envelope whose body is the JAXB form of the request and whose header carries
 * the credential as a WS-Security UsernameToken (plain-text password).
 */
public class JAXBMessageBuilder {

	private static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	private static final String PASSWORD_TEXT = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";

	private final SoapCredential credential;

	public JAXBMessageBuilder(SoapCredential credential) {
		this.credential = credential;
	}

	public byte[] createMessage(Object requestBody) throws SoapCreateMessageException {
		try {
			SOAPMessage message = MessageFactory.newInstance().createMessage();
			addSecurityHeader(message.getSOAPHeader());
			JAXBContextWrapper.newInstance(requestBody.getClass()).createMarshaller().marshal(requestBody, message.getSOAPBody());
			message.saveChanges();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			message.writeTo(out);
			return out.toByteArray();
		} catch (SOAPException | JAXBException | IOException e) {
			throw new SoapCreateMessageException("Erro ao criar a mensagem SOAP.", e);
		}
	}

	private void addSecurityHeader(SOAPHeader header) throws SOAPException {
		SOAPElement usernameToken = header.addChildElement("Security", "wsse", WSSE_NS)
				.addChildElement("UsernameToken", "wsse");
		usernameToken.addChildElement("Username", "wsse").addTextNode(credential.getUsuario());
		SOAPElement password = usernameToken.addChildElement("Password", "wsse");
		password.setAttribute("Type", PASSWORD_TEXT);
		password.addTextNode(credential.getSenha());
	}
}
