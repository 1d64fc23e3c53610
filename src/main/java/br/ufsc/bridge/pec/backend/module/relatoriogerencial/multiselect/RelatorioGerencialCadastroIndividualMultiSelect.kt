/*
 * Each constant holds the values of its answer enum as EnumDescription. Because opcoes is private,
 * callers reach the options only through the companion's labels function, which maps them to their
 * descriptions. The labels follow the answer enum's declaration order, so reordering an answer
 * enum changes the order callers receive.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.multiselect

import br.ufsc.bridge.pec.model.common.EnumDescription
import br.ufsc.bridge.pec.model.enums.Criancas0a9AnosComQuemFicaEnum
import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.enums.DoencaCardiacaAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.DoencaRespiratoriaAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.DoencaRinsAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.OrigemAlimentacaoEnum
import br.ufsc.bridge.pec.model.enums.TipoAcessoHigienePessoalEnum

/**
 * The questions of the individual registration (cadastro individual) that take several answers, each with the options
 * that it offers.
 */
enum class RelatorioGerencialCadastroIndividualMultiSelect(private val opcoes: List<EnumDescription>) {
    /**
     * values() builds a fresh array on each call, but this runs once per constant when the class
     * initializes, so each list is built only once.
     */
    DEFICIENCIA(DeficienciaEnum.values().toList()),
    TIPO_DOENCA_CARDIACA(DoencaCardiacaAutorreferidoEnum.values().toList()),
    TIPO_DOENCA_RESPIRATORIA(DoencaRespiratoriaAutorreferidoEnum.values().toList()),
    TIPO_PROBLEMA_RENAL(DoencaRinsAutorreferidoEnum.values().toList()),
    ORIGEM_ALIMENTACAO(OrigemAlimentacaoEnum.values().toList()),
    HIGIENE_PESSOAL(TipoAcessoHigienePessoalEnum.values().toList()),
    RESPONSAVEL_CRIANCA(Criancas0a9AnosComQuemFicaEnum.values().toList());

    companion object {
        /** The options' texts, in the order of their enum. */
        fun labels(multiSelect: RelatorioGerencialCadastroIndividualMultiSelect): List<String> = multiSelect.opcoes.map { it.descricao }
    }
}
