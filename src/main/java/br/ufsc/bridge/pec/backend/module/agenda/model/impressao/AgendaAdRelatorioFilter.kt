/*
 * Holds the selection criteria for the printed agenda report and exposes them two ways: the Has*
 * interface getters supply state, municipality, health unit and user names, and the
 * ReportFilter-annotated getters turn dates, IDs and enum lists into labeled strings ranked by
 * each annotation's order. The has* predicates tell callers which optional criteria were set.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.report.api.HasEstado
import br.ufsc.bridge.report.api.HasMunicipio
import br.ufsc.bridge.report.api.HasUnidadeSaude
import br.ufsc.bridge.report.api.HasUsuario
import br.ufsc.bridge.report.api.ReportFilter

import java.util.Date

data class AgendaAdRelatorioFilter(
    val profissionalId: Long? = null,
    val equipeId: Long? = null,
    val dataInicio: Date? = null,
    val dataFim: Date? = null,
    val atencaoDomiciliarModalidades: List<AtencaoDomiciliarModalidadeDbEnum> = listOf(),
    val inesIds: List<Long> = listOf(),
    val userData: UserPrincipal,
    val equipeNome: String? = null,
    val profissionalNome: String? = null,
    private val nomeEstado: String,
    private val nomeMunicipio: String,
) : HasUsuario, HasMunicipio, HasUnidadeSaude, HasEstado {

    override fun getNomeEstado(): String = nomeEstado

    /**
     * The health unit name is taken from the user's current access, not from a constructor
     * argument.
     */
    override fun getNomeUnidadeSaude(): String = userData.acesso.unidadeSaudeNome

    override fun getNomeMunicipio(): String = nomeMunicipio

    override fun getNomeUsuario(): String = userData.usuario.nome

    @get:ReportFilter(value = "Data de início", order = 0)
    val dataInicioFilter: String?
        get() = DateUtils.parseDate(dataInicio)

    @get:ReportFilter(value = "Data de fim", order = 1)
    val dataFimFilter: String?
        get() = DateUtils.parseDate(dataFim)

    @get:ReportFilter(value = "Modalidade", order = 2)
    val modalidadeFilter: String
        get() = java.lang.String.join(", ", atencaoDomiciliarModalidades.map { it.descricao })

    // Falls back to the generic label when no team is selected or its name is missing
    @get:ReportFilter(value = "Equipe", order = 3)
    val equipeFilter: String?
        get() = hasEquipeId().isTrue { equipeNome } ?: "Todas as equipes"

    @get:ReportFilter(value = "Profissional", order = 4)
    val profissionalFilter: String?
        get() = hasProfissionalId().isTrue { profissionalNome } ?: "Todos os profissionais"

    fun hasProfissionalId(): Boolean = profissionalId != null

    fun hasEquipeId(): Boolean = equipeId != null

    /**
     * List criteria count as set only when non-empty, unlike the ID checks, which test for null.
     */
    fun hasAtencaoDomiciliarModalidades(): Boolean = atencaoDomiciliarModalidades.isNotEmpty()

    fun hasInesIds(): Boolean = inesIds.isNotEmpty()
}
