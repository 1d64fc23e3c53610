/*
 * Exposes the filter fields that AuditorUtils.buildWithFilter reads.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.common.model

import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.FaixaEtariaAcompanhamentoInput
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

/**
 * The filters that every follow-up list shares, as its audit text tells them.
 */
interface AuditorCommonFilter {
    /**
     * Non-null, so the audit always loads this unit.
     */
    val unidadeResponsavelId: Long
    /**
     * Null means no team restriction and is audited as TODAS. The list fields below read as TODAS
     * when null too.
     */
    val equipeResponsavelId: Long?
    val microareas: List<String>?
    val sexo: List<Sexo>?
    val identidadeGenero: List<IdentidadeGeneroDbEnum>?
    val faixaEtaria: FaixaEtariaAcompanhamentoInput?
}
