/**
 * Places this package's JAXB elements in the EstoqueService namespace with qualified element
 * names.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/horus/v1r0/EstoqueService", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0.estoqueservico;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
