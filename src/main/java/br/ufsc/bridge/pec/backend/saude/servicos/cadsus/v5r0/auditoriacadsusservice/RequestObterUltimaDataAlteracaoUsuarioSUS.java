/*
 * JAXB-bound root element of the audit request. Field-access binding marshals the two fields in
 * propOrder order, each in its own schema namespace. A caller fills them through the setters
 * before the request is sent.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import br.ufsc.bridge.pec.backend.saude.servicos.schema.cadsus.v5r0.cns.CNSType;
import br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v5r0.cnesusuario.CNESUsuarioType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of the audit operation: the citizen's CNS and the CNES user that asks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "cns",
    "cnesUsuario"
})
@XmlRootElement(name = "requestObterUltimaDataAlteracaoUsuarioSUS")
public class RequestObterUltimaDataAlteracaoUsuarioSUS {

    // Bound in the CNS schema's namespace under the element name CNS rather than the field name.
    // The accessors below follow that element's capitals.
    @XmlElement(name = "CNS", namespace = "http://servicos.bradebex.gov.br/schema/cadsus/v5r0/cns", required = true)
    protected CNSType cns;
    // Bound in the CNES user namespace under the element name CNESUsuario, which gives the getter
    // and setter their capitalization.
    @XmlElement(name = "CNESUsuario", namespace = "http://servicos.bradebex.gov.br/wsdl/mensageria/v5r0/cnesusuario", required = true)
    protected CNESUsuarioType cnesUsuario;

    public CNSType getCNS() {
        return cns;
    }

    public void setCNS(CNSType value) {
        this.cns = value;
    }

    public CNESUsuarioType getCNESUsuario() {
        return cnesUsuario;
    }

    public void setCNESUsuario(CNESUsuarioType value) {
        this.cnesUsuario = value;
    }
}
