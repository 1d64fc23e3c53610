package br.ufsc.bridge.pec.backend.saude.servicos.schema.corporativo.v1r1.uf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A federal unit (state), the UF element of a MunicipioType. The program reads none of its elements, so none are
 * bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UFType")
public class UFType {
}
