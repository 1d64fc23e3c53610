package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

import br.gov.bradebex.esus.model.res.antecedente.AntecedenteItem

/**
 * What the audit of a saved attendance reads about antecedents: the family items (note, CID-10 and
 * CIAP by item id) before and after the save, and the history items this attendance wrote.
 */
data class AntecedentesAuditorDto(
    val observacoesFamiliaresAntes: Map<Long, String>,
    val itensHistorico: List<AntecedenteItem>,
    val cid10FamiliaresAntes: Map<Long, Long?>,
    val ciapFamiliaresAntes: Map<Long, Long?>,
    val observacoesFamiliaresDepois: Map<Long, String>,
    val cid10FamiliaresDepois: Map<Long, Long?>,
    val ciapFamiliaresDepois: Map<Long, Long?>,
)
