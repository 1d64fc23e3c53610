/*
 * Groups, for one citizen id, optional exam requisitions and one professional attendance, each
 * defaulting to null, so a caller names only the values it has and leaves the rest absent.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudemulher.model

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado

/**
 * As a data class, equals, hashCode and copy cover every constructor field, nulls included, so two
 * instances match only when all fields match.
 */
data class SaudeMulherConsolidadoDto(
    val cidadaoId: Long,
    val coletaColoUterino: ExameRequisitado? = null,
    val testeRapidoGravidez: ExameRequisitado? = null,
    val hiv: ExameRequisitado? = null,
    val sifilis: ExameRequisitado? = null,
    val hepatiteB: ExameRequisitado? = null,
    val hepatiteC: ExameRequisitado? = null,

    val ultimaConsulta: AtendimentoProfissional? = null,
    val ultimaAvaliacaoCancerMama: ExameRequisitado? = null,
    val ultimaRealizacaoCancerMama: ExameRequisitado? = null,
    val ultimaSolicitacaoCancerMama: ExameRequisitado? = null,
    val ultimaAvaliacaoCancerColoUtero: ExameRequisitado? = null,
    val ultimaSolicitacaoCancerColoUtero: ExameRequisitado? = null,
)
