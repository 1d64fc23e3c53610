package br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.produto;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry of the product schema package; the program reads none of its types, so it creates none.
 */
@XmlRegistry
public class ObjectFactory {
}
