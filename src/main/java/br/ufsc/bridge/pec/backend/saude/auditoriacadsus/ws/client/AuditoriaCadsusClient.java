/*
 * Asks a SOAP auditing service when the record for a given cns was last changed, and returns that
 * moment as a Date. The constructor wraps CadsusClient's request method in a PecSoapClient, which
 * does the sending. consultar builds the request from the cns and a fresh PecCredentials. A single
 * isTreinamento flag chooses the password, the endpoint and the last argument given to
 * sendRequest, so all three always match.
 */
package br.ufsc.bridge.pec.backend.saude.auditoriacadsus.ws.client;

import br.ufsc.bridge.pec.backend.horus.PecCredentials;
import br.ufsc.bridge.pec.backend.module.cadsus.clients.CadsusClient;
import br.ufsc.bridge.pec.backend.saude.exception.PecSoapResponseException;
import br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice.RequestObterUltimaDataAlteracaoUsuarioSUS;
import br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice.ResponseObterUltimaDataAlteracaoUsuarioSUS;
import br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.PecSoapClient;
import br.ufsc.bridge.pec.backend.saude.servicos.schema.cadsus.v5r0.cns.CNSType;
import br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v5r0.cnesusuario.CNESUsuarioType;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuditoriaCadsusClient {

	/**
	 * The two endpoints are chosen in consultar: URLHOMOLOGACAO when isTreinamento is true,
	 * URLPRODUCAO otherwise.
	 */
	private static final String URLHOMOLOGACAO = "https://servicoshm.bradebex.gov.br/cadsus/AuditoriaCadsusService/v5r0";
	private static final String URLPRODUCAO = "https://servicos.bradebex.gov.br/cadsus/AuditoriaCadsusService/v5r0";

	private final PecSoapClient pecSoapClient;
	
	@Autowired
	public AuditoriaCadsusClient(CadsusClient cadsusClient) {
		// Passes the request method as a reference, so every call made through pecSoapClient goes
		// out through the injected CadsusClient.
		this.pecSoapClient = new PecSoapClient(cadsusClient::request);
	}
	
	public Date consultar(String cns, boolean isTreinamento) throws PecSoapResponseException {
		RequestObterUltimaDataAlteracaoUsuarioSUS request = new RequestObterUltimaDataAlteracaoUsuarioSUS();
		// A new PecCredentials is made on every call. Its values fill both the request header
		// block and the credentials argument of sendRequest.
		PecCredentials credentials = new PecCredentials();
		
		CNSType cnsType = new CNSType();
		cnsType.setNumeroCNS(cns);

		CNESUsuarioType cnesUsuarioType = new CNESUsuarioType();
		cnesUsuarioType.setCNES(credentials.getCnes());
		cnesUsuarioType.setUsuario(credentials.getUsuario());
		// The password must match the endpoint picked below. A true flag sends getSenhaTreinamento
		// to URLHOMOLOGACAO.
		cnesUsuarioType.setSenha(isTreinamento ? credentials.getSenhaTreinamento() : credentials.getSenha());
		
		request.setCNS(cnsType);
		request.setCNESUsuario(cnesUsuarioType);
		
		ResponseObterUltimaDataAlteracaoUsuarioSUS response = this.pecSoapClient.sendRequest(
				request, 
				ResponseObterUltimaDataAlteracaoUsuarioSUS.class, 
				credentials,
				isTreinamento ? URLHOMOLOGACAO : URLPRODUCAO,
				isTreinamento);
		
		// No modification date in the response gives null, not an exception, so callers must check
		// for null.
		if (response.getDataHoraUltimaModificacao() == null) {
			return null;
		}
		
		// Converts the response timestamp to a calendar and then to a Date.
		return response.getDataHoraUltimaModificacao().toGregorianCalendar().getTime();
	}
}
