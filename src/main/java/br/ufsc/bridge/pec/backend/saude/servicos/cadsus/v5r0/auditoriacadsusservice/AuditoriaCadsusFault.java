/*
 * Checked exception for a SOAP fault named MSFalha in the namespace given below. It keeps the
 * fault's MSFalha payload next to the message, so callers can read the service's own error
 * details.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.msfalha.MSFalha;

import javax.xml.ws.WebFault;

@WebFault(name="MSFalha", targetNamespace="http://servicos.bradebex.gov.br/wsdl/mensageria/falha/v5r0/msfalha")
public class AuditoriaCadsusFault extends Exception {

	private static final long serialVersionUID = 5099776036020810474L;
	/**
	 * Set once in each constructor and never changed, so getFaultInfo returns the payload given
	 * when the exception was created.
	 */
	private final MSFalha faultInfo;

    public AuditoriaCadsusFault(String message, MSFalha faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * Same as the two-argument form, but also keeps the underlying cause.
     */
    public AuditoriaCadsusFault(String message, MSFalha faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public MSFalha getFaultInfo() {
        return faultInfo;
    }
}
