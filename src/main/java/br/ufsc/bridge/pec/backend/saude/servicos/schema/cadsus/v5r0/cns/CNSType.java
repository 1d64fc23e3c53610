/*
 * JAXB complex type with one element, numeroCNS, bound by field under its own name. The getter and
 * setter are its only access.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.schema.cadsus.v5r0.cns;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A CNS (cartão nacional de saúde) number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CNSType", propOrder = {
    "numeroCNS"
})
public class CNSType {

    // Kept as text, so leading zeros in the number survive as sent.
    protected String numeroCNS;

    public String getNumeroCNS() {
        return numeroCNS;
    }

    public void setNumeroCNS(String value) {
        this.numeroCNS = value;
    }
}
