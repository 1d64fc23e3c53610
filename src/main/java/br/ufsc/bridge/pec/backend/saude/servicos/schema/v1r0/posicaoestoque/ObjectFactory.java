/*
 * Lets JAXB create PosicaoEstoqueType instances when it reads this package's schema.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.posicaoestoque;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the stock position type of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public PosicaoEstoqueType createPosicaoEstoqueType() {
        return new PosicaoEstoqueType();
    }
}
