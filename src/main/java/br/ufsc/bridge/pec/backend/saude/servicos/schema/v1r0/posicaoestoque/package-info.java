/**
 * Binds every JAXB type in this package to one namespace and qualifies its local element names.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/schema/horus/v1r0/posicaoestoque", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.posicaoestoque;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
