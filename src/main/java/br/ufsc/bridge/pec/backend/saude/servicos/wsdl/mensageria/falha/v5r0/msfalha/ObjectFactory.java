/*
 * Lets JAXB create the MSFalha fault detail when it reads a SOAP fault.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.msfalha;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the fault detail type of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public MSFalha createMSFalha() {
        return new MSFalha();
    }
}
