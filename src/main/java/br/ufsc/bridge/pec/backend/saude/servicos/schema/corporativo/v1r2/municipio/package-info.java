/**
 * Binds every JAXB type in this package to one namespace and qualifies its local element names.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/schema/corporativo/v1r2/municipio", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r2.municipio;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
