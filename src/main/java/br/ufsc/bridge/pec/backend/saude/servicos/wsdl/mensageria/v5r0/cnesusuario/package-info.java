/**
 * Binds every JAXB type in this package to one namespace and qualifies its local element names.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/wsdl/mensageria/v5r0/cnesusuario", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v5r0.cnesusuario;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
