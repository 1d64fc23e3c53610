/*
 * Registry that JAXB uses to create the request and response elements of the stock-position query
 * by CNES.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public RequestConsultarPosicaoEstoquePorCNES createRequestConsultarPosicaoEstoquePorCNES() {
		return new RequestConsultarPosicaoEstoquePorCNES();
	}

	public ResponseConsultarPosicaoEstoquePorCNES createResponseConsultarPosicaoEstoquePorCNES() {
		return new ResponseConsultarPosicaoEstoquePorCNES();
	}
}
