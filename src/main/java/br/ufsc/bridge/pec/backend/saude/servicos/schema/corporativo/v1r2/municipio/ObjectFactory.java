/*
 * Lets JAXB create MunicipioType instances when it reads this package's schema.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r2.municipio;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the municipality type of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public MunicipioType createMunicipioType() {
        return new MunicipioType();
    }
}
