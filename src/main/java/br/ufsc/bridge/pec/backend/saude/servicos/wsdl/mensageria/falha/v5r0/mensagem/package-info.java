/**
 * Binds every JAXB type in this package to one namespace and qualifies its local element names.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/wsdl/mensageria/falha/v5r0/mensagem", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.mensagem;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
