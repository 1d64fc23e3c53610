package br.ufsc.bridge.pec.backend.saude.servicos.schema.v1r0.posicaoestoque;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A stock position in a Hórus stock lookup answer (ResponseConsultarPosicaoEstoquePorCNES). The program reads none of
 * its elements, so none are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosicaoEstoqueType")
public class PosicaoEstoqueType {
}
