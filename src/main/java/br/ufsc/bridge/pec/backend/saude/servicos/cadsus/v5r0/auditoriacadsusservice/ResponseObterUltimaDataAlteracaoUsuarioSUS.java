/*
 * JAXB-bound root element of the audit response. It holds one date-time, which is read through the
 * getter after unmarshalling.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Response of the audit operation: when the citizen's CADSUS record last changed (absent when unknown).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dataHoraUltimaModificacao"
})
@XmlRootElement(name = "responseObterUltimaDataAlteracaoUsuarioSUS")
public class ResponseObterUltimaDataAlteracaoUsuarioSUS {

    // Mapped as an xsd:dateTime, so the value keeps the time and any zone offset the service
    // sends. With no element, the field stays null.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dataHoraUltimaModificacao;

    public XMLGregorianCalendar getDataHoraUltimaModificacao() {
        return dataHoraUltimaModificacao;
    }

    public void setDataHoraUltimaModificacao(XMLGregorianCalendar value) {
        this.dataHoraUltimaModificacao = value;
    }
}
