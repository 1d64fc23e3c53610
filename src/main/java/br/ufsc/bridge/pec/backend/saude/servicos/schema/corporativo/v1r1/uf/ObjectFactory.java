/*
 * Lets JAXB create UFType instances when it reads this package's schema.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r1.uf;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the federal unit type of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public UFType createUFType() {
        return new UFType();
    }
}
