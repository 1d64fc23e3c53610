/*
 * Checked exception for the stock service's SOAP fault, carrying the MSFalha detail element
 * declared in @WebFault so callers can read the fault details through getFaultInfo.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico;

import br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.msfalha.MSFalha;

import javax.xml.ws.WebFault;

@WebFault(name = "MSFalha", targetNamespace = "http://servicos.bradebex.gov.br/wsdl/mensageria/falha/v5r0/msfalha")
public class EstoqueFault extends Exception {

    private static final long serialVersionUID = -3801883805136562332L;
    /**
     * Fault detail from the response; stored as given, so it may be null.
     */
    private MSFalha faultInfo;

    public EstoqueFault(String message, MSFalha faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public EstoqueFault(String message, MSFalha faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public MSFalha getFaultInfo() {
        return faultInfo;
    }

}
