/*
 * Queries a stock SOAP service through a PecSoapClient built on the injected HorusSoapClient's
 * request method. consultar asks for every stock position of one cnes number. consultarPaginado
 * narrows the query to a principioAtivo and requests one fixed-size page from a given offset. Both
 * methods use the same endpoint and the same PecCredentials field, and both pass false as the last
 * argument of sendRequest.
 */
package br.ufsc.bridge.pec.backend.saude.horus.ws.client;

import br.ufsc.bridge.pec.backend.horus.HorusSoapClient;
import br.ufsc.bridge.pec.backend.horus.PecCredentials;
import br.ufsc.bridge.pec.backend.saude.exception.PecSoapResponseException;
import br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.PecSoapClient;
import br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico.RequestConsultarPosicaoEstoquePorCNES;
import br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico.RequestConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado;
import br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico.ResponseConsultarPosicaoEstoquePorCNES;
import br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico.ResponseConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado;
import br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.posicaoestoque.PosicaoEstoqueType;
import br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v1r0.paginacao.PaginacaoType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConsultaHorusClient {

	/**
	 * Only one endpoint exists here, with no switch like the one in AuditoriaCadsusClient.
	 */
	private static final String URL_ESTOQUE = "https://servicos.bradebex.gov.br/horus/v1r0/EstoqueService";
	/**
	 * Page size sent with every paginated request. It is public, so code outside this class can
	 * read it.
	 */
	public static final int QUANTIDADE_PAGINA = 10;
	
	private final PecSoapClient pecSoapClient;
	
	/**
	 * Created once per instance and reused by both methods. Unlike AuditoriaCadsusClient, this
	 * class makes no new credentials per call.
	 */
	private PecCredentials credentials = new PecCredentials();
	
	@Autowired
	public ConsultaHorusClient(HorusSoapClient horusSoapClient) {
		// Every request is sent through the injected HorusSoapClient.
		this.pecSoapClient = new PecSoapClient(horusSoapClient::request);
	}
	
	public List<PosicaoEstoqueType> consultar(final int cnesToSearch) throws Exception {
		RequestConsultarPosicaoEstoquePorCNES request = new RequestConsultarPosicaoEstoquePorCNES();
		request.setCnes(cnesToSearch);
		
		ResponseConsultarPosicaoEstoquePorCNES response = this.pecSoapClient.sendRequest(
				request, 
				ResponseConsultarPosicaoEstoquePorCNES.class, 
				this.credentials,
				URL_ESTOQUE,
				false);

		// Returns the list held by the response object, not a copy made here.
		return response.getPosicaoEstoque();
	}
	
	/**
	 * Returns the whole response object rather than a list, so the caller keeps both the positions
	 * and whatever paging data the response holds.
	 */
	public ResponseConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado consultarPaginado(
			final int cnesToSearch, 
			final String principioAtivo, 
			final int posicaoInicio
	) throws PecSoapResponseException {
		RequestConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado request = new RequestConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado();
		request.setCnes(cnesToSearch);
		request.setPrincipioAtivo(principioAtivo);
		
		PaginacaoType paginacaoType = new PaginacaoType();
		// The paging fields are strings, so the offset is sent as text. For example, posicaoInicio
		// 20 becomes "20", alongside the size "10" from QUANTIDADE_PAGINA.
		paginacaoType.setPosicaoRegistroInicio(String.valueOf(posicaoInicio));
		paginacaoType.setQuantidadeRegistrosPorPagina(String.valueOf(ConsultaHorusClient.QUANTIDADE_PAGINA));
		request.setPaginacao(paginacaoType);
		
		ResponseConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado response = 
				this.pecSoapClient.sendRequest(
						request, 
						ResponseConsultarPosicaoEstoquePorCNESPrincipioAtivoPaginado.class, 
						this.credentials, 
						URL_ESTOQUE,
						false);
		
		return response;
	}
}
