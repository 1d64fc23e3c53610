/*
 * Lets JAXB create CNESUsuarioType instances when it reads this package's schema.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v5r0.cnesusuario;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the CNES user type of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public CNESUsuarioType createCNESUsuarioType() {
        return new CNESUsuarioType();
    }
}
