/*
 * Carries the facts read about an attendance before its save is checked, as mutable nullable
 * fields that are filled one by one. It exposes them again through read-only properties under
 * other names. The properties only forward the fields, except that two fold a null flag into false
 * and one insists on the record group id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum

import java.time.Instant
import java.util.Date

/**
 * What the checks of an individual attendance's save read about it, its citizen and its unit
 * (AtendimentoIndividualInputValidatorQuery fills it). tipoAtendimentoProfissionalValidacao is the
 * type whose checks apply, which may differ from the stored one.
 */
data class SalvarAtendimentoIndividualValidatorDto(
    var statusAtendDbEnum: StatusAtendimentoDbEnum? = null,
    var statusRevisaoAtendimentoId: Long? = null,
    var responsavelId: Long? = null,
    var registroTardio: Boolean? = null,
    var lotacaoId: Long? = null,
    var estagioId: Long? = null,
    var iniciadoEm: Instant? = null,
    var statusAtendimentoProfissionalId: Long? = null,
    var dataNascimento: Date? = null,
    var cidadaoId: Long = 0,
    var cpf: String? = null,
    var cns: String? = null,
    var tipoAtendimentoProfissionalId: Long? = null,
    var tipoAtendimentoId: Long? = null,
    var sexo: Sexo? = null,
    var desejaInformarIdentidadeGenero: Boolean? = null,
    var prontuarioGrupoId: Long? = null,
    var agendadoId: Long? = null,
    var unidadeSaude: TipoEstabelecimentoEnum? = null,
    val tipoAtendimentoProfissionalValidacao: TipoAtendimentoProfissionalEnum? = null,
) {
    val statusAtendimentoDbEnum get() = statusAtendDbEnum
    val dataAtendimento get() = iniciadoEm
    val dataNascimentoCidadao get() = dataNascimento
    val cidadaoCpf get() = cpf
    val cidadaoCns get() = cns
    val cidadaoSexo get() = sexo
    /**
     * A null answer counts as not informed, so the result is never null.
     */
    val isIdentidadeGeneroInformada get() = desejaInformarIdentidadeGenero == true
    /**
     * Null counts as not a late record.
     */
    val isRegistroTardio get() = registroTardio == true
    /**
     * Throws NullPointerException when prontuarioGrupoId was never filled, so read it only after
     * the query has set it.
     */
    val prontuarioId: Long get() = prontuarioGrupoId!!
    val agendamentoId get() = agendadoId
    val tipoEstabelecimento get() = unidadeSaude
}
