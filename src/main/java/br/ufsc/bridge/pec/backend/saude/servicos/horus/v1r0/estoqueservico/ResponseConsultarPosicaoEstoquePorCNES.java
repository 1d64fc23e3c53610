/*
 * Response body for the stock-position query, holding the list of stock positions returned by the
 * service.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico;

import br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.posicaoestoque.PosicaoEstoqueType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"posicaoEstoque"
})
@XmlRootElement(name = "responseConsultarPosicaoEstoquePorCNES")
public class ResponseConsultarPosicaoEstoquePorCNES {

	protected List<PosicaoEstoqueType> posicaoEstoque;

	// Creates the list on first access, so this never returns null; having no setter, callers
	// change the returned list directly.
	public List<PosicaoEstoqueType> getPosicaoEstoque() {
		if (posicaoEstoque == null) {
			posicaoEstoque = new ArrayList<PosicaoEstoqueType>();
		}
		return this.posicaoEstoque;
	}

}
