/*
 * Request body for the stock-position query, holding a single CNES value.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"cnes"
})
@XmlRootElement(name = "requestConsultarPosicaoEstoquePorCNES")
public class RequestConsultarPosicaoEstoquePorCNES {

	// A primitive int, so it is 0 when never set and is always marshalled.
	protected int cnes;

	public int getCnes() {
		return cnes;
	}

	public void setCnes(int value) {
		this.cnes = value;
	}

}
