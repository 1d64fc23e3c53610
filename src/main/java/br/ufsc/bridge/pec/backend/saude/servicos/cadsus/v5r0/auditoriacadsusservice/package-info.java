/**
 * Makes every element in this package namespace-qualified in the given target namespace.
 */
@XmlSchema(namespace = "http://servicos.bradebex.gov.br/cadsus/v5r0/auditoriacadsusservice", elementFormDefault = XmlNsForm.QUALIFIED)
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
