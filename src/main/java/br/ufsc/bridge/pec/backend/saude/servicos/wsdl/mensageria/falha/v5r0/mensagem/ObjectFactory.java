/*
 * Lets JAXB create MensagemType instances when it reads this package's schema.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.mensagem;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the message type of this package.
 */
@XmlRegistry
public class ObjectFactory {

    public MensagemType createMensagemType() {
        return new MensagemType();
    }
}
