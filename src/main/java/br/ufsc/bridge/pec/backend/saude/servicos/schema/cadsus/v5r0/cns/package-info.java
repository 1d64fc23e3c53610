/**
 * Places this package's JAXB elements in the cns namespace with qualified element names.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/schema/cadsus/v5r0/cns", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.schema.cadsus.v5r0.cns;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
