/*
 * Carries one attendance row as flat dimension ids and re-exposes them through computed getters
 * under the names the report code reads. The getters have no backing fields, so only the
 * constructor values take part in the data class's equals, hashCode, copy and toString, and only
 * they are written when the object is serialized.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import br.ufsc.bridge.pec.backend.common.model.DimensaoTempoDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils

import java.io.Serializable

/**
 * One attendance (individual or dental) of the attendance management report, as the listing query
 * reads it from the facts: the dimension ids and the start hour. The report's row
 * (RelatorioGerencialAtendimentoProfissional) reads the same ids under the common dimension names;
 * the professional is the first one, and the second is the one sharing the attendance (1 when none).
 */
data class RelatorioGerencialAtendimentoProfissionalDto(
    val hour: Int?,
    val tipoConsulta: Long,
    val filtroCids: String?,
    val filtroCiaps: String?,
    val idDimensaoTipoOrigem: Long,
    val idDimensaoMunicipio: Long,
    val idDimensaoUf: Long,
    val idDimensaoUnidadeSaude: Long,
    val idDimensaoEquipe: Long,
    val idDimensaoProfissional1: Long,
    val idDimensaoCbo1: Long,
    val idDimensaoTipoAtendimento: Long,
    val idDimensaoProfissional2: Long,
    val idDimensaoSexo: Long,
    val idDimensaoFaixaEtaria: Long,
    val idDimensaoTempo: Long,
    val idDimensaoTurno: Long,
) : Serializable, RelatorioGerencialCommonDimensoes {
    /**
     * Each override is a plain alias of one constructor id, so swapping two of these lines would
     * still compile and would resolve a dimension to the wrong name.
     */
    override val ufId: Long get() = idDimensaoUf
    override val municipioId: Long get() = idDimensaoMunicipio
    override val unidadeSaudeId: Long get() = idDimensaoUnidadeSaude
    override val equipeId: Long get() = idDimensaoEquipe
    override val profissionalId: Long get() = idDimensaoProfissional1
    override val cboId: Long get() = idDimensaoCbo1
    override val sexoId: Long get() = idDimensaoSexo
    override val faixaEtariaId: Long get() = idDimensaoFaixaEtaria
    /**
     * The aliases from here down are not part of RelatorioGerencialCommonDimensoes, so only code
     * that holds this concrete type can read them.
     */
    val tipoConsultaId: Long get() = tipoConsulta
    val tipoAtendimentoId: Long get() = idDimensaoTipoAtendimento
    val atendimentoCompartilhadoLotacao: Long get() = idDimensaoProfissional2
    val turnoId: Long get() = idDimensaoTurno
    /**
     * Like filtroCids and filtroCiaps, this can be null, unlike every id here.
     */
    val horaAtendimento: Int? get() = hour
    val horaId: Long get() = idDimensaoTipoOrigem
    /**
     * DateUtils.parseIdDimTempo runs on every read and nothing is cached, so a loop that reads
     * this repeatedly repeats the parse.
     */
    val dimensaoTempoDto: DimensaoTempoDto get() = DateUtils.parseIdDimTempo(idDimensaoTempo)
}
