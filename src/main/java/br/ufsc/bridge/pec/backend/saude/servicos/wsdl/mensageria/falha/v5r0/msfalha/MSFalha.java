package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.msfalha;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Detail of the MSFalha SOAP fault, the faultInfo of AuditoriaCadsusFault and EstoqueFault. The program reads none of
 * its elements, so none are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "MSFalha")
public class MSFalha {
}
