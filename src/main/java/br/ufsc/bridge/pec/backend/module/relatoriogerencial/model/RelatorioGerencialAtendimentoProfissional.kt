/*
 * Builds one serializable row of the professional attendance management report from an attendance
 * DTO. Numeric ids are resolved to display text through a lookup map, keyed first by the DTO
 * property name and then by the id value. Visibility flags and the period unit are passed to
 * RelatorioGerencialCommonFormatter, which formats each field, and missing lookups default to "Não
 * informado". create resolves the lookups and the CBO entry, then hands everything to build.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import br.ufsc.bridge.pec.backend.common.model.DimensaoTempoDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialPeriodUnitEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceContentFilterIds
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceVisibilityFilter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCommonFormatter
import br.ufsc.bridge.pec.backend.util.isNull

import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

import kotlin.reflect.KProperty0

/**
 * With NON_EMPTY, Jackson leaves null and empty-string fields out of the serialized output.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class RelatorioGerencialAtendimentoProfissional(
    val uf: String?,
    val municipio: String?,
    val unidadeSaude: String?,
    val equipe: String?,
    val tipoConsulta: String,
    val nomeProfissional: String?,
    val tipoAtendimento: String,
    val atendimentoCompartilhadoLotacao: String,
    val turno: String,
    val categoriaProfissional: String?,
    val mes: String?,
    val dia: String,
    val diaDaSemana: String,
    val hora: String,
    val semana: String?,
    val sexo: String,
    val faixaEtaria: String,
    val cbo: String?,
    val producoes: String?,
) : Serializable {
    companion object {
        /**
         * uniqueEntityValuesByProperty is read as map[propertyName][id], for example
         * map["municipioId"][42] giving the municipality text for id 42.
         */
        fun create(
            atendimento: RelatorioGerencialAtendimentoProfissionalDto,
            periodUnit: RelatorioGerencialPeriodUnitEnum,
            visibilityFilter: RelatorioGerencialResourceVisibilityFilter,
            contentFilterIds: RelatorioGerencialResourceContentFilterIds,
            uniqueEntityValuesByProperty: Map<String, Map<Long, *>>,
        ): RelatorioGerencialAtendimentoProfissional {
            // property.name supplies the outer key and property.get() the bound id. The safe cast
            // returns null when the entry is absent or is not a String, so callers can fall back
            // to a default.
            fun getAtendimentoPropertyValue(property: KProperty0<Long>): String? {
                return uniqueEntityValuesByProperty[property.name]?.get(property.get()) as? String
            }

            // Uses the same lookup keyed by "cboId" but expects a NomeCodigoCboDto. A missing or
            // differently typed entry leaves cboDto null, so both CBO fields receive null name and
            // code.
            val cboDto = uniqueEntityValuesByProperty[atendimento::cboId.name]?.get(atendimento.cboId) as? NomeCodigoCboDto

            // The local lookup is passed as a function reference, so build reads values through it
            // and never touches the map directly.
            return build(
                atendimento,
                periodUnit,
                visibilityFilter,
                contentFilterIds,
                cboDto,
                atendimento.dimensaoTempoDto,
                ::getAtendimentoPropertyValue
            )
        }

        /**
         * Arguments are passed positionally in the data class's field order. Most fields are
         * String, so reordering fields without reordering here would swap values with no compile
         * error.
         */
        private fun build(
            atendimento: RelatorioGerencialAtendimentoProfissionalDto,
            periodUnit: RelatorioGerencialPeriodUnitEnum,
            visibilityFilter: RelatorioGerencialResourceVisibilityFilter,
            contentFilterIds: RelatorioGerencialResourceContentFilterIds,
            cboDto: NomeCodigoCboDto?,
            dimensaoTempoDto: DimensaoTempoDto,
            getAtendimentoPropertyValue: (KProperty0<Long>) -> String?
        ): RelatorioGerencialAtendimentoProfissional {
            // An unknown tipoConsultaId also falls back to "Não informado". checkProperty receives
            // true for any atendimentoCompartilhadoLotacao other than 1L. The month and week
            // values depend on periodUnit. The hour field uses horaAtendimento together with the
            // horaId lookup. The producoes field depends on the filtered professional id, the
            // attendance's professional id, the state-manager flag and access to equipe.
            return RelatorioGerencialAtendimentoProfissional(
                isNull(contentFilterIds.ufId) { getAtendimentoPropertyValue(atendimento::ufId) },
                RelatorioGerencialCommonFormatter.municipio(visibilityFilter.hasAccessToMunicipio, getAtendimentoPropertyValue(atendimento::municipioId)),
                RelatorioGerencialCommonFormatter.unidadeSaude(visibilityFilter.hasAccessToUnidadeSaude, getAtendimentoPropertyValue(atendimento::unidadeSaudeId)),
                RelatorioGerencialCommonFormatter.equipe(visibilityFilter.hasAccessToEquipe, getAtendimentoPropertyValue(atendimento::equipeId)),
                TipoConsultaEnum.getById(atendimento.tipoConsultaId)?.descricao ?: "Não informado",
                RelatorioGerencialCommonFormatter.profissional(visibilityFilter.hasAccessToNomeProfissional, getAtendimentoPropertyValue(atendimento::profissionalId)),
                getAtendimentoPropertyValue(atendimento::tipoAtendimentoId) ?: "Não informado",
                RelatorioGerencialCommonFormatter.checkProperty(atendimento.atendimentoCompartilhadoLotacao != 1L),
                getAtendimentoPropertyValue(atendimento::turnoId) ?: "Não informado",
                RelatorioGerencialCommonFormatter.professionalCategory(visibilityFilter.hasAccessToCategoriaProfissional, cboDto?.codigo),
                RelatorioGerencialCommonFormatter.month(periodUnit, dimensaoTempoDto.mes),
                RelatorioGerencialCommonFormatter.day(dimensaoTempoDto.dia, dimensaoTempoDto.mes, dimensaoTempoDto.ano),
                dimensaoTempoDto.diaDaSemana,
                RelatorioGerencialCommonFormatter.hours(atendimento.horaAtendimento, getAtendimentoPropertyValue(atendimento::horaId)),
                RelatorioGerencialCommonFormatter.week(periodUnit, dimensaoTempoDto.dia, dimensaoTempoDto.mes, dimensaoTempoDto.ano, dimensaoTempoDto.diaDaSemana),
                getAtendimentoPropertyValue(atendimento::sexoId) ?: "Não informado",
                getAtendimentoPropertyValue(atendimento::faixaEtariaId) ?: "Não informado",
                RelatorioGerencialCommonFormatter.cbo(visibilityFilter.hasAccessToCBO, cboDto?.nome, cboDto?.codigo),
                RelatorioGerencialCommonFormatter.producoes(
                    contentFilterIds.profissionalId,
                    atendimento.profissionalId,
                    visibilityFilter.isGestorEstadual,
                    visibilityFilter.hasAccessToEquipe
                )
            )
        }

    }
}
