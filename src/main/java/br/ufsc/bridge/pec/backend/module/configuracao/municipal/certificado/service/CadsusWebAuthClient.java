/*
 * Certificate web client for the "/api/osb/token" path, built from an id.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

public class CadsusWebAuthClient extends WebClientCertificado {
	
	public CadsusWebAuthClient(Long id) {
		super(id, "/api/osb/token", null);
	}
}
