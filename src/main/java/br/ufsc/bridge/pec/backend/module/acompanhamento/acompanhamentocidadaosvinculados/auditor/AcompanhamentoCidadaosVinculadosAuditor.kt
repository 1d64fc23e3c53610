/*
 * Records audit events for searching, printing and exporting CSV of the linked-citizen follow-up
 * data. Each public method builds an ACAO-type AuditoriaEventoDto from the filter and passes it,
 * with the user, to AuditoriaService. The details text starts from AuditorUtils, which renders
 * teams with EQUIPE_TO_STRING. When the BOAS_PRATICAS_ACOMP_PESSOAS flag is on, the good-practice
 * period filters are appended, formatted by formatPeriodo.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.auditor

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.acompanhamento.common.AuditorUtils
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.AcompanhamentoCidadaosVinculadosFilter
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.AcompanhamentoCidadaosVinculadosUnidadePeriodoBoasPraticasEnum
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.equipe.Equipe
import com.lantanor.util.EsusStringUtils
import org.springframework.stereotype.Component

@Component
class AcompanhamentoCidadaosVinculadosAuditor(
    private val auditoriaService: AuditoriaService,
    private val auditorUtils: AuditorUtils,
    private val flags: Flags
) {

    /**
     * The three audit methods differ only in the action type handed to the builder.
     */
    fun auditBuscarDados(filter: AcompanhamentoCidadaosVinculadosFilter, userPrincipal: UserPrincipal) =
        auditoriaService.audit(buildAuditorEventoDto(filter, AuditoriaTipoAcao.SEARCH), userPrincipal)

    fun auditImprimir(filter: AcompanhamentoCidadaosVinculadosFilter, userPrincipal: UserPrincipal) =
        auditoriaService.audit(buildAuditorEventoDto(filter, AuditoriaTipoAcao.PRINT), userPrincipal)

    fun auditExportarCSV(filter: AcompanhamentoCidadaosVinculadosFilter, userPrincipal: UserPrincipal) =
        auditoriaService.audit(buildAuditorEventoDto(filter, AuditoriaTipoAcao.EXPORT_CSV), userPrincipal)

    /**
     * The flag is read on every call, so both the module title and the extra period lines follow
     * its current value.
     */
    internal fun buildAuditorEventoDto(filter: AcompanhamentoCidadaosVinculadosFilter, tipoAcao: AuditoriaTipoAcao): AuditoriaEventoDto {
        val isBoasPraticasAcompPessoasEnabled = flags.isEnabled(FlagPath.BOAS_PRATICAS_ACOMP_PESSOAS)
        val tituloModulo = if (isBoasPraticasAcompPessoasEnabled) "Acompanhamento de pessoas vinculadas" else "Acompanhamento de cidadãos vinculados"
        // The period lines below are appended to this builder, so its text is read only after they
        // are added.
        val detalhesBuilder = auditorUtils.buildWithFilter(filter, EQUIPE_TO_STRING, tipoAcao, "de dados no $tituloModulo")

        // Only non-null periods add a line, each preceded by the platform line separator in the
        // form "name: period". When the flag is off, no period line is added.
        if (isBoasPraticasAcompPessoasEnabled)
            listOf(
                Pair("Sem atualização do cadastro individual nos últimos", filter.periodoSemAtualizacaoCadastroIndividual),
                Pair(
                    "Sem atualização do cadastro domiciliar e territorial nos últimos",
                    filter.periodoSemAtualizacaoCadastroDomiciliar
                ),
                Pair("Com menos de dois acompanhamentos nos últimos", filter.periodoMenosDoisAcompanhamentos)
            ).forEach { (nome, periodo) ->
                notNull(periodo) { detalhesBuilder.append(System.lineSeparator()).append("$nome: ${formatPeriodo(it)}") }
            }

        return AuditoriaEventoDto
            .builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .detalhes(detalhesBuilder.toString())
            .build()
    }

    /**
     * Renders a team as its nome and ine joined by " | "; for example, nome "A" with ine "123"
     * gives "A | 123".
     */
    internal val EQUIPE_TO_STRING: (Equipe) -> String = { equipe -> "${equipe.nome} | ${equipe.ine}" }

    /**
     * Days and years are pluralized through EsusStringUtils with "dia" and "ano", while months go
     * through DateUtils. The when expression must cover every unit, so a new enum value needs a
     * branch here.
     */
    private fun formatPeriodo(periodo: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput): String {
        return when (periodo.unidade) {
            AcompanhamentoCidadaosVinculadosUnidadePeriodoBoasPraticasEnum.DIAS -> EsusStringUtils.pluralizeAndConcatValue("dia", periodo.quantidade)
            AcompanhamentoCidadaosVinculadosUnidadePeriodoBoasPraticasEnum.MESES -> DateUtils.pluralizeAndConcatMeses(periodo.quantidade)
            AcompanhamentoCidadaosVinculadosUnidadePeriodoBoasPraticasEnum.ANOS -> EsusStringUtils.pluralizeAndConcatValue("ano", periodo.quantidade)
        }
    }
}
