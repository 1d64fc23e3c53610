/*
 * Holds the actions the client can take on one row of the attendance list. Each action carries its
 * own ActionDto with its state. Lombok generates a getter and a setter for every field.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model;

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto;

import lombok.Getter;
import lombok.Setter;

/**
 * The actions of a row of the attendance list, each enabled or disabled with its hint; a null
 * action is not offered.
 */
@Getter
@Setter
public class AtendimentoActions {

    /**
     * Every field has the same type, so each action can be set independently. Leaving one unset
     * keeps it null.
     */
    private ActionDto escutaInicial;
    private ActionDto atender;
    private ActionDto revisarRetificar;
    private ActionDto vacinacao;
    private ActionDto informarAusencia;
    private ActionDto cancelarAusencia;
    private ActionDto visualizarProntuario;
    private ActionDto visualizarEscutaInicial;
    private ActionDto editar;
    private ActionDto excluir;
    private ActionDto atendimentosDia;
    private ActionDto declaracaoComparecimento;
    private ActionDto cancelarRegistro;
    private ActionDto tornarResponsavelObservacao;
    private ActionDto gerarAutorizacaoRetiradaAbsorventes;
    /**
     * The fields carry no defaults, so any action a builder does not set stays null.
     */
    private ActionDto chamarCidadaoPainel;
}
