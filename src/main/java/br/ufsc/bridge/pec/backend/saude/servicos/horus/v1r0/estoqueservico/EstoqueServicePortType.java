/*
 * Describes the stock service endpoint as a JAX-WS interface with one operation. That operation
 * queries stock positions by CNES and reports service faults as EstoqueFault.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://servicos.bradebex.gov.br/horus/v1r0/EstoqueService", name = "EstoqueServicePortType")
@XmlSeeAlso({ br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.mensagem.ObjectFactory.class,
		br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.posicaoestoque.ObjectFactory.class,
		br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r1.uf.ObjectFactory.class, ObjectFactory.class,
		br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.msfalha.ObjectFactory.class,
		br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.produto.ObjectFactory.class,
		br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r2.municipio.ObjectFactory.class })

@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)

public interface EstoqueServicePortType {

	// Under the BARE parameter style, the request and response elements are each the whole body
	// part rather than wrapped in an operation element.
	@WebMethod
	@WebResult(name = "responseConsultarPosicaoEstoquePorCNES", targetNamespace = "http://servicos.bradebex.gov.br/horus/v1r0/EstoqueService", partName = "responseConsultarPosicaoEstoquePorCNES")
	public ResponseConsultarPosicaoEstoquePorCNES consultarPosicaoEstoquePorCNES(
			@WebParam(partName = "requestConsultarPosicaoEstoquePorCNES", name = "requestConsultarPosicaoEstoquePorCNES", targetNamespace = "http://servicos.bradebex.gov.br/horus/v1r0/EstoqueService") RequestConsultarPosicaoEstoquePorCNES requestConsultarPosicaoEstoquePorCNES)
			throws EstoqueFault;
}
