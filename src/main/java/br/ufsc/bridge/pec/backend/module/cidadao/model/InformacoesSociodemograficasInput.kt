package br.ufsc.bridge.pec.backend.module.cidadao.model

import br.gov.bradebex.esus.enums.EscolaridadeEnum
import br.ufsc.bridge.pec.model.enums.Criancas0a9AnosComQuemFicaEnum
import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.enums.PovoComunidadeTradicionalEnum
import br.ufsc.bridge.pec.model.enums.SituacaoMercadoTrabalhoEnum
import br.ufsc.bridge.pec.model.enums.TempoAtendimentoSocioeducativoDimensaoEnum
import br.ufsc.bridge.pec.model.enums.TipoAtendimentoSocioeducativoDimensaoEnum

/**
 * The sociodemographic questions of the form; every answer may be left out (null).
 */
data class InformacoesSociodemograficasInput(
    val frequentaEscolaOuCreche: Boolean? = null,
    val escolaridade: EscolaridadeEnum? = null,
    val ocupacaoCbo2002: String? = null,
    val situacaoMercadoTrabalho: SituacaoMercadoTrabalhoEnum? = null,
    val criancas0a9anosComQuemFica: List<Criancas0a9AnosComQuemFicaEnum>? = null,
    val frequentaCuidadorTradicional: Boolean? = null,
    val participaAlgumGrupoComunitario: Boolean? = null,
    val possuiPlanoSaudePrivado: Boolean? = null,
    val isMembroComunidadeTradicional: Boolean? = null,
    val povoComunidadeTradicional: PovoComunidadeTradicionalEnum? = null,
    val possuiDeficiencia: Boolean? = null,
    val deficiencias: List<DeficienciaEnum>? = null,
    val isAtendimentoSocioeducativo: Boolean? = null,
    val tipoAtendimentoSocioeducativo: TipoAtendimentoSocioeducativoDimensaoEnum? = null,
    val tempoAtendimentoSocioeducativo: TempoAtendimentoSocioeducativoDimensaoEnum? = null,
)
